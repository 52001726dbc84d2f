/*
 * Returns the starting SortAndFilter for a user session key, typed by field F and item T.
 */
package com.galroto.ctf.saturn.common;

import com.galroto.ctf.common.field.Field;
import com.galroto.ctf.common.pagination.SortAndFilter;
import com.jalvinex.sf.server.types.UserSessionKey;

public interface SortAndFilterProvider<F extends Field,  T> {
    SortAndFilter<F, T> findAll(UserSessionKey ussk);
}
