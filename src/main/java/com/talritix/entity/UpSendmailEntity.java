package com.talritix.entity;

/**
 * Reply of retrieve and voiceCode (password-reset code).
 */
public class UpSendmailEntity {
	private String code;

	public String getCode() {
		return code;
	}
}
