package com.galroto.ctf.base;

import com.galroto.ctf.base.text.StringUtil;

public class ExceptionUtil {

  /**
   * Fetches the first exception, if any, in the cause chain that is an instance
   * of SfException and returns the exception id as set in that exception.
   *
   * @param t            The exception to use, may be null
   * @param generateIfNotFound  If true, this method will always return a value
   * @return             May be null, only if generateIfNotFound is false and
   *                     no SfException could be found.
   */
  public static String getExceptionId(Throwable t, boolean generateIfNotFound) {
    String excId = null;
    while (t != null) {
      // The loop stops at the first SfException even if its id is empty, so a deeper SfException's
      // id is never consulted.
      if (t instanceof SfException) {
        excId = ((SfException) t).getExceptionId();
        break;
      }
      t = t.getCause();
    }
    // An empty id from a found SfException is replaced as well, not only a missing one.
    if (generateIfNotFound && StringUtil.isEmpty(excId)) {
      excId = GuidGenerator.newGuid(SfException.EXCEPTION_GUID_PREFIX);
    }
    return excId;
  }


  /**
   * Iterates through all its causes, and returns the last one.
   * @param t The Throwable
   * @return The root cause or null if the parameter passed is null
   */
  public static Throwable fetchRootCause(Throwable t) {
    Throwable prevT = null;
    while (t != null) {
      prevT = t;
      t = t.getCause();
    }
    return prevT;
  }


}
