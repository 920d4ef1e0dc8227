package com.talritix.entity;

/**
 * Reply of seekhelp_upload.
 */
public class UpImageEntity {
	private String code;

	public String getCode() {
		return code;
	}
}
