package com.talritix.entity;

/**
 * Reply of cancel (a seek task).
 */
public class CancelTaskEntity {
	private String code;

	public String getCode() {
		return code;
	}
}
