/*
 * Turns one boolean filter into a JPA criteria predicate: the filter's field name is resolved to a
 * path through the given PathLocator, the value is read as a Boolean, and the
 * BooleanFilterOperator picks the comparison. The criteria query argument is not used.
 */
package com.galroto.ctf.ejb.processor;

import com.galroto.ctf.common.field.Field;
import com.galroto.ctf.common.filter.BooleanFilterOperator;
import com.galroto.ctf.common.filter.Filter;

import javax.enterprise.context.Dependent;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Path;
import javax.persistence.criteria.Predicate;

/**
 * Processes the filter criteria for all the boolean type fields.
 *
 */
@Dependent
public class BooleanFilterProcessor<F extends Field, T> implements FilterProcessor<Field, T> {

    @Override
    public Predicate processFilter(CriteriaBuilder builder, CriteriaQuery<? extends T> criteria,
                                   PathLocator pathLocator, Filter<Field> filter) {

        Path<Boolean> path = pathLocator.getPath(filter.getField().getFieldName());
        // The filter value must be a Boolean; any other type throws ClassCastException at this
        // cast.
        Boolean targetObject = (Boolean) filter.getValue();
        BooleanFilterOperator booleanFilterOperator = (BooleanFilterOperator) filter.getFilterOperator();
        Predicate predicate;
        switch (booleanFilterOperator) {
            case EQUALS:
                predicate = builder.equal(path, targetObject);
                break;
            case EQUALS_OR_NULL:
                // An SQL equality test is never true for a NULL column, so the explicit null test
                // is what keeps rows whose field is unset.
                predicate = builder.or(builder.equal(path, targetObject),
                        builder.isNull(path));
                break;
            case NOT_EQUALS:
                predicate = builder.notEqual(path, targetObject);
                break;
            case NOT_EQUALS_OR_NULL:
                predicate = builder.or(builder.notEqual(path, targetObject),
                        builder.isNull(path));
                break;
            default:
                throw new IllegalArgumentException("Unknown input filter criteria" + booleanFilterOperator);
        }
        return predicate;
    }
}
