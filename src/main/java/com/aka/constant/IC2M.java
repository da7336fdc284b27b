package com.aka.constant;

/**
 * Marks the classes that take part in cloud-to-device messaging.
 */
public interface IC2M {
}
