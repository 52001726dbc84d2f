package com.galroto.ctf.base;

/**
 * The unchecked exception of the code base: a system error that callers are not expected to
 * handle. Each instance gets its own exception id.
 */
public class SfSystemException extends RuntimeException implements SfException {

    private static final long serialVersionUID = -2622412587916839826L;

    private final String mExceptionId = GuidGenerator.newGuid(EXCEPTION_GUID_PREFIX);

    public SfSystemException() {
        super();
    }

    public SfSystemException(String message) {
        super(message);
    }

    public SfSystemException(Throwable cause) {
        super(cause);
    }

    public SfSystemException(String message, Throwable cause) {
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
        return SfApplicationException.fetchRootCauseMessage(this);
    }
}
