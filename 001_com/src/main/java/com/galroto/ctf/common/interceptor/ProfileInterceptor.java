/*
 * Measures each intercepted call's wall-clock time and heap use before and after it, then logs
 * both at debug level. Used memory is total heap minus free heap, read just before and just after
 * proceed().
 */
package com.galroto.ctf.common.interceptor;

import com.galroto.ctf.base.logging.Logger;

import java.io.Serializable;

import javax.interceptor.AroundInvoke;
import javax.interceptor.Interceptor;
import javax.interceptor.InvocationContext;

/**
 * Logs the time taken and amount of memory used by the annotated methods.
 * 
 */
@Profiled
@Interceptor
public class ProfileInterceptor implements Serializable {

    private static final long serialVersionUID = 1259842248652369346L;

    private static Logger smLogger = Logger.getLogger(ProfileInterceptor.class);

    @AroundInvoke
    public Object profile(InvocationContext context) throws Exception {
        long startTime = System.currentTimeMillis();
        long startingAllocatedMemory = Runtime.getRuntime().totalMemory();
        // For example, 512 MB total and 200 MB free gives 312 MB used. The figure includes garbage
        // not yet collected.
        long startingMemoryUse = startingAllocatedMemory - Runtime.getRuntime().freeMemory();

        // If the call throws, the exception propagates and nothing is logged.
        Object result = context.proceed();

        long endingAllocatedMemory = Runtime.getRuntime().totalMemory();
        long endingMemoryUse = endingAllocatedMemory - Runtime.getRuntime().freeMemory();

        long elapsedTime = System.currentTimeMillis() - startTime;
        smLogger.debug("Profiled Method: " + context.getMethod().toString() + ". Elapsed time : " + elapsedTime
                + " ms and Used Memory at starting : " + startingMemoryUse + " bytes and at ending : "
                + endingMemoryUse + " bytes.");
        return result;
    }
}
