package com.galroto.ctf.ejb.processor;

import com.galroto.ctf.common.field.Field;
import com.galroto.ctf.common.filter.Filter;
import com.galroto.ctf.common.filter.FilterCombiner;
import com.galroto.ctf.common.filter.StringFilterOperator;

import java.util.Arrays;

import javax.enterprise.context.Dependent;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Path;
import javax.persistence.criteria.Predicate;

/**
 * <p>Processes filter criteria to web service properties of type string.</p>
 *
 */
@Dependent
public class StringFilterProcessor<F, T> implements FilterProcessor<Field, T> {

    @Override
    public Predicate processFilter(CriteriaBuilder builder, CriteriaQuery<? extends T> criteria,
                                   PathLocator pathLocator, Filter<Field> filter) {
        Path<String> path = pathLocator.getPath(filter.getField().getFieldName());
        StringFilterOperator stringFilterOperator = (StringFilterOperator) filter.getFilterOperator();
        StringBuilder queryString = new StringBuilder();
        Predicate predicate = null;
        switch (stringFilterOperator) {
            case EQUALS:
                // With child filters, EQUALS is built from the children; without any it is a plain
                // equality on this filter's field.
                predicate = getPredicate(filter, null, builder, pathLocator);
                break;
            case NOT_EQUALS:
                predicate = builder.notEqual(path, (String) filter.getValue());
                break;
            case CONTAINS:
                // The value goes into the LIKE pattern unchanged, so % or _ inside it act as
                // wildcards. For example, "a_b" becomes "%a_b%".
                queryString = new StringBuilder("%").append((String) filter.getValue()).append("%");
                predicate = builder.like(path, queryString.toString());
                break;
            case CONTAINS_IGNORE_CASE:
                queryString = new StringBuilder("%").append((String) filter.getValue()).append("%");
                // Both the column and the pattern are lowercased so case is ignored; toLowerCase
                // uses the default locale.
                predicate = builder.like(builder.lower(path), queryString.toString().toLowerCase());
                break;
            case STARTS_WITH:
                queryString = new StringBuilder((String) filter.getValue()).append("%");
                predicate = builder.like(path, queryString.toString());
                break;
            case ENDS_WITH:
                queryString = new StringBuilder("%").append((String) filter.getValue());
                predicate = builder.like(path, queryString.toString());
                break;
            case IN:
                // IN expects a String[] value rather than a String; any other type fails the cast.
                String[] values = (String[]) filter.getValue();
                predicate = path.in(Arrays.asList(values));
                break;
            default:
                throw new IllegalArgumentException("Unknown input filter criteria" + stringFilterOperator);
        }
        return predicate;
    }

    /**
     * Gets the criteria predicate for the given filter.
     *
     * @param filter filter to be processed
     * @param predicate current where clause predicate
     * @param builder CriteriaBuilder object from entityManager
     * @return the criteria predicate for the input filter
     */
    private Predicate getPredicate(Filter<Field> filter, Predicate predicate,
            CriteriaBuilder builder, PathLocator pathLocator) {
        // A leaf filter becomes a single equality on its own field and value.
        if (filter.getChildren().isEmpty()) {
            Path<String> path = pathLocator.getPath(filter.getField().getFieldName());
            return builder.equal(path, (String) filter.getValue());
        } else {
            for (Filter<Field> childFilter : filter.getChildren()) {
                if (!childFilter.getChildren().isEmpty()) {
                    // Nested children are folded into predicate before this child's own equality
                    // is linked in.
                    predicate = getPredicate(childFilter, predicate, builder, pathLocator);
                }
                predicate = linkPredicates(builder, childFilter, predicate, pathLocator);
            }
            // The parent's own equality is linked last, using the parent's combiner.
            predicate = linkPredicates(builder, filter, predicate, pathLocator);
        }
        return predicate;
    }

    /**
     * Links two predicates with the specified filter combiner.
     *
     * @param builder CriteriaBuilder object from entityManager
     * @param filter combiner used to link the two filter criterions
     * @param predicate previous links within the criteria
     * @return predicate current criteria within the criteria
     */
    private Predicate linkPredicates(CriteriaBuilder builder, Filter<Field>filter,
            Predicate predicate, PathLocator pathLocator){
        Predicate filterPredicate = getPredicateCriteria(builder, filter, pathLocator);
        // The first condition linked has nothing to be joined with yet.
        if (predicate == null) {
            return filterPredicate;
        }
        // A combiner other than AND or OR leaves predicate unchanged, so this filter's condition
        // is not added; a null combiner throws NullPointerException.
        if (filter.getFilterCombiner().equals(FilterCombiner.AND)) {
            predicate = builder.and(filterPredicate, predicate);
        } else if (filter.getFilterCombiner().equals(FilterCombiner.OR)) {
            predicate = builder.or(filterPredicate, predicate);
        }
        return predicate;
    }

    /**
     * Creates the equality predicate for the given filter
     *
     * @param builder CriteriaBuilder object from entityManager
     * @param filter the filter to be converted into a predicate
     * @return predicate the predicate for the given filter
     */
    private Predicate getPredicateCriteria(CriteriaBuilder builder, Filter<Field>filter, PathLocator pathLocator){
        // Every linked condition is an equality on the filter's own field, with its value cast to
        // String.
        Path<String> fieldName = pathLocator.getPath(filter.getField().getFieldName());
        return builder.equal(fieldName, (String) filter.getValue());
    }
}
