package com.galroto.ctf.base;

/**
 * This interface defines the API for all exceptions thrown within the categoryone code base.
 *
 */
public interface SfException {
  /**
   * Interface fields are implicitly public static final. This prefix has exactly four characters,
   * which GuidGenerator requires of a type code. ExceptionUtil uses it to create an exception id
   * when none is found in the cause chain. Changing its length would make that call throw
   * IllegalArgumentException.
   */
  public String EXCEPTION_GUID_PREFIX = "exid";

  /**
   * Gets the unique exception id assigned to this exception.
   * The exception id is used to track a unique exception across cluster-nodes and client.
   * @return
   *         Returns the exception id
   */
  public String getExceptionId();

  /**
   * Gets the error message for this exception.
   * The error message is the human readable string describing the error resulted in this exception.
   * @return
   *         The error message
   */
  public String getErrorMessage();

  /**
   * Return the message associated with this exception. If this is a non-SfException,
   * the returned string will be the Java supplied message. If this is an SfException,
   * this will be the result of getErrorMessage().
   *
   * @return The message associated with this exception.
   */
  public String getMessage();

  /**
   * Optionally a filed caused this exception.
   * @return
   *         Returns the throwable that caused this exception.
   */
  public Throwable getCause();

  /**
   * This method fetches the root cause of an Exception along its 'cause-chain'.
   * @return The root cause of the exception, or null if there is none.
   */
  public Throwable fetchRootCause();

  /**
   * This method fetches the root cause message.
   * @return For new exceptions - this will return the exception message filed (See getMessage()
   *         method), for older exception types that do not contain a message field, the original
   *         java exception message is returned.
   */
  public String fetchRootCauseMessage();
}
