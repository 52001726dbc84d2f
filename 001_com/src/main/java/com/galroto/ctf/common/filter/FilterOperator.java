package com.galroto.ctf.common.filter;

/**
 * An operator that compares a field with a filter value.
 */
public interface FilterOperator {
}
