/*
 * Supplies JTA Synchronization callbacks keyed by a CTF transaction id. After the container
 * transaction ends, each one asks the injected core service to clear the locks held under that id.
 */
package com.galroto.ctf.ejb;

import com.galroto.ctf.base.logging.Logger;
import com.galroto.ctf.core.service.CoreService;

import javax.inject.Inject;
import javax.transaction.Synchronization;

public class JTASynchronizationProvider implements SynchronizationProvider {
  private static Logger logger = Logger.getLogger(JTASynchronizationProvider.class);
  
  @Inject
  private CoreService coreService;
    
  @Override
  public Synchronization getSynchronization(String ctfTransactionId) {
    return new JTASynchronization(ctfTransactionId);
  }
  
  /**
   * As a non-static inner class it reaches the outer instance's injected coreService.
   */
  class JTASynchronization implements Synchronization {
    private final String ctfTransactionId;
    
    public JTASynchronization(String ctfTransactionId) {
      this.ctfTransactionId = ctfTransactionId;
    }
    
    /**
     * Nothing runs before commit; lock release waits until the outcome is known.
     */
    @Override
    public void beforeCompletion() {
    }

    @Override
    public void afterCompletion(int status) {
      // Runs whatever the completion status, so locks are cleared after both commit and rollback.
      // Failures are only logged, so they do not propagate from afterCompletion.
      try {
        // release the locks held by this transaction
        coreService.unsafeClearLocksByTx(ctfTransactionId);
      } catch (Exception e) {
        logger.warn("Exception while trying to clear the locks="+e.getMessage()+
            " - for transaction: "+ctfTransactionId);
      }
    }
   
  }
}
