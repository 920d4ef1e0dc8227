package com.talritix.entity;

/**
 * Reply of updateinfo (nickname and sex).
 */
public class BaseEntity {
	private String code;

	public String getCode() {
		return code;
	}
}
