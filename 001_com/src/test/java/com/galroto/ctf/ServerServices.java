/*
 * Provides one Mockito mock per server service, held in static fields so tests, JNDI lookups and
 * the CDI container all share the same instances. The static initializer binds ten of the twelve
 * mocks into the test JNDI context under global names built from a bean name and the interface's
 * binary name. The producer methods hand five of them to the CDI container. configure writes a
 * temporary copy of the bundled configuration with some settings changed and points the
 * configuration system property at it. resetAll clears stubbing and recorded calls so one test's
 * setup does not reach the next.
 */
package com.galroto.ctf;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.reset;

import com.galroto.ctf.access.service.AccessControlService;
import com.galroto.ctf.applicationregistry.service.ApplicationRegistryService;
import com.galroto.ctf.authentication.service.AuthenticationService;
import com.galroto.ctf.base.JndiContextFactory;
import com.galroto.ctf.common.services.configuration.ConfigurationService;
import com.galroto.ctf.core.service.CoreService;
import com.galroto.ctf.ejb.TransactionService;
import com.galroto.ctf.filestorage.service.FileStorageService;
import com.galroto.ctf.messaging.service.MessagingService;
import com.galroto.ctf.registry.service.RegistryService;
import com.galroto.ctf.storedmessage.service.StoredMessageService;
import com.galroto.ctf.user.service.UserService;
import com.jalvinex.sf.common.configuration.SfConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import javax.enterprise.context.Dependent;
import javax.enterprise.inject.Produces;

/**
 * Test helper: the server's services as mocks, bound in the test JNDI context under the names the
 * server binds them by, and produced for the CDI container.
 */
@Dependent
public class ServerServices {

    /**
     * Prefix of the global names; bind appends the bean name, '!' and the interface name, giving
     * e.g. java:global/teamforge/core/CoreServiceImpl!com.galroto.ctf.core.service.CoreService.
     */
    private static final String GLOBAL = "java:global/teamforge/";

    /**
     * Each mock is created once when the class loads and is never replaced, so stubbing on these
     * fields is what bound and produced references see; resetAll only clears them.
     */
    public static final CoreService CORE = mock(CoreService.class);
    public static final AuthenticationService AUTHENTICATION = mock(AuthenticationService.class);
    public static final AccessControlService ACCESS_CONTROL = mock(AccessControlService.class);
    public static final TransactionService TRANSACTION = mock(TransactionService.class);
    public static final ConfigurationService CONFIGURATION = mock(ConfigurationService.class);
    public static final MessagingService MESSAGING = mock(MessagingService.class);
    public static final RegistryService REGISTRY = mock(RegistryService.class);
    public static final UserService USERS = mock(UserService.class);
    /**
     * A second interface with the simple name UserService, from another package, so the type is
     * fully qualified here and in the binding under core/UserServiceProxy.
     */
    public static final com.galroto.ctf.common.services.user.UserService NEW_USERS =
            mock(com.galroto.ctf.common.services.user.UserService.class);
    public static final StoredMessageService STORED_MESSAGES = mock(StoredMessageService.class);
    public static final FileStorageService FILE_STORAGE = mock(FileStorageService.class);
    public static final ApplicationRegistryService APPLICATION_REGISTRY = mock(ApplicationRegistryService.class);

    static {
        // Runs once at class load, so the bindings exist as soon as any static member is first
        // used; TRANSACTION and CONFIGURATION are not bound here and reach code only through the
        // producers below.
        bind("core/CoreServiceImpl", CoreService.class, CORE);
        bind("core/AuthenticationServiceImpl", AuthenticationService.class, AUTHENTICATION);
        bind("core/AccessControlServiceImpl", AccessControlService.class, ACCESS_CONTROL);
        bind("core/MessagingServiceImpl", MessagingService.class, MESSAGING);
        bind("core/RegistryServiceImpl", RegistryService.class, REGISTRY);
        bind("core/UserServiceImpl", UserService.class, USERS);
        bind("core/UserServiceProxy", com.galroto.ctf.common.services.user.UserService.class, NEW_USERS);
        bind("core/StoredMessageServiceImpl", StoredMessageService.class, STORED_MESSAGES);
        bind("core/FileStorageServiceImpl", FileStorageService.class, FILE_STORAGE);
        bind("core/ApplicationRegistryServiceImpl", ApplicationRegistryService.class, APPLICATION_REGISTRY);
    }

    private static void bind(String bean, Class<?> view, Object service) {
        // The name uses Class.getName, so a nested interface would appear with its '$' binary
        // name.
        JndiContextFactory.bind(GLOBAL + bean + "!" + view.getName(), service);
    }

    /**
     * Makes the site configuration the shipped one with the given settings changed.
     *
     * @param settings Names and values in turn
     */
    public static void configure(String... settings) throws IOException {
        Properties properties = new Properties();
        // The shipped settings come from the test class path; if the resource is missing,
        // getResourceAsStream returns null and load throws NullPointerException.
        try (InputStream in = ServerServices.class.getResourceAsStream("/sfconfiguration.properties")) {
            properties.load(in);
        }
        // Settings are read as name/value pairs, e.g. configure("a", "1", "b", "2") sets a=1 and
        // b=2; a later pair with the same name wins, and an odd count throws
        // ArrayIndexOutOfBoundsException after the earlier pairs are set.
        for (int i = 0; i < settings.length; i += 2) {
            properties.setProperty(settings[i], settings[i + 1]);
        }
        // Each call writes a new temporary file that is deleted only when the JVM exits, so the
        // property always names the latest file while older ones stay until then.
        File file = File.createTempFile("sfconfiguration", ".properties");
        file.deleteOnExit();
        try (OutputStream out = new FileOutputStream(file)) {
            properties.store(out, null);
        }
        System.setProperty(SfConfiguration.CONFIGURATION_FILE_PROPERTY, file.getPath());
    }

    /**
     * Forgets what the tests before taught the mocks.
     */
    public static void resetAll() {
        // Lists all twelve mocks; a new mock field has to be added here as well, or its stubbing
        // carries over between tests.
        reset(CORE, AUTHENTICATION, ACCESS_CONTROL, TRANSACTION, CONFIGURATION, MESSAGING, REGISTRY, USERS, NEW_USERS,
                STORED_MESSAGES, FILE_STORAGE, APPLICATION_REGISTRY);
    }

    /**
     * The producers return the shared static mocks rather than new ones, so a test's stubbing on
     * the fields is what injected beans receive.
     */
    @Produces
    static CoreService coreService() {
        return CORE;
    }

    @Produces
    static AuthenticationService authenticationService() {
        return AUTHENTICATION;
    }

    @Produces
    static AccessControlService accessControlService() {
        return ACCESS_CONTROL;
    }

    @Produces
    static TransactionService transactionService() {
        return TRANSACTION;
    }

    @Produces
    static ConfigurationService configurationService() {
        return CONFIGURATION;
    }
}
