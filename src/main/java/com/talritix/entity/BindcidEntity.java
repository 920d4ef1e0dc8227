package com.talritix.entity;

/**
 * Reply of binding_cid; ignored.
 */
public class BindcidEntity {
}
