package com.galroto.ctf.common.filter;

/**
 * The operators of string fields.
 */
public enum StringFilterOperator implements FilterOperator {
    EQUALS, NOT_EQUALS, CONTAINS, CONTAINS_IGNORE_CASE, STARTS_WITH, ENDS_WITH, IN
}
