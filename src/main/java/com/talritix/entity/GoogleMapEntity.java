package com.talritix.entity;

/**
 * An element of AddressEntity's address_components; nothing reads its fields.
 */
public class GoogleMapEntity {
}
