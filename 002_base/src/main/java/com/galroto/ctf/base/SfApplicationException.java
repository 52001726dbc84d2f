package com.galroto.ctf.base;

/**
 * The checked exception of the code base: an application error that callers handle. Each instance
 * gets its own exception id.
 */
public class SfApplicationException extends Exception implements SfException {

    private static final long serialVersionUID = 4513365734226415306L;

    private final String mExceptionId = GuidGenerator.newGuid(EXCEPTION_GUID_PREFIX);

    public SfApplicationException() {
        super();
    }

    public SfApplicationException(String message) {
        super(message);
    }

    public SfApplicationException(Throwable cause) {
        super(cause);
    }

    public SfApplicationException(String message, Throwable cause) {
        super(message, cause);
    }

    public String getExceptionId() {
        return mExceptionId;
    }

    public String getErrorMessage() {
        return super.getMessage();
    }

    public Throwable fetchRootCause() {
        return ExceptionUtil.fetchRootCause(getCause());
    }

    public String fetchRootCauseMessage() {
        return fetchRootCauseMessage(this);
    }

    /**
     * The message of the root cause: its error message for an SfException, else the Java message.
     * Without a cause, the exception's own message.
     */
    static String fetchRootCauseMessage(SfException e) {
        Throwable root = e.fetchRootCause();
        if (root == null) {
            return e.getErrorMessage();
        }
        return root instanceof SfException ? ((SfException) root).getErrorMessage() : root.getMessage();
    }
}
