package com.jalvinex.sf.server.types;

/**
 * The key of a transaction.
 */
public class TransactionKey extends ObjectKey {
    private static final long serialVersionUID = -1379628432904566315L;

    public TransactionKey(String guid) {
        super(guid);
    }
}
