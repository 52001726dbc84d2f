package com.galroto.ctf.example;

import com.galroto.ctf.base.jdbc.SfDriver;
import com.galroto.ctf.base.profiler.ProfileObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;

/**
 * Opens a connection through SfDriver with query profiling on, runs a query and a prepared
 * statement, and prints their results; the profiles appear in the log (standard error).
 * Arguments: JDBC URL, user, password (default: the local PostgreSQL database test as postgres).
 */
public class ProfiledQueries {

    public static void main(String[] args) throws Exception {
        String url = args.length > 0 ? args[0] : "jdbc:postgresql://127.0.0.1:5432/test";
        Properties credentials = new Properties();
        credentials.setProperty("user", args.length > 1 ? args[1] : "postgres");
        credentials.setProperty("password", args.length > 2 ? args[2] : "");

        ProfileObject.setQueryProfilingEnabled(true);
        try (Connection conn = new SfDriver().connect(url, credentials)) {
            try (ResultSet rs = conn.createStatement().executeQuery("select version()")) {
                rs.next();
                System.out.println("server: " + rs.getString(1));
            }
            PreparedStatement prepared = conn.prepareStatement("select ? * ?");
            prepared.setInt(1, 6);
            prepared.setInt(2, 7);
            try (ResultSet rs = prepared.executeQuery()) {
                rs.next();
                System.out.println("6 * 7 = " + rs.getInt(1));
            }
        }
    }
}
