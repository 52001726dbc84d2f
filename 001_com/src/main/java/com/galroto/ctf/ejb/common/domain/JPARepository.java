/*
 * Base class for repositories that routes persist, merge, remove and detach calls to a JPA
 * EntityManager for the ctf-model unit, which the container injects or setEntityManager replaces.
 * Two helpers build named queries that carry Hibernate query-cache hints pointing at one shared
 * cache region.
 */
package com.galroto.ctf.ejb.common.domain;

import com.galroto.ctf.server.user.jpa.JPAObject;

import javax.persistence.EntityManager;
import javax.persistence.FlushModeType;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.persistence.TypedQuery;

public abstract class JPARepository implements Repository {

    @PersistenceContext(unitName = "ctf-model")
    private EntityManager entityManager;

    /**
     * Both cache helpers store results in this one region, so their cached results can be evicted
     * together.
     */
    private final static String CACHE_REGION =  "com.galroto.ctf.jpa#query-cache";

    public void newJPAObject(JPAObject jpaObject) {
        entityManager.persist(jpaObject);
        // Each write sets the flush mode back to AUTO, so pending changes are flushed before later
        // queries in this persistence context read the data.
        entityManager.setFlushMode(FlushModeType.AUTO);
    }

    public void updateJPAObject(JPAObject jpaObject) {
        // merge returns a managed copy that is discarded here; the passed object itself stays
        // detached.
        entityManager.merge(jpaObject);
        entityManager.setFlushMode(FlushModeType.AUTO);
    }

    public void removeJPAObject(JPAObject jpaObject) {
        entityManager.remove(jpaObject);
        entityManager.setFlushMode(FlushModeType.AUTO);
    }

    public void detachJPAObject(JPAObject jpaObject){
        entityManager.detach(jpaObject);
    }

    public EntityManager getEntityManager() {
        return entityManager;
    }

    @Override
    public void setEntityManager(EntityManager entityManager) {
        this.entityManager = entityManager;
    }

    protected <T> TypedQuery<T> createNamedQueryWithCache(String name, Class<T> resultClass){
         TypedQuery<T> query = entityManager.createNamedQuery(name, resultClass);
         // These hints take effect only when Hibernate's second-level query cache is enabled.
         query.setHint("org.hibernate.cacheable", true);
         query.setHint("org.hibernate.cacheRegion", CACHE_REGION);
         return query;
    }

    public Query createNamedQueryWithCache(String name){
        Query query = entityManager.createNamedQuery(name);
        query.setHint("org.hibernate.cacheable", true);
        query.setHint("org.hibernate.cacheRegion", CACHE_REGION);
        return query;
    }
}
