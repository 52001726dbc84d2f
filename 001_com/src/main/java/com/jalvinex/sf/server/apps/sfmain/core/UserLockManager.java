package com.jalvinex.sf.server.apps.sfmain.core;

import com.galroto.ctf.authentication.service.AuthenticationService;
import com.galroto.ctf.base.logging.Logger;
import com.galroto.ctf.common.server.user.domain.User;
import com.galroto.ctf.core.service.CoreService;
import com.jalvinex.sf.common.core.LockInfo;
import com.jalvinex.sf.server.services.ServiceUtil;
import com.jalvinex.sf.server.services.user.UserDO;
import com.jalvinex.sf.server.types.ObjectKey;
import com.jalvinex.sf.server.types.TransactionKey;
import com.jalvinex.sf.server.types.UserKey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Process-wide registry of user locks, each owned by one transaction. Two maps are kept in step:
 * every lock in the user map is also in its transaction's set, and no transaction maps to an empty
 * set.
 */
public class UserLockManager {

    private static final Logger smLogger = Logger.getLogger(UserLockManager.class);

    // Singleton instance    
    private static UserLockManager smUserLockManager = new UserLockManager();

    /** Map from Id to UserLocks. */
    private Map<ObjectKey, UserLock> mUserKeyToUserLockMap = new HashMap<ObjectKey, UserLock>();

    /** Transaction Key to User Id locks */
    private Map<TransactionKey, Set<UserLock>> mTransactionKeyToUserLockMap =
            new HashMap<TransactionKey, Set<UserLock>>();

    /**
     * Transaction keys for the transactions which are complete but whose locks have not been
     * removed yet.
     */
    private Set<TransactionKey> mFinishedTransactionSet = new HashSet<TransactionKey>();

    /** Transaction keys for the transactions whose end is to be ignored. */
    private Set<TransactionKey> mIgnoreTransactionSet = new HashSet<TransactionKey>();

    /**
     * Private constructor that is a part of singleton pattern.
     */
    private UserLockManager() {
    }

    /**
     * @return the singleton instance of this class
     */
    public static UserLockManager getInstance() {
        return smUserLockManager;
    }

    /**
     * Helper method that retrieves the current thread's transaction key or returns null if none
     * currently exists.
     * 
     * @return the transaction key for the current transaction
     */
    private TransactionKey verifyTransactionExists() {
        CoreService coreService = ServiceUtil.getCoreService();
        if (coreService.hasTransactionKey()) {
            return coreService.getTransactionKey();
        } else {
            return null;
        }
    }

    /**
     * @return UserLock that describes the locking
     * @throws UserLockException if lock fails
     */
    public synchronized UserLock createLock(UserDO user, String lockInfoAction) {
        // Outside a transaction no lock is taken and null is returned, so callers must accept a
        // null lock.
        TransactionKey transactionKey = verifyTransactionExists();
        if (transactionKey == null) {
            return null;
        }
        AuthenticationService authService = ServiceUtil.getAuthenticationService();
        UserDO currentUser = authService.getCurrentUser();
        LockInfo lockInfo = new LockInfo(currentUser.getUsername(), lockInfoAction, user.getId());
        return createLockInternal(user.getId(), transactionKey, lockInfo);
    }

    /**
     * @see #createLock(UserDO, String)
     */
    public synchronized UserLock createLock(String userId, String lockInfoAction) {
        TransactionKey transactionKey = verifyTransactionExists();
        if (transactionKey == null) {
            return null;
        }
        UserKey userKey = new UserKey(userId);
        AuthenticationService authService = ServiceUtil.getAuthenticationService();
        User currentUser = authService.getCurrentUserPOJO();
        LockInfo lockInfo = new LockInfo(currentUser.getUsername(), lockInfoAction, userKey);
        return createLockInternal(userKey, transactionKey, lockInfo);
    }

    /**
     * @see #createLock(UserDO, String)
     */
    public synchronized void createLocks(Collection<UserDO> users, String lockInfoAction) {
        TransactionKey transactionKey = verifyTransactionExists();
        if (transactionKey == null) {
            return;
        }
        AuthenticationService authService = ServiceUtil.getAuthenticationService();
        UserDO user = authService.getCurrentUser();
        // On a conflict every lock held by this transaction is released before rethrowing. This
        // includes locks taken by earlier calls in the same transaction, not just those from this
        // loop.
        try {
            for (UserDO userToLock : users) {
                ObjectKey objectKey = userToLock.getId();
                LockInfo lockInfo = new LockInfo(user.getUsername(), lockInfoAction, objectKey);
                createLockInternal(objectKey, transactionKey, lockInfo);
            }
        } catch (UserLockException e) {
            removeLocksFromTransaction(transactionKey);
            throw e;
        }
    }

    /**
     * Locking is re-entrant per transaction: the same transaction gets its existing lock back. A
     * lock held by another transaction throws UserLockException carrying the holder's LockInfo.
     * Callers must hold this object's monitor, because both maps change together.
     */
    private UserLock createLockInternal(ObjectKey id, TransactionKey transactionKey,
            LockInfo lockInfo) {
        UserLock existingUserLock = getUserLock(id);
        if (existingUserLock != null) {
            if (existingUserLock.getTransactionKey().equals(transactionKey)) {
                return existingUserLock;
            }
            smLogger.error("UserLockException for user : " + id.getGuid()
                    + " & transaction : " + transactionKey.getGuid()
                    + " because of existing transaction "
                    + existingUserLock.getTransactionKey().getGuid()
                    + " and user : " + existingUserLock.getUserKey().getGuid());
            throw new UserLockException("lock", existingUserLock.getLockInfo());
        }

        UserLock newLock = new UserLock(id, transactionKey, lockInfo);
        // The user map is updated before the transaction set. Any change here must keep both maps
        // consistent.
        mUserKeyToUserLockMap.put(id, newLock);

        Set<UserLock> locks = mTransactionKeyToUserLockMap.get(transactionKey);
        if (locks == null) {
            locks = new HashSet<UserLock>();
            mTransactionKeyToUserLockMap.put(transactionKey, locks);
        }
        locks.add(newLock);
        return newLock;
    }

    /**
     * @return true if the user with the given id is locked
     */
    private boolean isLocked(ObjectKey id) {
        return mUserKeyToUserLockMap.containsKey(id);
    }

    /**
     * @param id of the ObjectKey to check lock info for
     * @return information regarding an existing lock for a given object or null if no lock currently
     *         exists
     */
    public synchronized LockInfo getLockInfo(ObjectKey id) {
        if (isLocked(id)) {
            UserLock lockedUser = getUserLock(id);
            return lockedUser.getLockInfo();
        }
        return null;
    }

    /**
     * @return UserLock associated with given key
     */
    private UserLock getUserLock(ObjectKey id) {
        return mUserKeyToUserLockMap.get(id);
    }

    public synchronized void forceRemoveLock(ObjectKey objectKey) {
        // The key must currently be locked. Otherwise remove returns null and the next line fails
        // on it.
        UserLock userLock = mUserKeyToUserLockMap.remove(objectKey);
        Set<UserLock> locks = mTransactionKeyToUserLockMap.get(userLock
                .getTransactionKey());
        locks.remove(userLock);
        // The empty set is dropped, so the transaction map never holds transactions without locks.
        if (locks.size() == 0) {
            mTransactionKeyToUserLockMap.remove(userLock.getTransactionKey());
        }
    }

    public synchronized void forceRemoveAllLocks() {
        // All four collections are replaced, which drops every lock and every pending finished or
        // ignored mark.
        mTransactionKeyToUserLockMap = new HashMap<TransactionKey, Set<UserLock>>();
        mUserKeyToUserLockMap = new HashMap<ObjectKey, UserLock>();
        mFinishedTransactionSet = new HashSet<TransactionKey>();
        mIgnoreTransactionSet = new HashSet<TransactionKey>();
    }

    /**
     * This is notification that the transaction has ended. Unless the transaction is ignored, it
     * is marked as finished.
     */
    public synchronized void notifyTransactionEnd(TransactionKey transactionKey) {
        // An ignore mark is used up by the first end notification. That transaction is not marked
        // finished, so its locks survive the cleanup pass.
        if (mIgnoreTransactionSet.remove(transactionKey) == false) {
            mFinishedTransactionSet.add(transactionKey);
        }
    }

    /**
     * Add a transaction to the ignore list.
     */
    public synchronized void addToIgnore(TransactionKey transactionKey) {
        mIgnoreTransactionSet.add(transactionKey);
    }

    /**
     * Removes the locks of the transactions which are complete, i.e, mFinishedTransactionSet.
     */
    public synchronized void removeFinishedTransactionLocks() {
        // Ending a transaction only marks it, and locks are freed here. Until this runs, a
        // finished transaction still blocks other transactions.
        for (Iterator iter = mFinishedTransactionSet.iterator(); iter.hasNext();) {
            TransactionKey transactionKey = (TransactionKey) iter.next();
            removeLocksFromTransaction(transactionKey);
            // Removing through the iterator avoids a ConcurrentModificationException on the set
            // being walked.
            iter.remove();
        }
    }

    /**
     * Remove all locks from the given transaction
     */
    private synchronized void removeLocksFromTransaction(TransactionKey transactionKey) {
        // The result is null for a transaction that finished without taking any lock.
        Set<UserLock> locks = mTransactionKeyToUserLockMap.remove(transactionKey);
        if (locks != null) {
            for (Iterator<UserLock> iter = locks.iterator(); iter.hasNext();) {
                UserLock userLock = iter.next();
                mUserKeyToUserLockMap.remove(userLock.getUserKey());
            }
        }
    }

    public synchronized List<UserLock> retrieveAllLocks() {
        // Returns a snapshot list, so changes to it do not touch the manager's maps.
        return new ArrayList<UserLock>(mUserKeyToUserLockMap.values());
    }
}
