package com.talritix.entity;

/**
 * Reply of cancel (a seek task).
 */
public class CancelTaskEntity extends BaseEntity {
}
