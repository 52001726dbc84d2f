package com.galroto.ctf.ejb.common.domain;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.persistence.EntityManager;

public interface Repository {
	
	/**
	 * Split larger IN lists with splitCollection using this limit.
	 */
	public static final int IN_CLAUSE_MAX_ITEMS_LIMIT = 1000;// Maximum number of items for an "IN" clause of a "SELECT" query.

    public void setEntityManager(EntityManager entityManager);
    
    /**
     * Split a given collection into a list of sub-collection where each sub-collection will have maximum size of given sizeLimit. 
     */
    public default List<Collection<String>> splitCollection(Collection<String> itemColl, int sizeLimit) {
        List<Collection<String>> list = new ArrayList<>();
        // A collection within the limit is returned itself as the only chunk, not copied. An empty
        // collection yields one empty chunk.
        if (itemColl.size() <= sizeLimit) {
            list.add(itemColl);
            return list;
        }
        // c counts the items in the current chunk. Starting it at the limit makes the first item
        // open a chunk. For 2500 items and limit 1000, the chunks hold 1000, 1000 and 500.
        int c = sizeLimit;
        List<String> curList = null;
        for (String item : itemColl) {
            if (c == sizeLimit) {
                curList = new ArrayList<>();
                list.add(curList);
                c = 1;
            } else {
                c++;
            }
            curList.add(item);
        }
        return list;
    }

}
