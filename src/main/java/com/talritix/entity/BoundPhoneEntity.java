package com.talritix.entity;

/**
 * Reply of binding_phone, also of update_pw.
 */
public class BoundPhoneEntity {
	private String code;

	public String getCode() {
		return code;
	}
}
