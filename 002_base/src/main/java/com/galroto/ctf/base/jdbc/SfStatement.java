/*
 * Wraps a JDBC Statement so that every call is forwarded to it, while the methods that run SQL are
 * also timed with a QueryProfile whenever ProfileObject reports query profiling enabled. Each
 * wrapper takes a process-wide sequence number at construction, and that number becomes the query
 * id passed to every profile it creates. Plain execute, executeQuery and executeUpdate profile the
 * SQL string they receive. Batches instead gather their SQL in addBatch and hand the gathered text
 * to one profile in executeBatch, so only addBatch calls made before executeBatch show up in that
 * profile.
 */
package com.galroto.ctf.base.jdbc;

import com.galroto.ctf.base.profiler.ProfileObject;
import com.galroto.ctf.base.profiler.QueryProfile;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;

public class SfStatement
    implements Statement 
{
    /**
     * Takes the next id under smLock so two threads constructing wrappers at once never share one.
     * The counter is read before it is incremented, so the first wrapper gets 0, the next 1, and
     * so on.
     */
    public SfStatement(Statement statement)
    {
        synchronized(smLock)
        {
            mId = smStatementId++;
        }

        mStatement = statement;
    }
     
    @Override
    public void close() throws SQLException
    {
        // Closing only forwards to the driver, and mBatchSql is left as it is.
        mStatement.close();      
    }

    @Override
    public void closeOnCompletion() throws SQLException
    {
        mStatement.closeOnCompletion();
    }
    
    /**
     * Builds the id from the number fixed in the constructor, so mId 7 gives "query7". Every
     * profile from this wrapper, single or batch, uses the same id, so profiles are told apart by
     * wrapper, not by call.
     */
    protected String getQueryId()
    {
        return "query" + mId;
    }

    @Override
    public int getMaxFieldSize() throws SQLException
    {
        return mStatement.getMaxFieldSize();
    }

    @Override
    public void setMaxFieldSize(int max) throws SQLException
    {
        mStatement.setMaxFieldSize(max);
    }

    @Override
    public int getMaxRows() throws SQLException
    {
        return mStatement.getMaxRows();
    }

    @Override
    public void setMaxRows(int max) throws SQLException
    {
        mStatement.setMaxRows(max);
    }

    @Override
    public void setEscapeProcessing(boolean enable) throws SQLException
    {
        mStatement.setEscapeProcessing(enable);
    }

    @Override
    public int getQueryTimeout() throws SQLException
    {
        return mStatement.getQueryTimeout();
    }

    @Override
    public void setQueryTimeout(int seconds) throws SQLException
    {
        mStatement.setQueryTimeout(seconds);
    }

    @Override
    public void cancel() throws SQLException
    {
        mStatement.cancel();
    }

    @Override
    public SQLWarning getWarnings() throws SQLException
    {
        return mStatement.getWarnings();
    }

    @Override
    public void clearWarnings() throws SQLException
    {
        mStatement.clearWarnings();
    }

    @Override
    public void setCursorName(String name) throws SQLException
    {
        mStatement.setCursorName(name);
    }

    @Override
    public ResultSet getResultSet() throws SQLException
    {
        return mStatement.getResultSet();
    }

    @Override
    public int getUpdateCount() throws SQLException
    {
        return mStatement.getUpdateCount();
    }

    @Override
    public boolean getMoreResults() throws SQLException
    {
        return mStatement.getMoreResults();
    }

    @Override
    public void setFetchDirection(int direction) throws SQLException
    {
        mStatement.setFetchDirection(direction);
    }

    @Override
    public int getFetchDirection() throws SQLException
    {
        return mStatement.getFetchDirection();
    }

    @Override
    public void setFetchSize(int rows) throws SQLException
    {
        mStatement.setFetchSize(rows);
    }

    @Override
    public int getFetchSize() throws SQLException
    {
        return mStatement.getFetchSize();
    }

    @Override
    public int getResultSetConcurrency() throws SQLException
    {
        return mStatement.getResultSetConcurrency();
    }

    @Override
    public int getResultSetType() throws SQLException
    {
        return mStatement.getResultSetType();
    }

    @Override
    public void addBatch(String sql) throws SQLException
    {
        // Text is gathered only while profiling is on, and each statement is followed by a
        // newline, so addBatch("A") then addBatch("B") leave "A\nB\n". The driver call below runs
        // either way, so skipping the text never changes what is executed.
        if(ProfileObject.isQueryProfilingEnabled())
        {
            mBatchSql = (mBatchSql == null ? "" : mBatchSql) + sql + "\n";
        }
        
        mStatement.addBatch(sql);
    }

    @Override
    public void clearBatch() throws SQLException
    {
        // Dropped before delegating, so the text is already gone even if the driver's clearBatch
        // then throws.
        mBatchSql = null;
        mStatement.clearBatch();
    }

    @Override
    public int[] executeBatch() throws SQLException
    {
        int[] result;

        if(ProfileObject.isQueryProfilingEnabled())
        {
            // The profile is created just before the driver call and ended right after, so its
            // span covers only the batch run. If executeBatch throws, end() is not reached and the
            // exception propagates. The reset of mBatchSql below is skipped too, so the gathered
            // text is kept.
            QueryProfile queryProfile = new QueryProfile(getQueryId(), mBatchSql, null);
            result = mStatement.executeBatch();
            queryProfile.end();
        }
        else
        {
            result = mStatement.executeBatch();
        }
        // The driver empties its batch once it has run, so the next batch is profiled on its own.
        mBatchSql = null;

        return result;
    }

    @Override
    public Connection getConnection() throws SQLException
    {
        return mStatement.getConnection();
    }

    @Override
    public boolean getMoreResults(int current) throws SQLException
    {
        return mStatement.getMoreResults(current);
    }

    @Override
    public ResultSet getGeneratedKeys() throws SQLException
    {
        return mStatement.getGeneratedKeys();
    }

    @Override
    public int getResultSetHoldability() throws SQLException
    {
        return mStatement.getResultSetHoldability();
    }

    @Override
    public boolean execute(String sql) throws SQLException
    {
        boolean result;

        // The profiling flag is read on every call, so switching it on or off takes effect from
        // the next execution without recreating the wrapper.
        if(ProfileObject.isQueryProfilingEnabled())
        {
            // Only the SQL text and this wrapper's id go to the profile, and the third argument is
            // null in every profile this class creates.
            QueryProfile queryProfile = new QueryProfile(getQueryId(), sql, null);
            result = mStatement.execute(sql);
            queryProfile.end();
        }
        else
        {
            result = mStatement.execute(sql);
        }

        return result;
    }

    @Override
    public boolean execute(String sql, int autoGeneratedKeys) throws SQLException
    {
        boolean result;

        if(ProfileObject.isQueryProfilingEnabled())
        {
            // Same pattern as execute(String): the key-request argument reaches only the driver,
            // not the profile.
            QueryProfile queryProfile = new QueryProfile(getQueryId(), sql, null);
            result = mStatement.execute(sql, autoGeneratedKeys);
            queryProfile.end();
        }
        else
        {
            result = mStatement.execute(sql, autoGeneratedKeys);
        }

        return result;
    }

    @Override
    public boolean execute(String sql, int[] columnIndexes) throws SQLException
    {
        boolean result;

        if(ProfileObject.isQueryProfilingEnabled())
        {
            QueryProfile queryProfile = new QueryProfile(getQueryId(), sql, null);
            result = mStatement.execute(sql, columnIndexes);
            queryProfile.end();
        }
        else
        {
            result = mStatement.execute(sql, columnIndexes);
        }

        return result;
    }

    @Override
    public boolean execute(String sql, String[] columnNames) throws SQLException
    {
        boolean result;

        if(ProfileObject.isQueryProfilingEnabled())
        {
            QueryProfile queryProfile = new QueryProfile(getQueryId(), sql, null);
            result = mStatement.execute(sql, columnNames);
            queryProfile.end();
        }
        else
        {
            result = mStatement.execute(sql, columnNames);
        }

        return result;
    }

    @Override
    public ResultSet executeQuery(String sql) throws SQLException
    {
        ResultSet result;

        if(ProfileObject.isQueryProfilingEnabled())
        {
            // end() runs as soon as executeQuery returns its ResultSet, before the caller reads
            // any rows, so time spent fetching rows falls outside this profile.
            QueryProfile queryProfile = new QueryProfile(getQueryId(), sql, null);
            result = mStatement.executeQuery(sql);
            queryProfile.end();
        }
        else
        {
            result = mStatement.executeQuery(sql);
        }

        return result;
    }

    @Override
    public int executeUpdate(String sql) throws SQLException
    {
        int result;

        if(ProfileObject.isQueryProfilingEnabled())
        {
            // The driver's update count is returned unchanged, and the profile records only the
            // SQL and the timing around the call.
            QueryProfile queryProfile = new QueryProfile(getQueryId(), sql, null);
            result = mStatement.executeUpdate(sql);
            queryProfile.end();
        }
        else
        {
            result = mStatement.executeUpdate(sql);
        }

        return result;
    }

    @Override
    public int executeUpdate(String sql, int autoGeneratedKeys) throws SQLException
    {
        int result;

        if(ProfileObject.isQueryProfilingEnabled())
        {
            QueryProfile queryProfile = new QueryProfile(getQueryId(), sql, null);
            result = mStatement.executeUpdate(sql, autoGeneratedKeys);
            queryProfile.end();
        }
        else
        {
            result = mStatement.executeUpdate(sql, autoGeneratedKeys);
        }

        return result;
    }

    @Override
    public int executeUpdate(String sql, int[] columnIndexes) throws SQLException
    {
        int result;

        if(ProfileObject.isQueryProfilingEnabled())
        {
            QueryProfile queryProfile = new QueryProfile(getQueryId(), sql, null);
            result = mStatement.executeUpdate(sql, columnIndexes);
            queryProfile.end();
        }
        else
        {
            result = mStatement.executeUpdate(sql, columnIndexes);
        }

        return result;
    }

    @Override
    public int executeUpdate(String sql, String[] columnNames) throws SQLException
    {
        int result;

        if(ProfileObject.isQueryProfilingEnabled())
        {
            QueryProfile queryProfile = new QueryProfile(getQueryId(), sql, null);
            result = mStatement.executeUpdate(sql, columnNames);
            queryProfile.end();
        }
        else
        {
            result = mStatement.executeUpdate(sql, columnNames);
        }

        return result;
    }

    @Override
    public boolean isClosed() throws SQLException
    {
        return mStatement.isClosed();
    }

    @Override
    public boolean isCloseOnCompletion() throws SQLException
    {
        return mStatement.isCloseOnCompletion();
    }

    @Override
    public boolean isPoolable() throws SQLException
    {
        return mStatement.isPoolable();
    }

    @Override
    public void setPoolable(boolean poolable) throws SQLException
    {
        mStatement.setPoolable(poolable);
    }

    @Override
    public boolean isWrapperFor(Class<?> iface) throws SQLException
    {
        // Answered by the wrapped statement, so whether this counts as a wrapper for a given
        // interface is decided by the driver object, not by SfStatement.
        return mStatement.isWrapperFor(iface);
    }

    @Override
    public <T> T unwrap(Class<T> iface) throws SQLException
    {
        return mStatement.unwrap(iface);
    }

    /**
     * The driver statement that every method delegates to, set once in the constructor.
     */
    private Statement mStatement;
    // SQL collected by addBatch, only while query profiling is enabled
    private String mBatchSql;
    /**
     * Fixed at construction from smStatementId and read only by getQueryId.
     */
    private Long mId;
    /**
     * Guards smStatementId; being static, it serializes id assignment across all SfStatement
     * instances.
     */
    private static Object smLock = new Object();
    /**
     * Next id to hand out; it grows by one per wrapper and is never reset in this class.
     */
    private static long smStatementId = 0;
}
