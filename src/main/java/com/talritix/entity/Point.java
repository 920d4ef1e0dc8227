package com.talritix.entity;

/**
 * Declared by FindtranslatorActivity, never used.
 */
public class Point {
}
