package com.galroto.ctf.base;

import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

/**
 * Test helper: the initial context factory that the tests name in java.naming.factory.initial. Its
 * contexts look names up in the bindings that the tests make.
 */
public class JndiContextFactory implements InitialContextFactory {

    private static final Map<String, Object> BINDINGS = new ConcurrentHashMap<>();

    /**
     * Makes new initial contexts come from this factory and binds the object under the name.
     */
    public static void bind(String name, Object object) {
        System.setProperty(Context.INITIAL_CONTEXT_FACTORY, JndiContextFactory.class.getName());
        BINDINGS.put(name, object);
    }

    @Override
    public Context getInitialContext(Hashtable<?, ?> environment) throws NamingException {
        Context context = mock(Context.class);
        when(context.lookup(anyString())).thenAnswer(invocation -> {
            Object object = BINDINGS.get(invocation.<String>getArgument(0));
            if (object == null) {
                throw new NameNotFoundException(invocation.getArgument(0));
            }
            return object;
        });
        return context;
    }
}
