/*
 * Checks the base utilities one area per test: GUIDs, version parsing and ordering, exception ids
 * and root causes, bean property lookup, marshaling and comparison, quarters, iterator adapters,
 * filename filters, MBean registration and the JNDI registry lookup. Most checks compare a result
 * with a fixed expected value. The MBean and JNDI tests repeat a call to show that the repeat is
 * tolerated or gives the same result.
 */
package com.galroto.ctf.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.mockito.Mockito.mock;

import com.galroto.ctf.base.util.FilenameSuffixFilter;
import com.galroto.ctf.base.util.IterableAdapter;
import com.galroto.ctf.base.util.JmxHelperUtil;
import com.galroto.ctf.base.util.JndiUtil;
import com.galroto.ctf.base.util.ObjectMarshalingUtil;
import com.galroto.ctf.base.util.ObjectUtil;
import com.galroto.ctf.base.util.PropertyMap;
import com.galroto.ctf.base.util.Quarter;
import com.galroto.ctf.base.util.UnknownPropertyException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.transaction.TransactionSynchronizationRegistry;

import org.junit.Test;

public class BaseUtilitiesTest {

    /**
     * Management interface for Counter under the standard MBean naming rule, exposing a read-only
     * Count attribute.
     */
    public interface CounterMBean {
        int getCount();
    }

    public static class Counter implements CounterMBean {
        public int getCount() {
            return 3;
        }

        /**
         * A setter without a getter, so that PropertyMap has a write method to find for label.
         */
        public void setLabel(String label) {
        }
    }

    @Test
    public void guidsHaveTheTypeCodeAndTheFixedLengthAndDiffer() {
        String guid = GuidGenerator.newGuid("user");
        // Each GUID has the fixed LENGTH and starts with its type code, and two calls give
        // different values.
        assertEquals(GuidGenerator.LENGTH, guid.length());
        assertTrue(guid.startsWith("user"));
        assertNotEquals(guid, GuidGenerator.newGuid("user"));
        assertTrue(GuidGenerator.newGuid().startsWith("guid"));
        try {
            // A type code of three characters must be rejected with IllegalArgumentException.
            GuidGenerator.newGuid("usr");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void versionsParseAndCompare() {
        // Surrounding spaces are trimmed and missing parts become zeros, so 5.1 turns into
        // 5.1.0.0.
        assertEquals("5.1.0.0", Version.fromString(" 5.1 ").toString());
        // A star in the minor place stands for MAX_MINOR.
        assertEquals(new Version(5, Version.MAX_MINOR, 0, 0), Version.fromString("5.*"));
        // latest must rank above 127.127.32767.5.
        assertTrue(Version.fromString("latest").isGreaterThan(Version.fromString("127.127.32767.5")));
        assertTrue(Version.fromString("6.1.2.3").isBetweenOrEqual(Version.fromString("6.1"), Version.fromString("6.1.2.3")));
        // Parts compare as numbers, not text: 2 is below 10, so 6.2 sorts before 6.10, and
        // compareTo yields exactly -1.
        assertEquals(-1, Version.fromString("6.2").compareTo(Version.fromString("6.10")));
        // Versions that differ only in the fourth part count as equal when the hotfix is ignored.
        assertTrue(Version.fromString("6.2.1.1").equalsIgnoringHotfix(Version.fromString("6.2.1.9")));
        try {
            // A single part is not enough to parse.
            Version.fromString("6");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void exceptionsCarryAnIdAndTheirRootCause() {
        SfApplicationException root = new SfApplicationException("root message");
        // The root sits two causes deep, behind a plain RuntimeException, so fetchRootCause must
        // follow the whole chain.
        SfSystemException wrapper = new SfSystemException(new RuntimeException(root));
        assertTrue(wrapper.getExceptionId().startsWith(SfException.EXCEPTION_GUID_PREFIX));
        assertSame(root, wrapper.fetchRootCause());
        assertEquals("root message", wrapper.fetchRootCauseMessage());
        assertNull(root.fetchRootCause());
        // getExceptionId finds the id of an SfException nested as a cause. With no such exception
        // and false it returns null, while null with true yields a new id starting with exid.
        assertEquals(wrapper.getExceptionId(), ExceptionUtil.getExceptionId(new RuntimeException(wrapper), false));
        assertNull(ExceptionUtil.getExceptionId(new RuntimeException(), false));
        assertTrue(ExceptionUtil.getExceptionId(null, true).startsWith("exid"));
        assertEquals("Method Not Implemented: foo", new MethodNotImplementedException("foo").getMessage());
    }

    @Test
    public void propertyMapFindsBeanMethodsAndRefusesUnknownNames() throws Exception {
        PropertyMap map = new PropertyMap(Counter.class);
        // Property names follow bean rules: count maps to getCount and label to setLabel.
        assertEquals("getCount", map.getReadMethod("count").getName());
        assertEquals("setLabel", map.getWriteMethod("label").getName());
        assertEquals(int.class, map.getType("count"));
        try {
            map.getReadMethod("missing");
            fail();
        } catch (UnknownPropertyException e) {
            // The message names the unknown property.
            assertEquals("Unknown Property: missing", e.getMessage());
        }
    }

    @Test
    public void objectsMarshalAndCompare() {
        List<String> list = new ArrayList<>(Arrays.asList("a", "b"));
        assertEquals(list, ObjectMarshalingUtil.unmarshalObject(ObjectMarshalingUtil.marshalObject(list)));
        try {
            // A plain Object cannot be marshaled, and the failure surfaces as SfSystemException.
            ObjectMarshalingUtil.marshalObject(new Object());
            fail();
        } catch (SfSystemException expected) {
        }
        // compare treats CRLF and LF alike and compares arrays element by element. An array never
        // matches a lone value, two nulls are equal and a single null is not.
        assertTrue(ObjectUtil.compare("a\r\nb", "a\nb"));
        assertTrue(ObjectUtil.compare(new String[] {"x"}, new String[] {"x"}));
        assertTrue(ObjectUtil.compare(new byte[] {1}, new byte[] {1}));
        assertFalse(ObjectUtil.compare(new String[] {"x"}, "x"));
        assertFalse(ObjectUtil.compare(null, "x"));
        assertTrue(ObjectUtil.compare(null, null));
    }

    @Test
    public void quartersAdaptersAndFilters() {
        // valueOf(3) must yield SECOND, and previous and next wrap around between FIRST and
        // FOURTH.
        assertEquals(Quarter.SECOND, Quarter.valueOf(3));
        assertEquals(Quarter.FOURTH, Quarter.FIRST.previous());
        assertEquals(Quarter.FIRST, Quarter.FOURTH.next());
        Iterator<Object> iterator = new IterableAdapter<Object, String>(Arrays.asList("s")).iterator();
        assertEquals("s", iterator.next());
        assertFalse(iterator.hasNext());
        FilenameSuffixFilter filter = new FilenameSuffixFilter(new String[] {".xml", ".dtd"});
        // With a null directory, the name alone decides, by its suffix.
        assertTrue(filter.accept(null, "a.dtd"));
        assertFalse(filter.accept(null, "a.txt"));
    }

    @Test
    public void mbeansAreRegisteredAgainAndUnregistered() throws Exception {
        MBeanServer server = JmxHelperUtil.getMBeanServer();
        ObjectName name = new ObjectName("SourceForge.test:name=counter");
        JmxHelperUtil.registerMBean(server, new Counter(), "counter", "test");
        // Registering under the same name a second time must not fail.
        JmxHelperUtil.registerMBean(server, new Counter(), "counter", "test");
        // The name built above from the domain and counter must reach the registered bean, whose
        // Count comes from getCount.
        assertEquals(3, server.getAttribute(name, "Count"));
        JmxHelperUtil.unregisterMBean(server, "counter", "test");
        assertFalse(server.isRegistered(name));
        // Unregistering a name that is no longer registered must not throw either.
        JmxHelperUtil.unregisterMBean(server, "counter", "test");
    }

    @Test
    public void jndiUtilLooksTheRegistryUpOnce() throws Exception {
        TransactionSynchronizationRegistry registry = mock(TransactionSynchronizationRegistry.class);
        JndiContextFactory.bind("java:comp/TransactionSynchronizationRegistry", registry);
        // The registry bound under java:comp comes back, and the second call returns the same
        // object.
        assertSame(registry, JndiUtil.getJndiUtil().lookupTransactionSynchronizationRegistry());
        assertSame(registry, JndiUtil.getJndiUtil().lookupTransactionSynchronizationRegistry());
    }
}
