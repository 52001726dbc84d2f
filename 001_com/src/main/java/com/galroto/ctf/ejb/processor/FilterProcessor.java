package com.galroto.ctf.ejb.processor;

import com.galroto.ctf.common.field.Field;
import com.galroto.ctf.common.filter.Filter;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;

/**
 * Turns a filter into a criteria predicate.
 */
public interface FilterProcessor<F extends Field, T> {
    /**
     * @return The predicate of the filter
     */
    public Predicate processFilter(CriteriaBuilder builder, CriteriaQuery<? extends T> criteria,
                                   PathLocator pathLocator, Filter<F> filter);
}
