/*
 * Wraps a driver PreparedStatement to capture its SQL text and the values bound to it, and to time
 * its execution when query profiling is on. The scalar, date-time, object, URL and null setters
 * first record the value in mBindVariables under its parameter index and then forward to the
 * driver, while the stream, LOB, ref, array, RowId, XML and a few other setters only forward.
 * execute, executeQuery and executeUpdate check ProfileObject.isQueryProfilingEnabled() and, when
 * it is true, open a QueryProfile with the query id, SQL and recorded bindings before calling the
 * driver and end it afterwards. Recorded bindings persist across executions until clearParameters
 * empties them, as JDBC parameter values do.
 */
package com.galroto.ctf.base.jdbc;

import com.galroto.ctf.base.SfSystemException;
import com.galroto.ctf.base.profiler.ProfileObject;
import com.galroto.ctf.base.profiler.QueryProfile;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;
import java.util.TreeMap;

/**
 * The profiling version of PreparedStatement implementation.
 */
public class SfPreparedStatement extends SfStatement implements PreparedStatement {

    /**
     * The same object the superclass was built with, kept here typed as PreparedStatement so the
     * parameter and execute methods can be called without casts.
     */
    private PreparedStatement mPreparedStatement;
    /**
     * SQL text passed to every QueryProfile. It is null after the one-argument constructor unless
     * setSql is called later from within this package.
     */
    private String mSql;
    /**
     * Bound values keyed by Integer parameter index. The TreeMap keeps them sorted by index, so
     * parameter 1 precedes 2 whatever the binding order. Rebinding an index overwrites the old
     * value, and null values are stored for setNull. Keys must stay mutually comparable, which
     * holds while only int indexes are put.
     */
    private Map<Object, Object> mBindVariables;

    public SfPreparedStatement(PreparedStatement preparedStatement) {
        // Delegates with a null SQL: bindings are still recorded, but profiles carry no SQL text.
        this(preparedStatement, null);
    }

    public SfPreparedStatement(PreparedStatement preparedStatement, String sql) {
        // The superclass receives the same driver statement, so methods inherited from SfStatement
        // act on the object this class binds parameters on.
        super(preparedStatement);
        mPreparedStatement = preparedStatement;
        mBindVariables = new TreeMap<Object, Object>();
        setSql(sql);
    }

    /**
     * Sets the SQL string for the statement.
     *
     * @param sql The string to be set.
     */
    void setSql(String sql) {
        mSql = sql;
    }

    /**
     * Returns the SQL string for this statement.
     *
     * @return The string to be returned.
     */
    String getSql() {
        return mSql;
    }

    public void setNull(int parameterIndex, int sqlType) throws SQLException {
        // Storing null marks the index as bound to SQL NULL; containsKey still tells it apart from
        // an index that was never set.
        mBindVariables.put(parameterIndex, null);
        mPreparedStatement.setNull(parameterIndex, sqlType);
    }

    public void setBoolean(int parameterIndex, boolean x) throws SQLException {
        mBindVariables.put(parameterIndex, x);
        mPreparedStatement.setBoolean(parameterIndex, x);
    }

    public void setByte(int parameterIndex, byte x) throws SQLException {
        // Widened to Integer before it is recorded, so a byte of -5 is stored as Integer -5, the
        // same type setInt records, while the driver still receives the original byte.
        mBindVariables.put(parameterIndex, (int) x);
        mPreparedStatement.setByte(parameterIndex, x);
    }

    public void setShort(int parameterIndex, short x) throws SQLException {
        mBindVariables.put(parameterIndex, (int) x);
        mPreparedStatement.setShort(parameterIndex, x);
    }

    public void setInt(int parameterIndex, int x) throws SQLException {
        mBindVariables.put(parameterIndex, x);
        mPreparedStatement.setInt(parameterIndex, x);
    }

    public void setLong(int parameterIndex, long x) throws SQLException {
        mBindVariables.put(parameterIndex, x);
        mPreparedStatement.setLong(parameterIndex, x);
    }

    public void setFloat(int parameterIndex, float x) throws SQLException {
        mBindVariables.put(parameterIndex, x);
        mPreparedStatement.setFloat(parameterIndex, x);
    }

    public void setDouble(int parameterIndex, double x) throws SQLException {
        mBindVariables.put(parameterIndex, x);
        mPreparedStatement.setDouble(parameterIndex, x);
    }

    public void setBigDecimal(int parameterIndex, BigDecimal x) throws SQLException {
        mPreparedStatement.setBigDecimal(parameterIndex, x);
    }

    public void setString(int parameterIndex, String x) throws SQLException {
        mBindVariables.put(parameterIndex, x);
        mPreparedStatement.setString(parameterIndex, x);
    }

    public void setBytes(int parameterIndex, byte[] x) throws SQLException {
        mPreparedStatement.setBytes(parameterIndex, x);
    }

    public void setDate(int parameterIndex, Date x) throws SQLException {
        mBindVariables.put(parameterIndex, x);
        mPreparedStatement.setDate(parameterIndex, x);
    }

    public void setTime(int parameterIndex, Time x) throws SQLException {
        mBindVariables.put(parameterIndex, x);
        mPreparedStatement.setTime(parameterIndex, x);
    }

    public void setTimestamp(int parameterIndex, Timestamp x) throws SQLException {
        mBindVariables.put(parameterIndex, x);
        mPreparedStatement.setTimestamp(parameterIndex, x);
    }

    // TODO: Implement bind variable hook for LOBs.
    public void setAsciiStream(int parameterIndex, InputStream x, int length)
            throws SQLException {
        mPreparedStatement.setAsciiStream(parameterIndex, x, length);
    }

    public void setUnicodeStream(int parameterIndex, InputStream x, int length)
            throws SQLException {
        // Always throws SfSystemException and never reaches the driver, whatever the arguments.
        throw new SfSystemException("setUnicodeStream(int,InputStream,int) is " +
                "depricated. No suggestions available.");
    }

    public void setBinaryStream(int parameterIndex, InputStream x, int length)
            throws SQLException {
        mPreparedStatement.setBinaryStream(parameterIndex, x, length);
    }

    public void clearParameters() throws SQLException {
        // The map is emptied before the driver call, so the recorded bindings are already cleared
        // even if the driver then throws.
        mBindVariables.clear();
        mPreparedStatement.clearParameters();
    }

    public void setObject(int parameterIndex, Object x, int targetSqlType,
                          int scale) throws SQLException {
        // The value is recorded as passed, before any conversion the driver applies for
        // targetSqlType and scale; a String "12.50" bound as DECIMAL is stored as that string.
        mBindVariables.put(parameterIndex, x);
        mPreparedStatement.setObject(parameterIndex, x, targetSqlType, scale);
    }

    public void setObject(int parameterIndex, Object x, int targetSqlType)
            throws SQLException {
        mBindVariables.put(parameterIndex, x);
        mPreparedStatement.setObject(parameterIndex, x, targetSqlType);
    }

    public void setObject(int parameterIndex, Object x) throws SQLException {
        mBindVariables.put(parameterIndex, x);
        mPreparedStatement.setObject(parameterIndex, x);
    }

    public void addBatch() throws SQLException {
        // mBindVariables is left as it is: it holds only the latest value for each index, not one
        // entry per batched row.
        mPreparedStatement.addBatch();
    }

    // TODO: Implement bind variable hook for LOBs.
    public void setCharacterStream(int parameterIndex, Reader reader, int length)
            throws SQLException {
        mPreparedStatement.setCharacterStream(parameterIndex, reader, length);
    }

    public void setRef(int i, Ref x) throws SQLException {
        mPreparedStatement.setRef(i, x);
    }

    public void setBlob(int i, Blob x) throws SQLException {
        mPreparedStatement.setBlob(i, x);
    }

    public void setClob(int i, Clob x) throws SQLException {
        mPreparedStatement.setClob(i, x);
    }

    public void setArray(int i, Array x) throws SQLException {
        mPreparedStatement.setArray(i, x);
    }

    public ResultSetMetaData getMetaData() throws SQLException {
        return mPreparedStatement.getMetaData();
    }

    public void setDate(int parameterIndex, Date x, Calendar cal)
            throws SQLException {
        // Only the value is recorded; the Calendar that tells the driver how to interpret it is
        // not kept.
        mBindVariables.put(parameterIndex, x);
        mPreparedStatement.setDate(parameterIndex, x, cal);
    }

    public void setTime(int parameterIndex, Time x, Calendar cal)
            throws SQLException {
         mBindVariables.put(parameterIndex, x);
        mPreparedStatement.setTime(parameterIndex, x, cal);
    }

    public void setTimestamp(int parameterIndex, Timestamp x, Calendar cal)
            throws SQLException {
        mBindVariables.put(parameterIndex, x);
        mPreparedStatement.setTimestamp(parameterIndex, x, cal);
    }

    public void setNull(int paramIndex, int sqlType, String typeName)
            throws SQLException {
        mBindVariables.put(paramIndex, null);
        mPreparedStatement.setNull(paramIndex, sqlType, typeName);
    }

    public void setURL(int parameterIndex, URL x) throws SQLException {
        mBindVariables.put(parameterIndex, x);
        mPreparedStatement.setURL(parameterIndex, x);
    }

    public ParameterMetaData getParameterMetaData() throws SQLException {
        return mPreparedStatement.getParameterMetaData();
    }

    public boolean execute() throws SQLException {
        // The flag is read on every call rather than once at construction, so its value at
        // execution time decides. The profile starts before the driver runs and end() is called
        // once it returns; if the driver throws, end() is not reached and the exception propagates
        // unchanged.
        if (ProfileObject.isQueryProfilingEnabled()) {
            QueryProfile queryProfile = new QueryProfile(getQueryId(), mSql, mBindVariables);
            boolean result = mPreparedStatement.execute();
            queryProfile.end();
            return result;
        } else {
            return mPreparedStatement.execute();
        }
    }

    public ResultSet executeQuery() throws SQLException {
        if (ProfileObject.isQueryProfilingEnabled()) {
            QueryProfile queryProfile = new QueryProfile(getQueryId(), mSql, mBindVariables);
            // Only the driver's executeQuery call is timed: end() runs before the ResultSet is
            // returned, so reading rows falls outside the profile. The ResultSet is the driver's
            // own and is not wrapped.
            ResultSet result = mPreparedStatement.executeQuery();
            queryProfile.end();
            return result;
        } else {
            return mPreparedStatement.executeQuery();
        }
    }

    public int executeUpdate() throws SQLException {
        if (ProfileObject.isQueryProfilingEnabled()) {
            // Same pattern for updates; the count is returned as the driver reports it, e.g. 3 for
            // an UPDATE that touches three rows.
            QueryProfile queryProfile = new QueryProfile(getQueryId(), mSql, mBindVariables);
            int result = mPreparedStatement.executeUpdate();
            queryProfile.end();
            return result;
        } else {
            return mPreparedStatement.executeUpdate();
        }
    }

    public void setAsciiStream(int parameterIndex, InputStream x)
            throws SQLException {
        mPreparedStatement.setAsciiStream(parameterIndex, x);
    }

    public void setAsciiStream(int parameterIndex, InputStream x, long length)
            throws SQLException {
        mPreparedStatement.setAsciiStream(parameterIndex, x, length);
    }

    public void setBinaryStream(int parameterIndex, InputStream x)
            throws SQLException {
        mPreparedStatement.setBinaryStream(parameterIndex, x);
    }

    public void setBinaryStream(int parameterIndex, InputStream x, long length)
            throws SQLException {
        mPreparedStatement.setBinaryStream(parameterIndex, x, length);
    }

    public void setBlob(int parameterIndex,
            InputStream inputStream) throws SQLException {
        mPreparedStatement.setBlob(parameterIndex, inputStream);
    }

    public void setBlob(int parameterIndex, InputStream inputStream,
            long length) throws SQLException {
        mPreparedStatement.setBlob(parameterIndex, inputStream, length);
    }

    public void setCharacterStream(int parameterIndex, Reader reader)
            throws SQLException {
        mPreparedStatement.setCharacterStream(parameterIndex, reader);
    }

    public void setCharacterStream(int parameterIndex, Reader reader,
            long length) throws SQLException {
        mPreparedStatement.setCharacterStream(parameterIndex, reader, length);
    }

    public void setClob(int parameterIndex, Reader reader) throws SQLException {
        mPreparedStatement.setClob(parameterIndex, reader);
    }

    public void setClob(int parameterIndex, Reader reader, long length)
            throws SQLException {
        mPreparedStatement.setClob(parameterIndex, reader, length);
    }

    public void setNCharacterStream(int parameterIndex, Reader value)
            throws SQLException {
        mPreparedStatement.setNCharacterStream(parameterIndex, value);
    }

    public void setNCharacterStream(int parameterIndex, Reader value,
            long length) throws SQLException {
        mPreparedStatement.setNCharacterStream(parameterIndex, value, length);
    }

    public void setNClob(int parameterIndex, NClob value) throws SQLException {
        mPreparedStatement.setNClob(parameterIndex, value);
    }

    public void setNClob(int parameterIndex, Reader reader) throws SQLException {
        mPreparedStatement.setNClob(parameterIndex, reader);
    }

    public void setNClob(int parameterIndex, Reader reader, long length)
            throws SQLException {
        mPreparedStatement.setNClob(parameterIndex, reader, length);
    }

    public void setNString(int parameterIndex, String value)
            throws SQLException {
        mPreparedStatement.setNString(parameterIndex, value);
    }

    public void setRowId(int parameterIndex, RowId x) throws SQLException {
        mPreparedStatement.setRowId(parameterIndex, x);
    }

    public void setSQLXML(int parameterIndex, SQLXML xmlObject)
            throws SQLException {
        mPreparedStatement.setSQLXML(parameterIndex, xmlObject);
    }
}
