package com.jalvinex.sf.server.apps.sfmain.core;

import com.galroto.ctf.authentication.service.AuthenticationService;
import com.galroto.ctf.base.SfSystemException;
import com.galroto.ctf.base.logging.Logger;
import com.galroto.ctf.core.service.CoreService;
import com.jalvinex.sf.common.core.LockInfo;
import com.jalvinex.sf.server.services.ServiceUtil;
import com.jalvinex.sf.server.services.user.UserDO;
import com.jalvinex.sf.server.types.ItemKey;
import com.jalvinex.sf.server.types.TransactionKey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Singleton class responsible for the proper locking of any SfObject.
 */
public class ItemLockManager {

    private static final Logger smLogger = Logger.getLogger(ItemLockManager.class);

    // singleton instance
    private static ItemLockManager smItemLockManager = new ItemLockManager();

    /**
     * One lock per item. The maps are concurrent so that the unsynchronized readers, getLockInfo
     * and retrieveAllLocks, can run while synchronized methods change them.
     */
    private Map<ItemKey, ItemLock> mItemKeyToItemLockMap = new ConcurrentHashMap<ItemKey, ItemLock>();

    private Map<TransactionKey, Set<ItemLock>> mTransactionKeyToItemLockMap = new ConcurrentHashMap<TransactionKey,
            Set<ItemLock>>();

    /**
     * Plain sets, read and changed only inside synchronized methods.
     */
    private Set<TransactionKey> mFinishedTransactionSet = new HashSet<TransactionKey>();

    private Set<TransactionKey> mIgnoreTransactionSet = new HashSet<TransactionKey>();

    private ItemLockManager() {
    }

    public static ItemLockManager getInstance() {
        return smItemLockManager;
    }

    /**
     * Throws SfSystemException when no transaction is bound to the current call.
     */
    private TransactionKey verifyTransactionExists() {
        CoreService coreService = ServiceUtil.getCoreService();
        if (coreService.hasTransactionKey()) {
            return coreService.getTransactionKey();
        }
        throw new SfSystemException("No transaction found");
    }

    /**
     * Attempts to lock an ItemKey into this transaction.
     *
     * @param itemKey
     *            the ItemKey to be locked
     * @param lockInfoAction
     *            the action for LockInfo
     * @return an ItemLock
     * @throws ItemLockException
     *             if this object already has been locked by another
     *             transaction
     * @see ItemLock
     */
    public synchronized ItemLock createLock(ItemKey itemKey, String lockInfoAction) {
        TransactionKey transactionKey = verifyTransactionExists();
        final AuthenticationService authenticationService = ServiceUtil.getAuthenticationService();
        UserDO userDO = authenticationService.getCurrentUser();
        // The lock records the current user's name, the action and the item.
        LockInfo lockInfo = new LockInfo(userDO.getUsername(), lockInfoAction, itemKey);
        return createLockInternal(itemKey, transactionKey, lockInfo);
    }

    /**
     * Attempts to lock a set of ItemKeys into this transaction.
     *
     * @param itemKeys
     *            the ItemKeys to be locked
     * @param lockInfoAction
     *            the action for LockInfo
     * @throws ItemLockException
     *             if any of the objects are already locked; the locks of this transaction are removed in this case
     */
    public synchronized void createLocks(Collection itemKeys, String lockInfoAction) {
        TransactionKey transactionKey = verifyTransactionExists();
        final AuthenticationService authenticationService = ServiceUtil.getAuthenticationService();
        UserDO userDO = authenticationService.getCurrentUser();
        try {
            Iterator itItemKeys = itemKeys.iterator();
            while (itItemKeys.hasNext()) {
                ItemKey nextItemKey = (ItemKey) itItemKeys.next();
                LockInfo lockInfo = new LockInfo(userDO.getUsername(), lockInfoAction, nextItemKey);
                createLockInternal(nextItemKey, transactionKey, lockInfo);
            }
        } catch (ItemLockException e) {
            // Removes every lock of this transaction, including locks placed before this call, not
            // only those placed in this loop.
            removeLocksFromTransaction(transactionKey); // rollback bad locking attempts
            throw e;
        }
    }

    private ItemLock createLockInternal(ItemKey itemKey, TransactionKey transactionKey, LockInfo lockInfo) {
        ItemLock itemLock = getItemLock(itemKey);
        if (itemLock != null) {
            // need to allow locking from the same already-placing transaction
            if (itemLock.getTransactionKey().equals(transactionKey)) {
                // A repeat lock by the same transaction returns the existing lock unchanged, so
                // its LockInfo keeps the first action.
                return itemLock;
            } else {
            smLogger.error("ItemLockException for item : " + itemKey.getGuid() + " & transaction : " +
                        transactionKey.getGuid() + " because of existing transaction " +
                        itemLock.getTransactionKey().getGuid());

            // The exception carries the holder's LockInfo, not the requester's.
            throw new ItemLockException("lock", itemLock.getLockInfo());
        }
        } else {
            itemLock = new ItemLock(itemKey, transactionKey, lockInfo);
            // Stored in both maps. removeLocksFromTransaction depends on the transaction set
            // listing every item the transaction locked.
            mItemKeyToItemLockMap.put(itemKey, itemLock);
            Set<ItemLock> transactionLockSet = mTransactionKeyToItemLockMap.get(transactionKey);
            if (transactionLockSet == null) {
                transactionLockSet = new HashSet<ItemLock>();
                mTransactionKeyToItemLockMap.put(transactionKey, transactionLockSet);
            }
            transactionLockSet.add(itemLock);
            return itemLock;
        }
    }

    public LockInfo getLockInfo(ItemKey itemKey) {
        if (isLocked(itemKey)) {
            ItemLock itemLock = getItemLock(itemKey);
            // The lock may have been removed since the check above.
            return itemLock == null ? null : itemLock.getLockInfo();
        }
        return null;
    }

    private boolean isLocked(ItemKey itemKey) {
        return mItemKeyToItemLockMap.containsKey(itemKey);
    }

    /**
     * Retrieves the lock or null for given ItemKey
     */
    private ItemLock getItemLock(ItemKey itemKey) {
        return mItemKeyToItemLockMap.get(itemKey);
    }

    /**
     * Removes the lock of the given ItemKey
     */
    public synchronized void forceRemoveLock(ItemKey itemKey) {
        ItemLock itemLock = mItemKeyToItemLockMap.remove(itemKey);
        Set<ItemLock> transactionLockSet = mTransactionKeyToItemLockMap.get(itemLock.getTransactionKey());
        transactionLockSet.remove(itemLock);
        if (transactionLockSet.size() == 0) {
            mTransactionKeyToItemLockMap.remove(itemLock.getTransactionKey());
        }
    }

    public synchronized void forceRemoveAllLocks() {
        // The maps and sets are replaced rather than cleared, so a reader still holding an old map
        // keeps seeing its old contents.
        mTransactionKeyToItemLockMap = new ConcurrentHashMap<TransactionKey, Set<ItemLock>>();
        mItemKeyToItemLockMap = new ConcurrentHashMap<ItemKey, ItemLock>();
        mFinishedTransactionSet = new HashSet<TransactionKey>();
        mIgnoreTransactionSet = new HashSet<TransactionKey>();
    }

    public synchronized void notifyTransactionEnd(TransactionKey transactionKey) {
        // An ignored transaction's end is consumed once and not recorded, so its locks stay until
        // they are removed some other way. A second end notification for the same key is recorded
        // normally.
        if (!mIgnoreTransactionSet.remove(transactionKey)) {
        mFinishedTransactionSet.add(transactionKey);
    }
    }

    public synchronized void addToIgnore(TransactionKey transactionKey) {
        mIgnoreTransactionSet.add(transactionKey);
    }

    /**
     * This method should be called by active nontransactional code, before the transaction starts to minimize
     * fragmentation of the item locks map and set. This method is safe in that will not remove some transaction lock
     * that is being currently placed - in case that happens, it will be processed by the next run of this method.
     */
    public synchronized void removeFinishedTransactionLocks() {
        Iterator<TransactionKey> itTransactions = mFinishedTransactionSet.iterator();
        while (itTransactions.hasNext()) {
            TransactionKey nextTransaction = itTransactions.next();
                removeLocksFromTransaction(nextTransaction);
            // Removed through the iterator, so each finished key is processed once without
            // changing the set behind the loop.
            itTransactions.remove();
        }
    }

    /**
     * Removes all locks related with the given TransactionKey. Because locks are already pinned to their transaction
     * key, this operation is safe in that it will not remove locks created in a different thread, as long as their own
     * pairings and pairings' transactions are not altered.
     */
    private synchronized void removeLocksFromTransaction(TransactionKey transactionKey) {
        // A transaction with no locks returns null, and nothing is done.
        Collection<ItemLock> locks = mTransactionKeyToItemLockMap.remove(transactionKey);

        if (locks != null) {
            Iterator<ItemLock> itLocks = locks.iterator();
            while (itLocks.hasNext()) {
                ItemLock nextLock = itLocks.next();
                mItemKeyToItemLockMap.remove(nextLock.getItemKey());
            }
        }
    }

    public List<ItemLock> retrieveAllLocks() {
        // Returns a copy taken now. Later lock changes do not show up in it.
        return new ArrayList<ItemLock>(mItemKeyToItemLockMap.values());
    }
}
