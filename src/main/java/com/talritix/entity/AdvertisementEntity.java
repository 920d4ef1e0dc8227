package com.talritix.entity;

/**
 * An element of the advertising list's urls; nothing reads its fields.
 */
public class AdvertisementEntity {
}
