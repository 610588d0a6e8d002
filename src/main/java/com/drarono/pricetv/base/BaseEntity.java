package com.drarono.pricetv.base;

/**
 * Common base of the response entities.
 */
public class BaseEntity {
}
