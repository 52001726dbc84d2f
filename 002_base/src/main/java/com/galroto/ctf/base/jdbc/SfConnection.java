/*
 * Wraps a JDBC Connection from the driver so that each statement it creates comes back inside a
 * wrapper: createStatement yields SfStatement, prepareStatement yields SfPreparedStatement, and
 * prepareCall yields SfCallabableStatement, the last two also receiving the SQL text. Every other
 * method forwards straight to the single connection held in mConn and returns its result
 * unchanged, from transactions and metadata through savepoints, LOB factories, client info and the
 * wrapper checks. That one connection underlies every statement created here, so committing,
 * rolling back or closing through this object acts on all of them.
 */
package com.galroto.ctf.base.jdbc;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

/**
 * An SfConnection is a subclass of {@link Connection} that is
 * responsible for instantiating {@link SfStatement}.
 */
public class SfConnection implements Connection {

    /** The underlying JDBC {@link Connection}. */
    private Connection mConn;
    
    /**
     * Creates an SfConnection instance wrapped around an existing
     * JDBC {@link Connection} object.
     * 
     * @param conn The JDBC {@link Connection} object wrapped by
     * the new instance.
     */
    public SfConnection(Connection conn) {
        // The reference is stored as given, with no null check, so a null connection only fails
        // later, as a NullPointerException on the first forwarded call.
        mConn = conn;
    }

    public String nativeSQL(String sql) throws SQLException {
        return mConn.nativeSQL(sql);
    }

    public void setAutoCommit(boolean autoCommit) throws SQLException {
        // Auto-commit state lives only in the delegate and this wrapper keeps no copy, so
        // getAutoCommit reports the driver's current setting even if it was changed through an
        // unwrapped reference.
        mConn.setAutoCommit(autoCommit);
    }

    public boolean getAutoCommit() throws SQLException {
        return mConn.getAutoCommit();
    }

    public void commit() throws SQLException {
        mConn.commit();
    }

    public void rollback() throws SQLException {
        mConn.rollback();
    }

    public void close() throws SQLException {
        // There is no separate closed flag here, so isClosed reports the delegate's state, and the
        // statements already handed out depend on that same connection.
        mConn.close();
    }

    public boolean isClosed() throws SQLException {
        return mConn.isClosed();
    }

    public DatabaseMetaData getMetaData() throws SQLException {
        return mConn.getMetaData();
    }

    public void setReadOnly(boolean readOnly) throws SQLException {
        mConn.setReadOnly(readOnly);
    }

    public boolean isReadOnly() throws SQLException {
        return mConn.isReadOnly();
    }

    public void setCatalog(String catalog) throws SQLException {
        mConn.setCatalog(catalog);
    }

    public String getCatalog() throws SQLException {
        return mConn.getCatalog();
    }

    public void setTransactionIsolation(int level) throws SQLException {
        mConn.setTransactionIsolation(level);
    }

    public int getTransactionIsolation() throws SQLException {
        return mConn.getTransactionIsolation();
    }

    public SQLWarning getWarnings() throws SQLException {
        return mConn.getWarnings();
    }

    public void clearWarnings() throws SQLException {
        mConn.clearWarnings();
    }

    public Map<String, Class<?>> getTypeMap() throws SQLException {
        return mConn.getTypeMap();
    }

    public void setHoldability(int holdability) throws SQLException {
        mConn.setHoldability(holdability);
    }

    public int getHoldability() throws SQLException {
        return mConn.getHoldability();
    }

    public Savepoint setSavepoint() throws SQLException {
        // Savepoints are the driver's own objects, so the same instances can be passed back to
        // rollback(Savepoint) and releaseSavepoint, which forward them untouched.
        return mConn.setSavepoint();
    }

    public Savepoint setSavepoint(String name) throws SQLException {
        return mConn.setSavepoint(name);
    }

    public void abort(Executor executor) throws SQLException {
        mConn.abort(executor);
    }

    public void setNetworkTimeout(Executor executor, int milliseconds)
            throws SQLException {
        mConn.setNetworkTimeout(executor, milliseconds);
    }

    public int getNetworkTimeout() throws SQLException {
        return mConn.getNetworkTimeout();
    }

    public void setSchema(String schema) throws SQLException {
        mConn.setSchema(schema);
    }

    public String getSchema() throws SQLException {
        return mConn.getSchema();
    }

    public void rollback(Savepoint savepoint) throws SQLException {
        mConn.rollback(savepoint);
    }

    public void releaseSavepoint(Savepoint savepoint) throws SQLException {
        mConn.releaseSavepoint(savepoint);
    }

    //
    // end of <code>Connection</code> interface, start of statement creation.
    //
    
    public Statement createStatement() throws SQLException {
        // The driver statement is created first with the same arguments, so any SQLException from
        // the driver propagates before a wrapper exists.
        return new SfStatement(mConn.createStatement());
    }

    public Statement createStatement(int resultSetType,
            int resultSetConcurrency) throws SQLException {
        return new SfStatement(mConn.createStatement(resultSetType,
                resultSetConcurrency));
    }

    public Statement createStatement(int resultSetType,
            int resultSetConcurrency, int resultSetHoldability)
            throws SQLException {
        return new SfStatement(mConn.createStatement(resultSetType,
                resultSetConcurrency, resultSetHoldability));
    }

    public PreparedStatement prepareStatement(String sql) throws SQLException {
        // The SQL text travels with the driver statement so that SfPreparedStatement can put it
        // into its query profile next to the bound values.
        return new SfPreparedStatement(mConn.prepareStatement(sql), sql);
    }

    public PreparedStatement prepareStatement(String sql, int resultSetType,
            int resultSetConcurrency) throws SQLException {
        return new SfPreparedStatement(mConn.prepareStatement(sql,
                resultSetType, resultSetConcurrency), sql);
    }

    public PreparedStatement prepareStatement(String sql, int resultSetType,
            int resultSetConcurrency, int resultSetHoldability)
            throws SQLException {
        return new SfPreparedStatement(mConn.prepareStatement(sql,
                resultSetType, resultSetConcurrency, resultSetHoldability), sql);
    }

    public PreparedStatement prepareStatement(String sql,
            int autoGeneratedKeys) throws SQLException {
        // The generated-key and column-name variants differ only in what the driver is asked to
        // return; each still gets the same SQL and the same wrapper type.
        return new SfPreparedStatement(mConn.prepareStatement(sql,
                autoGeneratedKeys), sql);
    }

    public PreparedStatement prepareStatement(String sql,
            int[] columnIndexes) throws SQLException {
        return new SfPreparedStatement(mConn.prepareStatement(sql,
                columnIndexes), sql);
    }

    public PreparedStatement prepareStatement(String sql, String[] columnNames)
            throws SQLException {
        return new SfPreparedStatement(mConn.prepareStatement(sql,
                columnNames), sql);
    }

    public CallableStatement prepareCall(String sql) throws SQLException {
        // Callable statements get their own wrapper type and receive the SQL text just as prepared
        // statements do.
        return new SfCallabableStatement(mConn.prepareCall(sql), sql);
    }

    public CallableStatement prepareCall(String sql, int resultSetType,
            int resultSetConcurrency) throws SQLException {
        return new SfCallabableStatement(mConn.prepareCall(sql,
                resultSetType, resultSetConcurrency), sql);
    }

    public CallableStatement prepareCall(String sql, int resultSetType,
            int resultSetConcurrency, int resultSetHoldability)
            throws SQLException {
        return new SfCallabableStatement(mConn.prepareCall(sql,
                resultSetType, resultSetConcurrency, resultSetHoldability), sql);
    }

    //
    // end of statement creation, start of clob/blob factory methods.
    //
    
    public Array createArrayOf(String typeName, Object[] elements)
            throws SQLException {
        // The array, LOB, XML and struct factories return the driver's objects directly; only
        // statement creation is intercepted.
        return mConn.createArrayOf(typeName, elements);
    }

    public Blob createBlob() throws SQLException {
        return mConn.createBlob();
    }

    public Clob createClob() throws SQLException {
        return mConn.createClob();
    }

    public NClob createNClob() throws SQLException {
        return mConn.createNClob();
    }

    public SQLXML createSQLXML() throws SQLException {
        return mConn.createSQLXML();
    }

    public Struct createStruct(String typeName, Object[] attributes) throws
            SQLException {
        return mConn.createStruct(typeName, attributes);
    }

    public Properties getClientInfo() throws SQLException {
        return mConn.getClientInfo();
    }

    public String getClientInfo(String name) throws SQLException {
        return mConn.getClientInfo(name);
    }

    public boolean isValid(int timeout) throws SQLException {
        return mConn.isValid(timeout);
    }

    public void setClientInfo(Properties properties)
            throws SQLClientInfoException {
        // Failures keep their declared type: an SQLClientInfoException from the delegate passes
        // through unchanged.
        mConn.setClientInfo(properties);
    }

    public void setClientInfo(String name,
            String value)throws SQLClientInfoException {
        mConn.setClientInfo(name, value);
    }

    public void setTypeMap(Map<String, Class<?>> map) throws SQLException {
        mConn.setTypeMap(map);
    }

    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        // Wrapper queries are answered by the driver connection, so
        // isWrapperFor(SfConnection.class) is decided by the delegate and not by this class.
        return mConn.isWrapperFor(iface);
    }

    public <T> T unwrap(Class<T> iface) throws SQLException {
        // Whatever unwrap yields comes from the driver, so statements created from that object are
        // not wrapped by this class.
        return mConn.unwrap(iface);
    }

}
