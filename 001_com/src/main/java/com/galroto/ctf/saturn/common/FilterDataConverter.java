/*
 * Turns a filter tree from the sf filter api into a chain of filter calls on a SortAndFilter.
 * applyFilters accepts only an AND combiner, and getFilterCriteria converts each member into a
 * field, operator and value. Fields are looked up by name in the map that a subclass supplies.
 * Anything it cannot map throws FilterConversionNotSupportedException instead of being skipped.
 */
package com.galroto.ctf.saturn.common;

import com.galroto.ctf.common.exceptions.FilterConversionNotSupportedException;
import com.galroto.ctf.common.field.Field;
import com.galroto.ctf.common.filter.BooleanFilterOperator;
import com.galroto.ctf.common.filter.FilterOperator;
import com.galroto.ctf.common.filter.FilterType;
import com.galroto.ctf.common.filter.StringFilterOperator;
import com.galroto.ctf.common.pagination.SortAndFilter;
import com.jalvinex.sf.common.filter.BooleanFilter;
import com.jalvinex.sf.common.filter.Filter;
import com.jalvinex.sf.common.filter.FilterCombiner;
import com.jalvinex.sf.common.filter.StringFilter;
import com.jalvinex.sf.server.services.core.CustomDataList;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class FilterDataConverter <T ,F extends Field, L extends CustomDataList>  {

    /**
     * Each member filter is applied in the set's iteration order, and the result of each filter
     * call feeds the next one. An empty AND set returns the input unchanged. A bare filter, or any
     * other combiner type, throws.
     */
    public SortAndFilter<F, T> applyFilters(SortAndFilter<F, T> sortAndFilter, Filter filter) throws FilterConversionNotSupportedException {
        SortAndFilter<F, T> clonedSortAndFilter= sortAndFilter;
        if (filter instanceof FilterCombiner) {
            FilterCombiner filterCombiner = (FilterCombiner) filter;

            if (filterCombiner.getCombinerType().equals("AND")) {
                Set filterSet = filterCombiner.getFilterSet();
                for (Iterator iterator = filterSet.iterator(); iterator.hasNext();) {
                    Filter pendingFilter = (Filter) iterator.next();
                    // A single unsupported member aborts the whole conversion, so a partly
                    // filtered SortAndFilter is never returned.
                    FilterCriteria filterCriteria = getFilterCriteria(pendingFilter);
                    clonedSortAndFilter = clonedSortAndFilter.filter(filterCriteria.getField(), filterCriteria.getFilterOperator(), filterCriteria.getValue());
                }
            } else {
                // Do not support any other combiners, like OR combine for now.
                throw new FilterConversionNotSupportedException();
            }

        } else {
            throw new FilterConversionNotSupportedException();
        }
        return clonedSortAndFilter;
    }

    /**
     * The filter's class and the field's FilterType must agree: a StringFilter needs a STRING
     * field and a BooleanFilter needs a BOOLEAN field. An unknown field name, a mismatch or any
     * other filter class throws.
     */
    public FilterCriteria getFilterCriteria(Filter filter) throws FilterConversionNotSupportedException {
        FilterOperator filterOperator = null;
        Object value = null;
        Field field = null;
        Enum operator;
        if (filter instanceof StringFilter) {
            StringFilter stringFilter = (StringFilter) filter;
            String fieldName = stringFilter.getTarget().getFieldName();
            field = getFieldMap().get(fieldName);
            if (field == null) {
                throw new FilterConversionNotSupportedException();
            }
            value = stringFilter.getMatch();
            // String method codes 4, 6 and 1 map to EQUALS, IN and CONTAINS. Any other code
            // throws.
            if (FilterType.STRING.equals(field.getFilterType()) && 4 == stringFilter.getMethod()) {
                operator = StringFilterOperator.EQUALS;
            } else if (FilterType.STRING.equals(field.getFilterType()) && 6 == stringFilter.getMethod()) {
                operator = StringFilterOperator.IN;
            } else if (FilterType.STRING.equals(field.getFilterType()) && 1 == stringFilter.getMethod()) {
                operator = StringFilterOperator.CONTAINS;
            } else {
                throw new FilterConversionNotSupportedException();
            }
        } else if (filter instanceof BooleanFilter) {
            BooleanFilter booleanFilter = (BooleanFilter) filter;
            String fieldName = booleanFilter.getTarget().getFieldName();
            field = getFieldMap().get(fieldName);
            if (field == null) {
                throw new FilterConversionNotSupportedException();
            }
            value = booleanFilter.getMatch();
            // A boolean filter only ever yields EQUALS.
            if (FilterType.BOOLEAN.equals(field.getFilterType())) {
                operator = BooleanFilterOperator.EQUALS;
            } else {
                throw new FilterConversionNotSupportedException();
            }
        } else {
            throw new FilterConversionNotSupportedException();
        }

        // This is a special case for IN value filters. The Filter api returns a list of values if more than one values is set. However, the
        // SortAndFilter api expects the value to be of type array. So converting a list to array.
        if (StringFilterOperator.IN.equals(operator) && value instanceof List) {
            // For example, a match of the list ["a","b"] becomes String[]{"a","b"}. A single IN
            // value that is not a List is passed through as it is. A list holding non-String
            // elements would raise ArrayStoreException here.
            value = ((List) value).toArray(new String[((List) value).size()]);
        }
        return new FilterCriteria(field, (FilterOperator) operator, value);
    }

    /**
     * Keys are the target field names carried by incoming filters. A name missing from this map
     * makes getFilterCriteria throw.
     */
    protected abstract Map<String, Field> getFieldMap();

    public abstract L populateList (SortAndFilter<F, T> sortAndFilter, int offset);

    /**
     * Carries one converted filter from getFilterCriteria to applyFilters. Its values are set only
     * in the constructor.
     */
    private class FilterCriteria {
        private FilterOperator mFilterOperator;
        private Object mValue;
        private Field mField;

        FilterCriteria(Field field, FilterOperator filterOperator, Object value) {
            mField = field;
            mFilterOperator = filterOperator;
            mValue = value;
        }

        public FilterOperator getFilterOperator() {
            return mFilterOperator;
        }

        public Object getValue() {
            return mValue;
        }

        public Field getField() {
            return mField;
        }
    }

}
