/*
 * Wraps a JDBC CallableStatement so that it can be used as an SfPreparedStatement and still expose
 * the callable-statement API. The same statement object is passed to the SfPreparedStatement
 * constructor and also kept in a field typed as CallableStatement, so the methods declared here
 * can reach callable-only calls without a cast. Out-parameter registration, index-based getters,
 * and name-based setters and getters are forwarded unchanged, so results, SQL NULL handling and
 * exceptions come from the driver. The one exception is getBigDecimal(int,int), which refuses the
 * call. Methods not declared here, such as index-based setters and execute, come from
 * SfPreparedStatement.
 */
package com.galroto.ctf.base.jdbc;

import com.galroto.ctf.base.SfSystemException;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
 * Only methods that CallableStatement adds on top of PreparedStatement are declared here; the rest
 * are inherited from SfPreparedStatement, which receives the same driver object.
 */
public class SfCallabableStatement extends SfPreparedStatement implements
        CallableStatement {
    /**
     * This refers to the same object given to super, typed as CallableStatement for forwarding. It
     * is assigned only in the two-argument constructor and is not checked for null, so a null
     * statement makes each forwarding method below throw NullPointerException.
     */
    private CallableStatement mCallableStatement;

    /**
     * Used when no SQL text is at hand; it chains to the two-argument constructor, so
     * SfPreparedStatement receives null as the SQL text.
     */
    public SfCallabableStatement(CallableStatement callableStatement) {
        this(callableStatement, null);
    }

    public SfCallabableStatement(CallableStatement callableStatement,
            String sql) {
        // Java requires super to run first, so the superclass is set up before the field is
        // filled. A method of this class called from the superclass constructor would still see a
        // null field.
        super(callableStatement, sql);
        mCallableStatement = callableStatement;
    }

    /**
     * Under JDBC, out parameters must be registered before the statement runs and read after it
     * runs. Indexes are 1-based, so the first placeholder in the call text is index 1.
     */
    public void registerOutParameter(int parameterIndex, int sqlType)
            throws SQLException {
        mCallableStatement.registerOutParameter(parameterIndex, sqlType);
    }

    /**
     * The scale gives the digits after the decimal point for NUMERIC or DECIMAL out parameters.
     * For example, scale 2 lets a value come back as 12.34.
     */
    public void registerOutParameter(int parameterIndex, int sqlType, int scale)
            throws SQLException {
        mCallableStatement.registerOutParameter(parameterIndex, sqlType, scale);
    }

    /**
     * This reports on the last value read from this statement. Because each getter here forwards
     * to the same driver object, the driver's record of that read stays correct. For example, if
     * getInt returned 0, wasNull tells you whether that 0 was a real zero or SQL NULL.
     */
    public boolean wasNull() throws SQLException {
        return mCallableStatement.wasNull();
    }

    /**
     * The index-based getters read out parameters after execution, using the same 1-based
     * numbering as registerOutParameter. A getter only returns a useful value if the parameter was
     * registered before execution.
     */
    public String getString(int parameterIndex) throws SQLException {
        return mCallableStatement.getString(parameterIndex);
    }

    public boolean getBoolean(int parameterIndex) throws SQLException {
        return mCallableStatement.getBoolean(parameterIndex);
    }

    public byte getByte(int parameterIndex) throws SQLException {
        return mCallableStatement.getByte(parameterIndex);
    }

    public short getShort(int parameterIndex) throws SQLException {
        return mCallableStatement.getShort(parameterIndex);
    }

    /**
     * For primitive getters such as this one, a SQL NULL comes back as 0 (or false for
     * getBoolean), so use wasNull to tell the two apart.
     */
    public int getInt(int parameterIndex) throws SQLException {
        return mCallableStatement.getInt(parameterIndex);
    }

    public long getLong(int parameterIndex) throws SQLException {
        return mCallableStatement.getLong(parameterIndex);
    }

    public float getFloat(int parameterIndex) throws SQLException {
        return mCallableStatement.getFloat(parameterIndex);
    }

    public double getDouble(int parameterIndex) throws SQLException {
        return mCallableStatement.getDouble(parameterIndex);
    }

    /**
     * This overload is not forwarded to the driver. Every call throws SfSystemException, and the
     * message points callers to getBigDecimal(int), which takes its scale from the stored value.
     */
    public BigDecimal getBigDecimal(int parameterIndex, int scale)
            throws SQLException {
        throw new SfSystemException(
                "getBigDecimal(int,int) is depricated, use getBigDecimal(int)");
    }

    public byte[] getBytes(int parameterIndex) throws SQLException {
        return mCallableStatement.getBytes(parameterIndex);
    }

    public Date getDate(int parameterIndex) throws SQLException {
        return mCallableStatement.getDate(parameterIndex);
    }

    public Time getTime(int parameterIndex) throws SQLException {
        return mCallableStatement.getTime(parameterIndex);
    }

    public Timestamp getTimestamp(int parameterIndex) throws SQLException {
        return mCallableStatement.getTimestamp(parameterIndex);
    }

    public Object getObject(int parameterIndex) throws SQLException {
        return mCallableStatement.getObject(parameterIndex);
    }

    /**
     * The returned BigDecimal keeps the scale the database supplied. For example, a NUMERIC(10,2)
     * value comes back as 12.30, not 12.3.
     */
    public BigDecimal getBigDecimal(int parameterIndex) throws SQLException {
        return mCallableStatement.getBigDecimal(parameterIndex);
    }

    /**
     * The name-based setters bind input values to parameters identified by name rather than
     * position. This overload and setBinaryStream just below take an int length, and the
     * long-length versions further down cover larger streams.
     */
    public void setAsciiStream(String parameterName, InputStream x, int length)
            throws SQLException {
        mCallableStatement.setAsciiStream(parameterName, x, length);
    }

    public void setBinaryStream(String parameterName, InputStream x, int length)
            throws SQLException {
        mCallableStatement.setBinaryStream(parameterName, x, length);
    }

    /**
     * Without a target type, the driver chooses the SQL type from the Java class of x. The
     * overloads below let the caller fix the SQL type, and optionally the scale, instead.
     */
    public void setObject(String parameterName, Object x) throws SQLException {
        mCallableStatement.setObject(parameterName, x);
    }

    public void setObject(String parameterName, Object x, int targetSqlType)
            throws SQLException {
        mCallableStatement.setObject(parameterName, x, targetSqlType);
    }

    public void setObject(String parameterName, Object x, int targetSqlType,
            int scale) throws SQLException {
        mCallableStatement.setObject(parameterName, x, targetSqlType, scale);
    }

    public Ref getRef(int parameterIndex) throws SQLException {
        return mCallableStatement.getRef(parameterIndex);
    }

    public Blob getBlob(int parameterIndex) throws SQLException {
        return mCallableStatement.getBlob(parameterIndex);
    }

    public Clob getClob(int parameterIndex) throws SQLException {
        return mCallableStatement.getClob(parameterIndex);
    }

    public Array getArray(int parameterIndex) throws SQLException {
        return mCallableStatement.getArray(parameterIndex);
    }

    public Date getDate(int parameterIndex, Calendar cal) throws SQLException {
        return mCallableStatement.getDate(parameterIndex, cal);
    }

    public Time getTime(int parameterIndex, Calendar cal) throws SQLException {
        return mCallableStatement.getTime(parameterIndex, cal);
    }

    public Timestamp getTimestamp(int parameterIndex, Calendar cal)
            throws SQLException {
        return mCallableStatement.getTimestamp(parameterIndex, cal);
    }

    /**
     * The type name identifies a user-defined or REF out parameter, for which the sqlType code
     * alone is not enough.
     */
    public void registerOutParameter(int paramIndex, int sqlType, String typeName)
            throws SQLException {
        mCallableStatement.registerOutParameter(paramIndex, sqlType, typeName);
    }

    /**
     * These name-based registration overloads mirror the index-based ones above: plain, with
     * scale, and with type name.
     */
    public void registerOutParameter(String parameterName, int sqlType)
            throws SQLException {
        mCallableStatement.registerOutParameter(parameterName, sqlType);
    }

    public void registerOutParameter(String parameterName, int sqlType,
            int scale) throws SQLException {
        mCallableStatement.registerOutParameter(parameterName, sqlType, scale);
    }

    public void registerOutParameter(String parameterName, int sqlType,
            String typeName) throws SQLException {
        mCallableStatement.registerOutParameter(parameterName, sqlType, typeName);
    }

    public URL getURL(int parameterIndex) throws SQLException {
        return mCallableStatement.getURL(parameterIndex);
    }

    public void setURL(String parameterName, URL val) throws SQLException {
        mCallableStatement.setURL(parameterName, val);
    }

    /**
     * This binds SQL NULL by name. The sqlType tells the driver which SQL type the NULL stands
     * for.
     */
    public void setNull(String parameterName, int sqlType) throws SQLException {
        mCallableStatement.setNull(parameterName, sqlType);
    }

    public void setBoolean(String parameterName, boolean x) throws SQLException {
        mCallableStatement.setBoolean(parameterName, x);
    }

    public void setByte(String parameterName, byte x) throws SQLException {
        mCallableStatement.setByte(parameterName, x);
    }

    public void setShort(String parameterName, short x) throws SQLException {
        mCallableStatement.setShort(parameterName, x);
    }

    public void setInt(String parameterName, int x) throws SQLException {
        mCallableStatement.setInt(parameterName, x);
    }

    public void setLong(String parameterName, long x) throws SQLException {
        mCallableStatement.setLong(parameterName, x);
    }

    public void setFloat(String parameterName, float x) throws SQLException {
        mCallableStatement.setFloat(parameterName, x);
    }

    public void setDouble(String parameterName, double x) throws SQLException {
        mCallableStatement.setDouble(parameterName, x);
    }

    public void setBigDecimal(String parameterName, BigDecimal x)
            throws SQLException {
        mCallableStatement.setBigDecimal(parameterName, x);
    }

    public void setString(String parameterName, String x) throws SQLException {
        mCallableStatement.setString(parameterName, x);
    }

    public void setBytes(String parameterName, byte[] x) throws SQLException {
        mCallableStatement.setBytes(parameterName, x);
    }

    public void setDate(String parameterName, Date x) throws SQLException {
        mCallableStatement.setDate(parameterName, x);
    }

    public void setTime(String parameterName, Time x) throws SQLException {
        mCallableStatement.setTime(parameterName, x);
    }

    public void setTimestamp(String parameterName, Timestamp x)
            throws SQLException {
        mCallableStatement.setTimestamp(parameterName, x);
    }

    /**
     * This int-length overload is kept next to the long-length overload declared near the end.
     * Both forward their arguments as given.
     */
    public void setCharacterStream(String parameterName, Reader reader,
            int length) throws SQLException {
        mCallableStatement.setCharacterStream(parameterName, reader, length);
    }

    /**
     * The Calendar supplies the time zone the driver uses to build the SQL value. This overload
     * and the Time and Timestamp versions below work the same way.
     */
    public void setDate(String parameterName, Date x, Calendar cal)
            throws SQLException {
        mCallableStatement.setDate(parameterName, x, cal);
    }

    public void setTime(String parameterName, Time x, Calendar cal)
            throws SQLException {
        mCallableStatement.setTime(parameterName, x, cal);
    }

    public void setTimestamp(String parameterName, Timestamp x, Calendar cal)
            throws SQLException {
        mCallableStatement.setTimestamp(parameterName, x, cal);
    }

    /**
     * The type name is used when the NULL is for a user-defined or REF parameter.
     */
    public void setNull(String parameterName, int sqlType, String typeName)
            throws SQLException {
        mCallableStatement.setNull(parameterName, sqlType, typeName);
    }

    /**
     * The name-based getters read the same out parameters as the index-based ones, with the name
     * chosen when registerOutParameter was given a name. Primitive versions also return 0 or false
     * for SQL NULL.
     */
    public String getString(String parameterName) throws SQLException {
        return mCallableStatement.getString(parameterName);
    }

    public boolean getBoolean(String parameterName) throws SQLException {
        return mCallableStatement.getBoolean(parameterName);
    }

    public byte getByte(String parameterName) throws SQLException {
        return mCallableStatement.getByte(parameterName);
    }

    public short getShort(String parameterName) throws SQLException {
        return mCallableStatement.getShort(parameterName);
    }

    public int getInt(String parameterName) throws SQLException {
        return mCallableStatement.getInt(parameterName);
    }

    public long getLong(String parameterName) throws SQLException {
        return mCallableStatement.getLong(parameterName);
    }

    public float getFloat(String parameterName) throws SQLException {
        return mCallableStatement.getFloat(parameterName);
    }

    public double getDouble(String parameterName) throws SQLException {
        return mCallableStatement.getDouble(parameterName);
    }

    public byte[] getBytes(String parameterName) throws SQLException {
        return mCallableStatement.getBytes(parameterName);
    }

    public Date getDate(String parameterName) throws SQLException {
        return mCallableStatement.getDate(parameterName);
    }

    public Time getTime(String parameterName) throws SQLException {
        return mCallableStatement.getTime(parameterName);
    }

    public Timestamp getTimestamp(String parameterName) throws SQLException {
        return mCallableStatement.getTimestamp(parameterName);
    }

    /**
     * The Java class of the result is chosen by the driver from the registered SQL type.
     */
    public Object getObject(String parameterName) throws SQLException {
        return mCallableStatement.getObject(parameterName);
    }

    public BigDecimal getBigDecimal(String parameterName) throws SQLException {
        return mCallableStatement.getBigDecimal(parameterName);
    }

    public Ref getRef(String parameterName) throws SQLException {
        return mCallableStatement.getRef(parameterName);
    }

    public Blob getBlob(String parameterName) throws SQLException {
        return mCallableStatement.getBlob(parameterName);
    }

    public Clob getClob(String parameterName) throws SQLException {
        return mCallableStatement.getClob(parameterName);
    }

    public Array getArray(String parameterName) throws SQLException {
        return mCallableStatement.getArray(parameterName);
    }

    public Date getDate(String parameterName, Calendar cal) throws SQLException {
        return mCallableStatement.getDate(parameterName, cal);
    }

    public Time getTime(String parameterName, Calendar cal) throws SQLException {
        return mCallableStatement.getTime(parameterName, cal);
    }

    public Timestamp getTimestamp(String parameterName, Calendar cal)
            throws SQLException {
        return mCallableStatement.getTimestamp(parameterName, cal);
    }

    public URL getURL(String parameterName) throws SQLException {
        return mCallableStatement.getURL(parameterName);
    }

    /**
     * Each call returns the driver's Reader for the out parameter. Reading it is up to the caller.
     */
    public Reader getCharacterStream(int parameterIndex) throws SQLException {
        return mCallableStatement.getCharacterStream(parameterIndex);
    }

    public Reader getCharacterStream(String parameterName) throws SQLException {
        return mCallableStatement.getCharacterStream(parameterName);
    }

    public Reader getNCharacterStream(int parameterIndex) throws SQLException {
        return mCallableStatement.getNCharacterStream(parameterIndex);
    }

    public Reader getNCharacterStream(String parameterName) throws SQLException {
        return mCallableStatement.getNCharacterStream(parameterName);
    }

    public NClob getNClob(int parameterIndex) throws SQLException {
        return mCallableStatement.getNClob(parameterIndex);
    }

    public NClob getNClob(String parameterName) throws SQLException {
        return mCallableStatement.getNClob(parameterName);
    }

    public String getNString(int parameterIndex) throws SQLException {
        return mCallableStatement.getNString(parameterIndex);
    }

    public String getNString(String parameterName) throws SQLException {
        return mCallableStatement.getNString(parameterName);
    }

    /**
     * This asks the driver to convert the out parameter to the given Java class. The conversion
     * comes from the driver, so an unsupported class throws SQLException.
     */
    public <T> T getObject(String parameterName, Class<T> type)
            throws SQLException {
        return mCallableStatement.getObject(parameterName, type);
    }

    public <T> T getObject(int parameterIndex, Class<T> type)
            throws SQLException {
        return mCallableStatement.getObject(parameterIndex, type);
    }

    /**
     * The map links SQL user-defined type names to Java classes. Overloads that take a map use it,
     * not the connection's default type map, for this one read.
     */
    public Object getObject(int parameterIndex, Map<String, Class<?>> map)
            throws SQLException {
        return mCallableStatement.getObject(parameterIndex, map);
    }

    public Object getObject(String parameterName, Map<String, Class<?>> map)
            throws SQLException {
        return mCallableStatement.getObject(parameterName, map);
    }

    public RowId getRowId(int parameterIndex) throws SQLException {
        return mCallableStatement.getRowId(parameterIndex);
    }

    public RowId getRowId(String parameterName) throws SQLException {
        return mCallableStatement.getRowId(parameterName);
    }

    public SQLXML getSQLXML(int parameterIndex) throws SQLException {
        return mCallableStatement.getSQLXML(parameterIndex);
    }

    public SQLXML getSQLXML(String parameterName) throws SQLException {
        return mCallableStatement.getSQLXML(parameterName);
    }

    /**
     * Stream setters without a length leave it to the driver to read until the stream ends. Set
     * the value before execution, because that is when the stream is read.
     */
    public void setAsciiStream(String parameterName, InputStream x)
            throws SQLException {
        mCallableStatement.setAsciiStream(parameterName, x);
    }

    /**
     * The long length lets streams over Integer.MAX_VALUE bytes be described. The int overload
     * declared near the top cannot do this.
     */
    public void setAsciiStream(String parameterName, InputStream x, long length)
            throws SQLException {
        mCallableStatement.setAsciiStream(parameterName, x, length);
    }

    public void setBinaryStream(String parameterName, InputStream x)
            throws SQLException {
        mCallableStatement.setBinaryStream(parameterName, x);
    }

    public void setBinaryStream(String parameterName, InputStream x,
            long length) throws SQLException {
        mCallableStatement.setBinaryStream(parameterName, x, length);
    }

    public void setBlob(String parameterName, Blob x) throws SQLException {
        mCallableStatement.setBlob(parameterName, x);
    }

    /**
     * An InputStream becomes BLOB data, while the Blob overload above binds an existing Blob
     * object.
     */
    public void setBlob(String parameterName, InputStream inputStream)
            throws SQLException {
        mCallableStatement.setBlob(parameterName, inputStream);
    }

    public void setBlob(String parameterName, InputStream inputStream,
            long length) throws SQLException {
        mCallableStatement.setBlob(parameterName, inputStream, length);
    }

    public void setCharacterStream(String parameterName, Reader reader)
            throws SQLException {
        mCallableStatement.setCharacterStream(parameterName, reader);
    }

    public void setCharacterStream(String parameterName, Reader reader,
            long length) throws SQLException {
        mCallableStatement.setCharacterStream(parameterName, reader, length);
    }

    public void setClob(String parameterName, Clob x) throws SQLException {
        mCallableStatement.setClob(parameterName, x);
    }

    /**
     * A Reader becomes CLOB data. The length overload below tells the driver how many characters
     * to expect.
     */
    public void setClob(String parameterName, Reader reader)
            throws SQLException {
        mCallableStatement.setClob(parameterName, reader);
    }

    public void setClob(String parameterName, Reader reader, long length)
            throws SQLException {
        mCallableStatement.setClob(parameterName, reader, length);
    }

    public void setNCharacterStream(String parameterName, Reader value)
            throws SQLException {
        mCallableStatement.setNCharacterStream(parameterName, value);
    }

    public void setNCharacterStream(String parameterName, Reader value,
            long length) throws SQLException {
        mCallableStatement.setNCharacterStream(parameterName, value, length);
    }

    /**
     * The N-prefixed setters here and below are for national character data, with NClob and Reader
     * overloads like those for Clob.
     */
    public void setNClob(String parameterName, NClob value) throws SQLException {
        mCallableStatement.setNClob(parameterName, value);
    }

    public void setNClob(String parameterName, Reader reader)
            throws SQLException {
        mCallableStatement.setNClob(parameterName, reader);
    }

    public void setNClob(String parameterName, Reader reader, long length)
            throws SQLException {
        mCallableStatement.setNClob(parameterName, reader, length);
    }

    /**
     * Both the value and the error come from the driver's setNString, with no check in this
     * wrapper.
     */
    public void setNString(String parameterName, String value)
            throws SQLException {
        mCallableStatement.setNString(parameterName, value);
    }

    public void setRowId(String parameterName, RowId x) throws SQLException {
        mCallableStatement.setRowId(parameterName, x);
    }

    /**
     * This binds an SQLXML object by name, forwarded as given.
     */
    public void setSQLXML(String parameterName, SQLXML xmlObject)
            throws SQLException {
        mCallableStatement.setSQLXML(parameterName, xmlObject);
    }

}
