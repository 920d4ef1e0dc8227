package com.talritix.entity;

/**
 * Reply of verification (register code).
 */
public class SendMailEntity {
	private String code;

	public String getCode() {
		return code;
	}
}
