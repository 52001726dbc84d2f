/*
 * Signals an unimplemented method through SfSystemException, prefixing every message with
 * METHOD_NOT_IMPLEMENTED; the no-argument form passes the prefix alone.
 */
package com.galroto.ctf.base;

public class MethodNotImplementedException extends SfSystemException {
  private static final long serialVersionUID = 2350422571878427004L;

  public static final String METHOD_NOT_IMPLEMENTED = "Method Not Implemented: ";

  public MethodNotImplementedException() {
    super(METHOD_NOT_IMPLEMENTED);
  }

  public MethodNotImplementedException(String message) {
    super(METHOD_NOT_IMPLEMENTED + message);
  }

  /**
   * Only the prefix is passed as the message here.
   */
  public MethodNotImplementedException(Exception e) {
    super(METHOD_NOT_IMPLEMENTED, e);
  }
}
