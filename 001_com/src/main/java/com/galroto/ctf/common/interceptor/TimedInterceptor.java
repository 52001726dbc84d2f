/*
 * Times each call to a @Timed method or type in wall-clock milliseconds and logs the duration at
 * debug level. It runs at application interceptor priority.
 */
package com.galroto.ctf.common.interceptor;

import com.galroto.ctf.base.logging.Logger;
import com.galroto.ctf.common.annotation.Timed;

import javax.annotation.Priority;
import javax.interceptor.AroundInvoke;
import javax.interceptor.Interceptor;
import javax.interceptor.InvocationContext;

/**
 * Interceptor to log the time taken to execute the annotated methods.
 * 
 */
@Timed
@Interceptor
@Priority(Interceptor.Priority.APPLICATION)
public class TimedInterceptor {

    private static Logger logger = Logger.getLogger(TimedInterceptor.class);

    @AroundInvoke
    public Object profile(InvocationContext context) throws Exception {
        long startTime = System.currentTimeMillis();
        // If the call throws, the exception propagates and no time is logged.
        Object result = context.proceed();
        long elapsedTime = System.currentTimeMillis() - startTime;
        // The message is supplied as a lambda, so its string is built only when the logger invokes
        // it.
        logger.debug(() -> "Execution time of method `" + context.getMethod() + "` is " + elapsedTime + " milliseconds.");
        return result;
    }
}
