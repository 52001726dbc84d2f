package com.galroto.ctf.ejb.processor;

import java.util.Map;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

/**
 * Adds the caller's own predicates, such as joins, to a query over several roots.
 */
public interface CriteriaCallBack {
    /**
     * @param builder The criteria builder
     * @param roots The query roots by alias
     * @return The predicates to add to the query
     */
    public Predicate[] getCriteriaPredicates(CriteriaBuilder builder, Map<String, Root> roots);
}
