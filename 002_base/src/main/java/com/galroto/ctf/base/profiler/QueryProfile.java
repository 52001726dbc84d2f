package com.galroto.ctf.base.profiler;

import com.galroto.ctf.base.logging.Logger;

import java.util.Map;

/**
 * The profile of one query execution: the clock starts when the profile is created, and end()
 * logs the elapsed time with the query id, the SQL and the bound values.
 */
public class QueryProfile {

    private static final Logger smLogger = Logger.getLogger(QueryProfile.class);

    private final String mId;
    private final String mSql;
    private final Map<Object, Object> mBindVariables;
    private final long mStart;

    /**
     * @param id The id of the statement
     * @param sql The SQL text, may be null
     * @param bindVariables The bound values by parameter index, may be null
     */
    public QueryProfile(String id, String sql, Map<Object, Object> bindVariables) {
        mId = id;
        mSql = sql;
        mBindVariables = bindVariables;
        mStart = System.nanoTime();
    }

    /**
     * Stops the clock and logs the profile.
     */
    public void end() {
        long elapsedMicros = (System.nanoTime() - mStart) / 1000;
        smLogger.info(mId + " took " + elapsedMicros + " us: " + mSql
                + (mBindVariables == null ? "" : " bind variables " + mBindVariables));
    }
}
