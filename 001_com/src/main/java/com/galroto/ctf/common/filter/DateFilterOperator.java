package com.galroto.ctf.common.filter;

/**
 * The operators of date fields.
 */
public enum DateFilterOperator implements FilterOperator {
    AFTER, BEFORE, ON
}
