/*
 * Builds a JPA criteria predicate for one date filter: the field path comes from the PathLocator,
 * the value is cast to Date, and the DateFilterOperator selects a strict greater-than, strict
 * less-than or equality test.
 */
package com.galroto.ctf.ejb.processor;

import com.galroto.ctf.common.field.Field;
import com.galroto.ctf.common.filter.DateFilterOperator;
import com.galroto.ctf.common.filter.Filter;

import java.util.Date;

import javax.enterprise.context.Dependent;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Path;
import javax.persistence.criteria.Predicate;

/**
 * Processes the filter criteria for web service properties of type date.
 *
 */
@Dependent
public class DateFilterProcessor<F, T> implements FilterProcessor<Field, T> {

    @Override
    public Predicate processFilter(CriteriaBuilder builder, CriteriaQuery<? extends T> criteria,
                                   PathLocator pathLocator, Filter<Field> filter) {

        Path<Date> path = pathLocator.getPath(filter.getField().getFieldName());
        Date targetObject = (Date) filter.getValue();
        DateFilterOperator dateFilterOperator = (DateFilterOperator) filter.getFilterOperator();
        Predicate predicate = null;
        switch (dateFilterOperator) {
            case AFTER:
                // The comparison is strict, so a row whose date equals the target is excluded from
                // both AFTER and BEFORE.
                predicate = builder.greaterThan(path, targetObject);
                break;
            case BEFORE:
                predicate = builder.lessThan(path, targetObject);
                break;
            case ON:
                // ON is plain equality on the stored value; no expansion to a day range is done
                // here.
                predicate = builder.equal(path, targetObject);
                break;
            default:
                throw new IllegalArgumentException("Unknown input filter criteria" + dateFilterOperator);
        }
        return predicate;
    }
}
