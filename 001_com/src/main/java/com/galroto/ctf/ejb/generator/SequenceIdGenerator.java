/*
 * Makes new entity identifiers by running the Hibernate identifier generator configured for an
 * entity class chosen by an object type name. Both public methods unwrap the Hibernate session
 * from the injected EntityManager and fill the static map of simple class names to classes from
 * the session factory's class metadata on first use. They then pass the session to a private
 * worker, which creates an entity instance and asks the factory's generator for the next id.
 * generateId returns the type's prefix followed by that id, and generateSurrogateId returns the id
 * as an int.
 */
package com.galroto.ctf.ejb.generator;

import com.galroto.ctf.base.SfSystemException;
import com.galroto.ctf.common.server.types.ObjectType;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.hibernate.Session;
import org.hibernate.ejb.HibernateEntityManager;
import org.hibernate.id.IdentifierGenerator;
import org.hibernate.internal.SessionImpl;

public class SequenceIdGenerator {

    @PersistenceContext(unitName = "ctf-model")
    private EntityManager entityManager;

    /**
     * Static, so it is filled once and shared by every instance; keys are simple class names such
     * as the JPA prefix plus an object type name.
     */
    private static final Map<String, Class<?>> classMap = new HashMap<String, Class<?>>();
    private static final String PREFIX_JPA = "JPA";

    public String generateId(ObjectType objType) {

        HibernateEntityManager hem = entityManager.unwrap(HibernateEntityManager.class);
        Session session = hem.getSession();
        // Filled only while empty, under the map's lock, so no thread reads it half filled. A
        // mapped class missing from the class path throws SfSystemException.
        synchronized (classMap) {
            if (classMap.size() == 0) {
                // initialize classMap
                Set<String> classes = session.getSessionFactory().getAllClassMetadata().keySet();

                for(String className: classes){
                    try {
                        Class<?> clazz = Class.forName(className);
                        classMap.put(clazz.getSimpleName(), clazz);
                    } catch (ClassNotFoundException ex) {
                        throw new SfSystemException(ex);
                    }
                }

            }
        }
        // The cast is needed because Hibernate's generator takes the session implementation, not
        // the public Session interface.
        return generateId(objType, (SessionImpl)session);
    }

    private String generateId(ObjectType objType, SessionImpl session) {
        Object instance = null;
        try {
            // Looks up the class under the prefixed name, so an object type named Project resolves
            // to the class whose simple name is JPAProject.
            Class<?> clazz = classMap.get(PREFIX_JPA + objType.getObjectTypeName());
            // The generator's generate call takes an entity object, so a new instance is made. A
            // class without an accessible no-arg constructor ends in SfSystemException.
            instance = clazz.newInstance();
            String clazzName = clazz.getName();
            IdentifierGenerator generator = session.getSessionFactory().getIdentifierGenerator(clazzName);
            // With prefix "PRJ" and a generated value of 42, the result is "PRJ42".
            return new StringBuffer(objType.getPrefix()).append(generator.generate(session, instance))
                    .toString();

        } catch (IllegalAccessException e) {
            throw new SfSystemException(e);
        } catch (InstantiationException e) {
            throw new SfSystemException(e);
        }
    }

    public int generateSurrogateId(String objTypeName) {

        HibernateEntityManager hem = entityManager.unwrap(HibernateEntityManager.class);
        Session session = hem.getSession();
        // Uses the same lazy fill as generateId, with the same map and the same lock.
        synchronized (classMap) {
            if (classMap.size() == 0) {
                // initialize classMap
                Set<String> classes = session.getSessionFactory().getAllClassMetadata().keySet();

                for(String className: classes){
                    try {
                        Class<?> clazz = Class.forName(className);
                        classMap.put(clazz.getSimpleName(), clazz);
                    } catch (ClassNotFoundException ex) {
                        throw new SfSystemException(ex);
                    }
                }

            }
        }
        return generateSurrogateId(objTypeName, (SessionImpl)session);
    }

    private int generateSurrogateId(String objTypeName, SessionImpl session) {
        Object instance = null;
        try {
            Class<?> clazz = null;
            // Tries the prefixed name first and then the bare name. The caller may therefore pass
            // either the type name Project or a simple class name such as JPAProject.
            if(classMap.containsKey(PREFIX_JPA+objTypeName)) {
                clazz = classMap.get(PREFIX_JPA + objTypeName);
            } else{
                clazz = classMap.get(objTypeName);
            }
            instance = clazz.newInstance();
            String clazzName = clazz.getName();
            IdentifierGenerator generator = session.getSessionFactory().getIdentifierGenerator(clazzName);
            // The generated value is turned into an int through its string form, so a non-numeric
            // value or one above Integer.MAX_VALUE throws NumberFormatException.
            return Integer.parseInt(generator.generate(session, instance).toString());
        } catch (IllegalAccessException e) {
            throw new SfSystemException(e);
        } catch (InstantiationException e) {
            throw new SfSystemException(e);
        }
    }
}
