package com.talritix.translatetype;

/**
 * Declared by VPActivity, never used.
 */
public class TranslatePicker {
}
