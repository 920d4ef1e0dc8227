package com.talritix.entity;

/**
 * Reply of listseek; nothing reads it.
 */
public class InterListEntity {
}
