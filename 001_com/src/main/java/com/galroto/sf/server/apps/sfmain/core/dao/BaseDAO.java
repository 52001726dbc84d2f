/*
 * Generic JPA data-access base class. Subclasses supply the entity class. create, update and
 * delete run through the injected "ctf-model" EntityManager and then call an empty post hook that
 * subclasses may override. findAll and deleteAll build JPQL from the class's simple name, which
 * matches the default JPA entity name. The no-argument constructor leaves entityClass null, so
 * findById, findAll and deleteAll rely on the class-taking constructor.
 */
package com.galroto.sf.server.apps.sfmain.core.dao;

import com.galroto.ctf.authentication.service.AuthenticationService;
import com.galroto.ctf.common.server.user.domain.User;
import com.galroto.ctf.domain.Base;
import com.jalvinex.sf.server.services.ServiceUtil;

import java.util.Collection;
import java.util.Date;

import javax.enterprise.context.Dependent;
import javax.persistence.EntityManager;
import javax.persistence.FlushModeType;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Dependent
public abstract class BaseDAO<KEY, DOMAIN extends Base> implements
		DataAccessObject<KEY, DOMAIN>, ManagedEntity {

	protected final String className = this.getClass().getName();

	@PersistenceContext(unitName = "ctf-model")
	protected EntityManager entityManager;

	private Class<DOMAIN> entityClass;

	public BaseDAO() {

	}

	public BaseDAO(Class<DOMAIN> entityClass) {
		this.entityClass = entityClass;
	}

	@Override
	public Class<DOMAIN> getEntityClass() {
		return this.entityClass;
	}

	@Override
	public EntityManager getEntityManager() {
		return entityManager;
	}

	@Override
	public void setEntityManager(EntityManager entityManager) {
		this.entityManager = entityManager;
	}

	@Override
	public DOMAIN create(DOMAIN domainObject) {
		// The assert runs only when assertions are enabled with -ea; otherwise a null goes
		// straight on to persist.
		assert domainObject != null : "Object to Create cant be null";
		entityManager.persist(domainObject);
		// With AUTO flush mode, queries later in the same persistence context see the pending
		// changes.
		getEntityManager().setFlushMode(FlushModeType.AUTO);
		postCreate(domainObject);
		return domainObject;
	}

	@Override
	public void postCreate(DOMAIN domainObject) {
		//Do Nothing
	}

	@Override
	public void update(DOMAIN domainObject) {
		assert domainObject != null : "Object to Create cant be null";
		// merge copies the state onto a managed instance and returns that instance. The hook
		// receives the object passed in, not the managed copy.
		getEntityManager().merge(domainObject);
		getEntityManager().setFlushMode(FlushModeType.AUTO);
		postUpdate(domainObject);
	}

	@Override
	public void postUpdate(DOMAIN domainObject) {
		//Do Nothing
	}

	@Override
	public void delete(DOMAIN domainObject) {
		assert domainObject != null : "Object to Create cant be null";
		// JPA remove needs a managed entity; a detached one raises IllegalArgumentException.
		entityManager.remove(domainObject);
		getEntityManager().setFlushMode(FlushModeType.AUTO);
		postDelete(domainObject);
	}

	@Override
	public void postDelete(DOMAIN domainObject) {
		//Do Nothing
	}

	@Override
	public DOMAIN assignId(DOMAIN domainObject) {
		// The default returns the object unchanged, so subclasses that assign keys override it.
		return domainObject;
	}

	@Override
	public DOMAIN findById(KEY id) {
		return entityManager.find(entityClass, id);
	}

	@Override
	public Collection<DOMAIN> findAll() {
		Query query = entityManager.createQuery("SELECT o FROM " + entityClass.getSimpleName()
				+ " o");
		return query.getResultList();
	}

	protected User createdByUserPOJO() {
    	final AuthenticationService authService = ServiceUtil.getAuthenticationService();
    	return authService.getCreatedByUserDataPOJO();
    }
	
	public void deleteAll() {
		Query q = entityManager.createQuery("DELETE FROM " + entityClass.getSimpleName() + " o");
		// A bulk delete runs directly in the database and bypasses the persistence context, so
		// entities already loaded stay in memory and no postDelete hook runs.
		q.executeUpdate();
	}

	protected Date getCurrentDate() {
		// Integer division and multiplication drop the milliseconds, e.g. 12345 ms becomes 12000
		// ms.
		return new Date(System.currentTimeMillis() / 1000 * 1000);
	}

}
