package com.talritix.entity;

/**
 * Reply of seekhelp_upload.
 */
public class UpImageEntity extends BaseEntity {
}
