package com.galroto.ctf.base;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.spi.InitialContextFactory;

/**
 * Test helper: the initial context factory named by java.naming.factory.initial in the tests; it
 * hands out the context the test sets.
 */
public class JndiContextFactory implements InitialContextFactory {

    public static Context smContext;

    public static void install(Context context) {
        System.setProperty(Context.INITIAL_CONTEXT_FACTORY, JndiContextFactory.class.getName());
        smContext = context;
    }

    @Override
    public Context getInitialContext(Hashtable<?, ?> environment) {
        return smContext;
    }
}
