package com.galroto.ctf.ejb;

import javax.transaction.Synchronization;

/**
 * Provides the JTA synchronization for a server transaction.
 */
public interface SynchronizationProvider {
  /**
   * @param ctfTransactionId The id of the server transaction
   * @return The synchronization to register with the JTA transaction
   */
  Synchronization getSynchronization(String ctfTransactionId);
}
