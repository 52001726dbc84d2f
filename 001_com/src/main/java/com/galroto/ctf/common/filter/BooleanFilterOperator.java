package com.galroto.ctf.common.filter;

/**
 * The operators of boolean fields.
 */
public enum BooleanFilterOperator implements FilterOperator {
    EQUALS, EQUALS_OR_NULL, NOT_EQUALS, NOT_EQUALS_OR_NULL
}
