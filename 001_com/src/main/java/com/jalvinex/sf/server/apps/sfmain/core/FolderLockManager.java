package com.jalvinex.sf.server.apps.sfmain.core;

import com.galroto.ctf.base.logging.Logger;
import com.jalvinex.sf.server.types.FolderPath;
import com.jalvinex.sf.server.types.TransactionKey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Singleton that tracks folder locks per transaction. Each FolderLock is stored in both
 * mLocksByFolderPath and mLocksByTransaction, and the two maps must stay in step. Locks are added
 * only through putLock and removed only by removeLocksFromTransaction or deleteAllFolderlocks.
 */
public class FolderLockManager {

    private static final Logger smLogger = Logger.getLogger(FolderLockManager.class);

    private static final String MONITOR_LOCK_PREFIX = "monitorlock: ";

    // singleton instance
    private static final FolderLockManager smFolderLockManager = new FolderLockManager();

    // key:FolderPath, value: Collection of FolderLock
    private Map mLocksByFolderPath;

    /**
     * key: FolderPath, value: MonitorLock. Entries are created on demand and kept until
     * deleteMonitorLock runs. deleteAllFolderlocks does not touch this map.
     */
    private Map mMonitorLocksByFolderPath;

    // key:TransactionKey, value: Collection of FolderLock
    private Map mLocksByTransaction;

    // key:TransactionKey
    private Set mFinishedTransactionSet;

    public static FolderLockManager getInstance() {
        return smFolderLockManager;
    }

    private FolderLockManager() {
        mLocksByFolderPath = new HashMap();
        mLocksByTransaction = new HashMap();
        mFinishedTransactionSet = new HashSet();
        mMonitorLocksByFolderPath = new HashMap();
    }

    /**
     * @param folderPath
     * @return Fully qualified MonitorLock object.
     */
    public synchronized MonitorLock acquireMonitorLock(FolderPath folderPath) {
        // Synchronized, so two callers cannot create two different MonitorLocks for one path.
        // Every caller gets the same instance for a given path.
        MonitorLock monitorLock = (MonitorLock) mMonitorLocksByFolderPath.get(folderPath);
        if (monitorLock == null) {
            monitorLock = new MonitorLock(folderPath);
            mMonitorLocksByFolderPath.put(folderPath, monitorLock);
        }
        return monitorLock;
    }
    
    public synchronized void deleteMonitorLock(FolderPath folderPath) {
        mMonitorLocksByFolderPath.remove(folderPath);
    }

    public synchronized FolderLock createSharedLock(TransactionKey transactionKey,
            FolderPath folderPath) throws CannotLockFolderException {
        // Locks are taken on the grandchild of the root that contains the path. For root/p/f1/f2
        // the lock is on root/p/f1, so all paths below f1 contend for one lock.
        FolderPath folderToLock = getFolderToLock(folderPath);

        if (folderToLock == null) {
            // no CTF locks for the no project or top level project folders
            return null;
        }

        // A shared request conflicts only with an exclusive lock held by another transaction, so
        // many shared locks can sit on one folder.
        if (folderHasLock(transactionKey, folderToLock, true)) {
            // The exception names the requested path, not the folder that was actually checked.
            throw new CannotLockFolderException(folderPath);
        }

        FolderLock fl = new FolderLock(transactionKey, folderToLock, false,
                                       null, null);
        // If the same transaction asks again, no conflict is found and a second FolderLock is
        // added for the folder. Both are counted, and both are released when the transaction's
        // locks are removed.
        putLock(fl);
        return fl;
    }

    public synchronized FolderLock createExclusiveLock(TransactionKey transactionKey,
            FolderPath folderPath, String username, String action) throws CannotLockFolderException {
        FolderPath folderToLock = getFolderToLock(folderPath);

        if (folderToLock == null) {
            // no CTF locks for the no project or top level project folders
            return null;
        }

        // An exclusive request conflicts with any lock, shared or exclusive, held by another
        // transaction.
        if (folderHasLock(transactionKey, folderToLock, false)) {
            throw new CannotLockFolderException(folderPath);
        }

        FolderLock fl = new FolderLock(transactionKey, folderToLock, true,
                                       username, action);
        putLock(fl);
        return fl;
    }

    /**
     * Removes all locks related with the given TransactionKey.
     * Because locks are already pinned to their transaction key,
     * this operation is safe in that it will not remove locks created in
     * a different thread, as long as their own pairings and pairings'
     * transactions are not altered.
     * @param transactionKey
     */
    public synchronized void removeLocksFromTransaction(TransactionKey transactionKey) {
        // The folder lists are expected to be non-null here, because putLock always fills both
        // maps. Emptied folder lists are dropped so the map does not keep empty entries.
        Collection locks = (Collection) mLocksByTransaction.get(transactionKey);
        if (locks != null) {
            // remove entry from transaction map
            mLocksByTransaction.remove(transactionKey);
            // remove all pairings to folderpaths
            Iterator itLocks = locks.iterator();
            while (itLocks.hasNext()) {
                FolderLock nextLock = (FolderLock) itLocks.next();
                FolderPath lockFolderPath = nextLock.getFolderPath();
                Collection foldersLocks = (Collection) mLocksByFolderPath.get(lockFolderPath);
                foldersLocks.remove(nextLock);
                if (foldersLocks.size() == 0) {
                    mLocksByFolderPath.remove(lockFolderPath);
                }
            }
        }
    }

    /**
     * When a transaction ends, it will register itself on a set of finished transactions to be processed
     * by the next transactions under a different thread context.
     * @param transactionKey
     */
    public void notifyTransactionEnd(TransactionKey transactionKey) {
        // Synchronizes on the set, not on this, so ending a transaction does not wait for lock
        // creation.
        synchronized(mFinishedTransactionSet) {
            mFinishedTransactionSet.add(transactionKey);
        }
    }

    /**
     * This method should be called by active nontransactional code, before the transaction
     * starts to minimize fragmentation of the folder locks map and set.
     * This method is safe in that will not remove some transaction lock that is being
     * currently placed - in case that happens, it will be processed by the next run 
     * of this method.
     */
    public void removeFinishedTransactionLocks() {
        // Takes the set's monitor first and then this, through removeLocksFromTransaction. Code
        // that holds this must not then take the set's monitor.
        synchronized(mFinishedTransactionSet) {
            Set processedTransactionKeyset = new HashSet();
            Iterator itTransactions = mFinishedTransactionSet.iterator();
            while (itTransactions.hasNext()) {
                TransactionKey nextTransaction = (TransactionKey) itTransactions.next();
                removeLocksFromTransaction(nextTransaction);
                processedTransactionKeyset.add(nextTransaction);
            }
            // Keys are removed after the loop so the set is not changed while it is being
            // iterated.
            mFinishedTransactionSet.removeAll(processedTransactionKeyset);
        }
    }

    public int getFolderLockCount() {
        synchronized (this) {
            int count = 0;
            // Counts through the transaction map. While both maps are in step this equals the
            // total size of the folder lists.
            Set activeTransactions = mLocksByTransaction.entrySet();
            Iterator itActiveTransactions = activeTransactions.iterator();
            while (itActiveTransactions.hasNext()) {
                Map.Entry entry = (Map.Entry) itActiveTransactions.next();
                Collection locksOnTransaction = (Collection) entry.getValue();
                count += locksOnTransaction.size();
            }
            return count;
        }
    }

    /**
     * @return Map with mapping from path to a string with number of locks and detailed locking thread information
     */
    public synchronized Map getFolderLocks() {
        Map out = new HashMap();
        Set folderPathToLocks = mLocksByFolderPath.entrySet();
        Iterator itFolderPathEntries = folderPathToLocks.iterator();
        while (itFolderPathEntries.hasNext()) {
            Map.Entry lockEntry = (Map.Entry) itFolderPathEntries.next();
            FolderPath folderPath = (FolderPath) lockEntry.getKey();
            Collection lockCollection = (Collection) lockEntry.getValue();
            StringBuffer info = new StringBuffer();
            info.append(lockCollection.size()).append(" active locks.\n");
            Iterator itLocks = lockCollection.iterator();
            while (itLocks.hasNext()) {
                FolderLock nextLock = (FolderLock) itLocks.next();
                info.append(nextLock.getLockingThreadInfo()).append("\n");
            }
            out.put(folderPath.getFolderPathString(), info.toString());
        }
        return out;
    }

    /**
     * Removes all locks from each transaction, and all locks from each folder.
     * Only the monitor locks map and finished transaction set are left unchanged.
     */
    public synchronized void deleteAllFolderlocks() {
        // Transactions still in mFinishedTransactionSet will later find no entry, and removing
        // them does nothing.
        mLocksByTransaction.clear();
        mLocksByFolderPath.clear();
        // does NOT remove transactions from the finished set, as they still might contain valid locks
        // from currently running threads
    }

    private FolderPath getFolderToLock(FolderPath folderPath) {
        // no CTF locks for the no project or top level project folders
        if (folderPath.isRootFolder() || folderPath.getParentFolderPath().isRootFolder()) {
            return null;
        }
        // strip off all folders below child of the project (so that we get the top folder of the project)
        while (!folderPath.getParentFolderPath().getParentFolderPath().isRootFolder()) {
            folderPath = folderPath.getParentFolderPath();
        }
        return folderPath;
    }

    /**
     * Not synchronized itself; the create methods call it while holding this. A conflict is logged
     * at error level before returning true.
     */
    public boolean folderHasLock(TransactionKey transactionKey, FolderPath folderPath, boolean requireExclusive) {
        FolderLock lock = folderLock(transactionKey, folderPath, requireExclusive);
        boolean retValue = lock != null;
        if (retValue) {
            smLogger.error("Checking lock for folder : " + folderPath + " & transaction : " +
                            transactionKey.getGuid() + ". CannotLockFolderException" +
                            "(Exclusive : " + requireExclusive + ")" +
                            " -  Existing lock transaction : " + lock.getTransactionKey().getGuid() +
                            " & lock info : " + lock.getLockInfo().toString());
        }
        return retValue;

    }

    /**
     * @return the conflicting FolderLock, or null if no lock found for the given FolderPath.
     */
    public FolderLock folderLock(TransactionKey transactionKey, FolderPath folderPath,
            boolean requireExclusive) {
        Collection locksOnFolderCollection = (Collection) mLocksByFolderPath.get(folderPath);
        if (locksOnFolderCollection != null) {
            Iterator itLocks = locksOnFolderCollection.iterator();
            while (itLocks.hasNext()) {
                FolderLock lock = (FolderLock) itLocks.next();
                // A transaction never conflicts with its own locks.
                if (transactionKey.equals(lock.getTransactionKey())) {//already locked once
                    continue;
            }
                // When requireExclusive is false, any lock from another transaction counts as a
                // conflict.
                final boolean isHasLock = !requireExclusive || lock.isExclusive();
                if (isHasLock) {
                    return lock;
            }
        }
        }
        return null;
    }

    private void putLock(FolderLock folderLock) {
        addLockToFolderPathMap(folderLock);
        addLockToTransactionMap(folderLock);
    }

    private void addLockToTransactionMap(FolderLock folderLock) {
        Collection locksPlacedByTransaction = (Collection) mLocksByTransaction.get(folderLock.getTransactionKey());
        if (locksPlacedByTransaction == null) {
            locksPlacedByTransaction = new ArrayList();
            mLocksByTransaction.put(folderLock.getTransactionKey(), locksPlacedByTransaction);
        }
        locksPlacedByTransaction.add(folderLock);
    }

    private void addLockToFolderPathMap(FolderLock folderLock) {
        Collection locksOnFolder = (Collection) mLocksByFolderPath.get(folderLock.getFolderPath());
        if (locksOnFolder == null) {
            locksOnFolder = new ArrayList();
            mLocksByFolderPath.put(folderLock.getFolderPath(), locksOnFolder);
        }
        locksOnFolder.add(folderLock);
    }
    
    // Inner Classes

    public static class MonitorLock extends ReentrantLock {
        /**
         * A reentrant lock with debug logging on each lock and unlock. The same thread may lock
         * again, but every lock() needs a matching unlock().
         */
        private static final long serialVersionUID = -489144077106771964L;
        private FolderPath mFolderPath;
        public MonitorLock(FolderPath folderPath) {
            mFolderPath = folderPath;
        }
        public void lock() {
            if (smLogger.isDebugEnabled()) {
                smLogger.debug(MONITOR_LOCK_PREFIX + "locking " +
                        mFolderPath.getPathString());
            }
            super.lock();
        }
        public void unlock() {
            if (smLogger.isDebugEnabled()) {
                smLogger.debug(MONITOR_LOCK_PREFIX + "unlocking " +
                        mFolderPath.getPathString());
            }
            super.unlock();
        }
    }
}
