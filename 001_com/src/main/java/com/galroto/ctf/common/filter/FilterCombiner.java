package com.galroto.ctf.common.filter;

/**
 * How a filter joins the filters before it.
 */
public enum FilterCombiner {
    AND, OR
}
