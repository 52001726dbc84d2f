package com.galroto.ctf.common.filter;

/**
 * The operators of numeric fields.
 */
public enum NumericFilterOperator implements FilterOperator {
    EQUAL, NOT_EQUAL, LESS_EQUAL, GREATER_EQUAL, LESS, GREATER
}
