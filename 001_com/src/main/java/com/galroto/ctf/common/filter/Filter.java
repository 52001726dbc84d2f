package com.galroto.ctf.common.filter;

import com.galroto.ctf.common.field.Field;

import java.util.ArrayList;
import java.util.List;

/**
 * A condition on a field: the field compared with a value by an operator, with child filters
 * joined by their combiners.
 */
public class Filter<F extends Field> {
    private final F mField;

    private final FilterOperator mFilterOperator;

    private final Object mValue;

    private final List<Filter<F>> mChildren = new ArrayList<Filter<F>>();

    private FilterCombiner mFilterCombiner;

    public Filter(F field, FilterOperator filterOperator, Object value) {
        mField = field;
        mFilterOperator = filterOperator;
        mValue = value;
    }

    public F getField() {
        return mField;
    }

    public FilterOperator getFilterOperator() {
        return mFilterOperator;
    }

    public Object getValue() {
        return mValue;
    }

    /**
     * @return The child filters, to which a caller adds
     */
    public List<Filter<F>> getChildren() {
        return mChildren;
    }

    public FilterCombiner getFilterCombiner() {
        return mFilterCombiner;
    }

    public void setFilterCombiner(FilterCombiner filterCombiner) {
        mFilterCombiner = filterCombiner;
    }
}
