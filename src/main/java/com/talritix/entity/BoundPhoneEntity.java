package com.talritix.entity;

/**
 * Reply of binding_phone, also of update_pw.
 */
public class BoundPhoneEntity extends BaseEntity {
}
