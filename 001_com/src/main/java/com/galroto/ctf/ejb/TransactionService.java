package com.galroto.ctf.ejb;

/**
 * The server's view of the current call's session and transaction; the server hands it in.
 */
public interface TransactionService {
  /**
   * @return The user session key of the current call, or null if none is known yet
   */
  String getUserSessionKey();

  /**
   * @return The key of the current server transaction, or null if there is none
   */
  String getCtfTransactionKey();
}
