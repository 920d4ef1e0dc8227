package com.talritix.entity;

/**
 * Reply of verification (register code).
 */
public class SendMailEntity extends BaseEntity {
}
