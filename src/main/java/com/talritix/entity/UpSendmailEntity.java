package com.talritix.entity;

/**
 * Reply of retrieve and voiceCode (password-reset code).
 */
public class UpSendmailEntity extends BaseEntity {
}
