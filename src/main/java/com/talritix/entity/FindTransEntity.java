package com.talritix.entity;

/**
 * Reply of obtain; nothing reads it.
 */
public class FindTransEntity {
}
