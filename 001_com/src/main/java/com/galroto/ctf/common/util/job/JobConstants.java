/*
 * Public string constants holding the key names sessionKey, jobId and currentUser.
 */
package com.galroto.ctf.common.util.job;

public class JobConstants {
    public static final String SESSION_KEY = "sessionKey";
    public static final String JOB_ID = "jobId";
    public static final String CURRENT_USER = "currentUser";
}
