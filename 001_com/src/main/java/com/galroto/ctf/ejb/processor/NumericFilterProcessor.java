/*
 * Builds a JPA criteria predicate for one numeric filter: the field path is resolved through the
 * PathLocator as an Integer path, the value is cast to Integer, and the NumericFilterOperator
 * picks one of six comparisons, none of which adds a null test.
 */
package com.galroto.ctf.ejb.processor;

import com.galroto.ctf.common.field.Field;
import com.galroto.ctf.common.filter.Filter;
import com.galroto.ctf.common.filter.NumericFilterOperator;

import javax.enterprise.context.Dependent;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Path;
import javax.persistence.criteria.Predicate;

/**
 * Processor web service properties of type numeric.
 *
 */
@Dependent
public class NumericFilterProcessor<F, T> implements FilterProcessor<Field, T> {

    @Override
    public Predicate processFilter(CriteriaBuilder builder, CriteriaQuery<? extends T> criteria,
                                   PathLocator pathLocator, Filter<Field> filter) {
        Path<Integer> path = pathLocator.getPath(filter.getField().getFieldName());
        // The value must be an Integer; a Long or any other Number throws ClassCastException here.
        Integer targetObject = (Integer) filter.getValue();
        NumericFilterOperator numericFilterOperator = (NumericFilterOperator) filter.getFilterOperator();
        Predicate predicate = null;
        switch (numericFilterOperator) {
            case EQUAL:
                predicate = builder.equal(path, targetObject);
                break;
            case NOT_EQUAL:
                // Under SQL three-valued logic, rows whose field is NULL match neither EQUAL nor
                // NOT_EQUAL.
                predicate = builder.notEqual(path, targetObject);
                break;
            case LESS_EQUAL:
                // For a target of 5, LESS_EQUAL keeps 5 and below while LESS keeps only 4 and
                // below.
                predicate = builder.le(path, targetObject);
                break;
            case GREATER_EQUAL:
                predicate = builder.ge(path, targetObject);
                break;
            case LESS:
                predicate = builder.lt(path, targetObject);
                break;
            case GREATER:
                predicate = builder.gt(path, targetObject);
                break;
            default:
                throw new IllegalArgumentException("Unknown input filter criteria" + numericFilterOperator);
        }
        return predicate;
    }
}
