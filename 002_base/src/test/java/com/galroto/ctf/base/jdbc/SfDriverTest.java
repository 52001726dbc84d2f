/*
 * Integration tests that connect SfDriver to live databases, each falling back to a local default:
 * PostgreSQL at test.db.url, with test.db.user and test.db.password, and MySQL at test.mysql.url
 * as root with an empty password. They check that connections and statements come back as the Sf
 * wrapper types and that executed queries are logged through QueryProfile only while profiling is
 * on. They also check that an SfDriver already used for one database returns null for another
 * database's URL.
 */
package com.galroto.ctf.base.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galroto.ctf.base.LogCapture;
import com.galroto.ctf.base.SfSystemException;
import com.galroto.ctf.base.profiler.ProfileObject;
import com.galroto.ctf.base.profiler.QueryProfile;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;

import org.junit.After;
import org.junit.Test;

public class SfDriverTest {

    static final String PG_URL = System.getProperty("test.db.url", "jdbc:postgresql://127.0.0.1:5432/test");

    static Properties credentials(String user, String password) {
        Properties properties = new Properties();
        properties.setProperty("user", user);
        properties.setProperty("password", password);
        return properties;
    }

    static Connection connectPostgres(SfDriver driver) throws Exception {
        return driver.connect(PG_URL, credentials(System.getProperty("test.db.user", "postgres"),
                System.getProperty("test.db.password", "")));
    }

    /**
     * Profiling is a static switch, so it is turned off after every test to keep one test's
     * setting from leaking into the next.
     */
    @After
    public void profilingOff() {
        ProfileObject.setQueryProfilingEnabled(false);
    }

    @Test
    public void postgresStatementsAreWrappedAndProfiledWithTheirBoundValues() throws Exception {
        ProfileObject.setQueryProfilingEnabled(true);
        // The capture is opened after the connection, so anything logged while connecting is not
        // counted below.
        try (Connection conn = connectPostgres(new SfDriver()); LogCapture log = new LogCapture(QueryProfile.class)) {
            assertTrue(conn instanceof SfConnection);
            Statement statement = conn.createStatement();
            assertTrue(statement instanceof SfStatement);
            try (ResultSet rs = statement.executeQuery("select 41")) {
                rs.next();
                assertEquals(41, rs.getInt(1));
            }
            PreparedStatement prepared = conn.prepareStatement("select ? || ?");
            assertTrue(prepared instanceof SfPreparedStatement);
            prepared.setString(1, "a");
            prepared.setInt(2, 7);
            try (ResultSet rs = prepared.executeQuery()) {
                rs.next();
                assertEquals("a7", rs.getString(1));
            }
            CallableStatement callable = conn.prepareCall("{call abs(?)}");
            assertTrue(callable instanceof SfCallabableStatement);

            // There are two records, one per executed query, because preparing statements logs
            // nothing, including the callable one that never runs.
            assertEquals(2, log.records.size());
            assertTrue(log.messages().get(0), log.messages().get(0).endsWith(": select 41"));
            // The prepared statement's profile lists bound values by parameter index, here {1=a,
            // 2=7} from setString(1, "a") and setInt(2, 7).
            assertTrue(log.messages().get(1), log.messages().get(1).endsWith(": select ? || ? bind variables {1=a, 2=7}"));

            ProfileObject.setQueryProfilingEnabled(false);
            // Runs after profiling is switched off, so the record count must stay at two.
            statement.execute("select 1");
            assertEquals(2, log.records.size());
        }
    }

    @Test
    public void mysqlUrlConnectsThroughTheMysqlDriver() throws Exception {
        String url = System.getProperty("test.mysql.url", "jdbc:mysql://127.0.0.1:3306/test?useSSL=false");
        try (Connection conn = new SfDriver().connect(url, credentials("root", ""))) {
            assertTrue(conn instanceof SfConnection);
            assertEquals(5, selectSum(conn));
        }
    }

    @Test
    public void aWrapperOfAnotherDriverLeavesTheUrlToTheRegisteredDrivers() throws Exception {
        String url = System.getProperty("test.mysql.url", "jdbc:mysql://127.0.0.1:3306/test?useSSL=false");
        SfDriver postgres = new SfDriver();
        // After this instance has connected to PostgreSQL, it returns null for the MySQL URL,
        // which is the JDBC signal that it does not handle that URL. DriverManager must then find
        // another registered driver for it.
        connectPostgres(postgres).close();
        assertNull(postgres.connect(url, credentials("root", "")));
        try (Connection conn = DriverManager.getConnection(url, "root", "")) {
            assertEquals(5, selectSum(conn));
        }
    }

    private static int selectSum(Connection conn) throws Exception {
        try (ResultSet rs = conn.createStatement().executeQuery("select 2 + 3")) {
            rs.next();
            return rs.getInt(1);
        }
    }

    @Test(expected = SfSystemException.class)
    public void unknownUrlIsRefused() throws Exception {
        // An unrecognised subprotocol is rejected with SfSystemException rather than a false
        // return.
        new SfDriver().acceptsURL("jdbc:unknown://host/db");
    }
}
