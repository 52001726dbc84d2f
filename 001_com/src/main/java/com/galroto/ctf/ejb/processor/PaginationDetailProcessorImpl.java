/*
 * Turns a PaginationDetail into JPA criteria queries. Filters become ANDed predicates through
 * processors looked up by operator, sort criteria become orderings, and offset, page number and
 * limit become first-result and max-results. Single-entity methods resolve field names against one
 * root. Multi-select methods create one root per criteria-list entry, select aliased attributes,
 * resolve names through those aliases and add the predicates that a CriteriaCallBack returns. Both
 * methods that apply sorting end every ordering with dateCreated descending.
 */
package com.galroto.ctf.ejb.processor;

import com.galroto.ctf.base.SfSystemException;
import com.galroto.ctf.base.logging.Logger;
import com.galroto.ctf.base.util.Pair;
import com.galroto.ctf.base.util.Triple;
import com.galroto.ctf.common.field.Field;
import com.galroto.ctf.common.filter.Filter;
import com.galroto.ctf.common.filter.SortCriteria;
import com.galroto.ctf.common.pagination.PaginationDetail;
import com.galroto.ctf.common.services.configuration.ConfigurationService;
import com.galroto.ctf.server.user.jpa.JPAObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.persistence.EntityManager;
import javax.persistence.TypedQuery;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Order;
import javax.persistence.criteria.Path;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;
import javax.persistence.criteria.Selection;

import org.apache.commons.lang.ArrayUtils;

public class PaginationDetailProcessorImpl<F extends Field, T>
        implements PaginationDetailProcessor<Field, T> {
    
    private static Logger logger = Logger.getLogger(PaginationDetailProcessorImpl.class);
    
    /**
     * Gives the filter processor for each filter operator; each processor turns one filter into a
     * predicate.
     */
    @Inject
    private FilterProcessorRegistry<F, T> registry;

    /**
     * Supplies the batch size that caps every page.
     */
    @Inject
    private ConfigurationService configurationService;

    @Override
    public TypedQuery<? extends T> processPaginationDetail(EntityManager em,
            PaginationDetail<Field, T> paginationDetail, Class<? extends T> domainClass) {

        CriteriaBuilder builder;
        CriteriaQuery<? extends T> criteria;
        Root<? extends T> entityRoot;

        builder = em.getCriteriaBuilder();
        criteria = builder.createQuery(domainClass);

        entityRoot = criteria.from(domainClass);


        // Filter and sort field names are read as attributes of this one root, so each sort field,
        // and dateCreated, must be an attribute of domainClass.
        PathLocator pathLocator = new PathLocatorDelegate(entityRoot);

        applySortCriteria(paginationDetail, criteria, builder, pathLocator);
        applyFilterCriteria(paginationDetail, builder, criteria, pathLocator);

        return applyPaginationDetails(em, paginationDetail, criteria);
    }

    @Override
    public TypedQuery<? extends T> processPaginationDetail(EntityManager em,
                                                           PaginationDetail<Field, T> paginationDetail,
                                                           Class<? extends T> domainClass,
                                                           List<Triple<String, Class<? extends JPAObject>, Map<String, String>>> criteriaList,
                                                           CriteriaCallBack criteriaFunction) {

        CriteriaBuilder builder;
        CriteriaQuery<? extends T> criteriaQuery;

        builder = em.getCriteriaBuilder();
        criteriaQuery = builder.createQuery(domainClass);
        Map<String, Root> aliasRootEntityMap = new HashMap<>();
        List<Selection> fieldSelections = new ArrayList<>();

        // Fills aliasRootEntityMap and fieldSelections as it goes and returns a map from each
        // field alias to its root and attribute name.
        Map<String, Pair<Path, String>> aliasStringPathMap = getFieldAliasStringPathMap(criteriaList, criteriaQuery, aliasRootEntityMap, fieldSelections);

        criteriaQuery.multiselect(fieldSelections.toArray(new Selection[fieldSelections.size()]));
        // The callback sees roots by their criteria-list alias, such as "projection", while
        // filters and sorts use the field aliases in the returned map.
        Predicate[] predicates = criteriaFunction.getCriteriaPredicates(builder, aliasRootEntityMap);

        PathLocator pathLocator = new MultiPathLocatorDelegate(aliasStringPathMap);

        applyFilterCriteria(paginationDetail, builder, criteriaQuery, pathLocator, predicates);

        // Here sort names are looked up as field aliases, so dateCreated must be one of the
        // selected aliases.
        applySortCriteria(paginationDetail, criteriaQuery, builder, pathLocator);

        return applyPaginationDetails(em, paginationDetail, criteriaQuery);
    }

    @Override
    public TypedQuery<Long> processPaginationDetailReturnCountQuery(EntityManager em,
            PaginationDetail<Field, T> paginationDetail, Class<? extends T> domainClass) {

        CriteriaBuilder builder;
        CriteriaQuery<Long> criteriaQuery;
        Root<? extends T> entityRoot;

        builder = em.getCriteriaBuilder();
        criteriaQuery = builder.createQuery(Long.class);
        entityRoot = criteriaQuery.from(domainClass);
        // Only filters apply to the count; sorting and paging would not change it.
        criteriaQuery.select(builder.count(entityRoot));

        applyFilterCriteria(paginationDetail, builder, criteriaQuery, new PathLocatorDelegate(entityRoot));

        return em.createQuery(criteriaQuery);
    }

    @Override
    public int processPaginationDetailReturnCount(EntityManager em, PaginationDetail<Field, T> paginationDetail,
                                                  Class<? extends T> domainClass ,
                                                  List<Triple<String, Class<? extends JPAObject>, Map<String, String>>> criteriaList,
                                                  CriteriaCallBack criteriaFunction) {

        CriteriaBuilder builder;
        CriteriaQuery<? extends T> criteriaQuery;

        builder = em.getCriteriaBuilder();
        criteriaQuery = builder.createQuery(domainClass);
        Map<String, Root> aliasRootEntityMap = new HashMap<>();
        List<Selection> fieldSelections = new ArrayList<>();

        Map<String, Pair<Path, String>> aliasStringPathMap = getFieldAliasStringPathMap(criteriaList, criteriaQuery, aliasRootEntityMap, fieldSelections);

        criteriaQuery.multiselect(fieldSelections.toArray(new Selection[fieldSelections.size()]));
        Predicate[] predicates = criteriaFunction.getCriteriaPredicates(builder, aliasRootEntityMap);

        applyFilterCriteria(paginationDetail, builder, criteriaQuery, new MultiPathLocatorDelegate(aliasStringPathMap), predicates);

        // The count comes from fetching every matching row of the multi-select, unpaged, and
        // taking the list size.
        return em.createQuery(criteriaQuery).getResultList().size();
    }

    private Map<String, Pair<Path, String>> getFieldAliasStringPathMap(List<Triple<String, Class<? extends JPAObject>, Map<String, String>>> criteriaList, CriteriaQuery criteriaQuery, Map<String, Root> aliasRootEntityMap, List<Selection> fieldSelections) {
        Map<String, Pair<Path, String>> fieldAliasPathMap = new HashMap<>();
        for(Triple<String, Class<? extends JPAObject>, Map<String, String>> criteria : criteriaList) {
            // Each triple adds a separate from-root. The roots form a cross product that only the
            // callback's predicates narrow.
            Root entity = criteriaQuery.from(criteria.getSecond());
            aliasRootEntityMap.put(criteria.getFirst(), entity);
            for(Map.Entry<String,String> selectionMap : criteria.getThird().entrySet()) {
                // The map key is the entity attribute and the value is its alias, so
                // {"pk","projectId"} selects attribute pk under the name projectId.
                fieldSelections.add(entity.get(selectionMap.getKey()).alias(selectionMap.getValue()));
                // All triples share one alias map, so if an alias repeats, the last triple's root
                // and attribute win.
                fieldAliasPathMap.put(selectionMap.getValue(), new Pair<Path, String>(entity, selectionMap.getKey()));
            }
        }
        return  fieldAliasPathMap;
    }

    private void applyFilterCriteria(PaginationDetail<Field, T> paginationDetail, CriteriaBuilder builder,
                                     CriteriaQuery criteriaQuery, PathLocator pathLocator) {

        Predicate[] filterPredicates = getFilterPredicates(paginationDetail, builder, criteriaQuery, pathLocator);


        // where replaces any earlier restriction. With no filters, and() of an empty array is an
        // empty conjunction that matches every row.
        criteriaQuery.where(builder.and(filterPredicates));

    }

    private void applyFilterCriteria(PaginationDetail<Field, T> paginationDetail, CriteriaBuilder builder,
                                     CriteriaQuery criteriaQuery, PathLocator pathLocator, Predicate[] predicates ) {

        Predicate[] filterPredicates = getFilterPredicates(paginationDetail, builder, criteriaQuery, pathLocator);

        // Filter predicates come first and callback predicates follow, all joined with AND.
        // ArrayUtils.addAll keeps the first array's component type, so the cast holds.
        criteriaQuery.where(builder.and((Predicate[]) ArrayUtils.addAll(filterPredicates, predicates)));
    }

    private Predicate[] getFilterPredicates(PaginationDetail<Field, T> paginationDetail, CriteriaBuilder builder, CriteriaQuery criteriaQuery, PathLocator pathLocator) {
        List<Filter<Field>> filters = paginationDetail.getFilters();
        List<Predicate> predicates = new ArrayList<Predicate>();
        Predicate predicate;

            /* Getting predicates */
        for (Filter<Field> filter : filters) {
                predicate = processFilterCriteria(builder, criteriaQuery, pathLocator, filter);
                // A processor may return null for a filter; such filters add no restriction.
                if (predicate != null) {
                    predicates.add(predicate);
                }
            }
        return predicates.toArray(new Predicate[0]);
    }

    private Predicate processFilterCriteria(CriteriaBuilder builder, CriteriaQuery<? extends T> criteriaQuery, PathLocator pathLocator, Filter<Field> filter) {
        return registry.getFilterProcessor(filter.getFilterOperator())
                .processFilter(builder, criteriaQuery, pathLocator, filter );
    }

    private TypedQuery<? extends T> applyPaginationDetails(EntityManager em,
            PaginationDetail<Field, T> paginationDetail, CriteriaQuery<? extends T> criteriaQuery) {
        // A positive limit is capped by the configured batch size; otherwise the batch size is
        // used. Limit 50 with batch 100 gives 50, and limit 0 gives 100.
        int batchSize = paginationDetail.getLimit() > 0 ? Math.min(paginationDetail.getLimit(), getBatchSize()) : getBatchSize();
        // Page numbers count from 0 on top of the offset: offset 10, page 2 and batch 25 start at
        // row 60.
        int startPosition = paginationDetail.getOffset() + (paginationDetail.getCurrentPageNumber() * batchSize);
        TypedQuery<? extends T> query = em.createQuery(criteriaQuery).setFirstResult(startPosition);
        query.setMaxResults(batchSize);
        return query;
    }

    private void applySortCriteria(PaginationDetail<Field, T> paginationDetail, CriteriaQuery<? extends T> criteriaQuery, CriteriaBuilder builder, PathLocator pathLocator) {
        List<Order> orderByList = new ArrayList<Order>();
        for (SortCriteria<Field> sortCriteria : paginationDetail.getSortCriteriaList()) {
            orderByList.add(applySort(criteriaQuery, builder, pathLocator, sortCriteria.getField().getFieldName(), sortCriteria.isAscending()));
         }
        //Last sort is added to make sure that list is ordered by creation date if other orders get similar values.
        //This also ensures proper pagination
        orderByList.add(applySort(criteriaQuery, builder, pathLocator, "dateCreated", false));
        // orderBy replaces any earlier ordering. The list order makes user sorts take precedence,
        // and dateCreated only breaks ties.
        criteriaQuery.orderBy(orderByList);
    }

    private Order applySort(CriteriaQuery<? extends T> criteriaQuery, CriteriaBuilder builder, PathLocator pathLocator, String fieldName, Boolean ascending) {
        Path path;
        path = pathLocator.getPath(fieldName);
        return ascending ? builder.asc(path) : builder.desc(path);
    }
    
    /**
     * Failures are logged and rethrown, so no query runs with a batch size of 0.
     */
    private int getBatchSize(){
        // The value 0 is never returned, because any failure is logged and rethrown as
        // SfSystemException.
        int batchSize = 0;
        try{
            batchSize = configurationService.getConfiguration().getBatchSize();
        }catch(Exception ex){
            logger.error("Error in fetching batch size " + ex);
            throw new SfSystemException(ex);
        }
        return batchSize;
    }
}
