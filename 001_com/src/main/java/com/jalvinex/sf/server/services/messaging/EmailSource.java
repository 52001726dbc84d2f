package com.jalvinex.sf.server.services.messaging;

/**
 * An email address message source.
 *
 */
public class EmailSource implements MessageSource {
    /**
     * Serial version ID.
     */
    private static final long serialVersionUID = 3405103860171972118L;

    /**
     * User name.
     */
    private String mName;

    /**
     * Email address.
     */
    private String mAddress;

    /**
     * Creates a new <code>EmailSource</code>.
     *
     * @param aName user name
     * @param aAddress email address
     */
    public EmailSource(String aName, String aAddress) {
        mName = aName;
        mAddress = aAddress;

    }

    /**
     * Gets a string that is used in various parts of the system to identify the messaging transport method.
     *
     * @return "EmailTransport"
     */
    public String getTransportMethod() {
        // Fixed key naming the messaging transport this source belongs to.
        return "EmailTransport";
    }

    /**
     * Gets a description of this message source in a format suitable for use in a list of message sources.
     *
     * @return description of this message source
     */
    public String describeSource() {
        // Same text as toString. A null name or address appears as "null", e.g. "null <address>".
        return mName + " <" + mAddress + ">";
    }

    /**
     * Gets the name of the user that the message is from.
     *
     * @return name of the message user
     */
    public String getName() {
        return mName;
    }

    /**
     * Gets the address of the message source for this user.
     *
     * @return message source address
     */
    public String getAddress() {
        return mAddress;
    }

    /**
     * Formats this source as "name &lt;address&gt;".
     *
     * NOTE : This is the format an email address takes in the JavaMail system.
     *
     * @return Description of this message source
     */
    @Override
    public String toString() {
        // Produces "name <address>", e.g. "Name <user@host>", the form JavaMail parses as a
        // personal name plus address.
        return mName + " <" + mAddress + ">";
    }
}
