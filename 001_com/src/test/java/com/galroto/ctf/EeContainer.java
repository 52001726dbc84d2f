package com.galroto.ctf;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;
import javax.ejb.EJB;
import javax.enterprise.inject.spi.AnnotatedType;
import javax.enterprise.inject.spi.InjectionTarget;
import javax.persistence.PersistenceContext;

import org.jboss.weld.environment.se.Weld;
import org.jboss.weld.environment.se.WeldContainer;
import org.jboss.weld.injection.spi.InjectionContext;
import org.jboss.weld.injection.spi.InjectionServices;

/**
 * Test helper: a Weld SE container as the server's EJB container sets beans up. What Weld SE does
 * not inject, the fields annotated @EJB, @Resource or @PersistenceContext, gets the object the test put here for the
 * field's type.
 */
public class EeContainer implements InjectionServices {

    /** The objects for those fields, by field type. */
    public static final Map<Class<?>, Object> RESOURCES = new HashMap<>();

    /**
     * Starts a container over all bean archives as one deployment, as a server module sees them.
     */
    public static WeldContainer start() {
        return new Weld().property("org.jboss.weld.discovery.disableJandexDiscovery", true).disableIsolation().addServices(new EeContainer()).initialize();
    }

    @Override
    public <T> void aroundInject(InjectionContext<T> injectionContext) {
        injectionContext.proceed();
        for (Class<?> type = injectionContext.getTarget().getClass(); type != null; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (field.isAnnotationPresent(EJB.class) || field.isAnnotationPresent(Resource.class)
                        || field.isAnnotationPresent(PersistenceContext.class)) {
                    try {
                        field.setAccessible(true);
                        field.set(injectionContext.getTarget(), RESOURCES.get(field.getType()));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    @Override
    public <T> void registerInjectionTarget(InjectionTarget<T> injectionTarget, AnnotatedType<T> annotatedType) {
    }

    @Override
    public void cleanup() {
    }
}
