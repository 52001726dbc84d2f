package com.galroto.ctf.common.pagination;

import com.galroto.ctf.common.field.Field;
import com.galroto.ctf.common.filter.Filter;
import com.galroto.ctf.common.filter.SortCriteria;

import java.util.ArrayList;
import java.util.List;

/**
 * What page of results a query asks for: filters, sort order, limit, offset and page number.
 */
public class PaginationDetail<F extends Field, T> {
    private final List<Filter<F>> mFilters = new ArrayList<Filter<F>>();

    private final List<SortCriteria<F>> mSortCriteriaList = new ArrayList<SortCriteria<F>>();

    private int mLimit;

    private int mOffset;

    private int mCurrentPageNumber;

    /**
     * @return The filters, to which a caller adds
     */
    public List<Filter<F>> getFilters() {
        return mFilters;
    }

    /**
     * @return The sort criteria, to which a caller adds
     */
    public List<SortCriteria<F>> getSortCriteriaList() {
        return mSortCriteriaList;
    }

    /**
     * @return The most results a page holds, 0 for the configured batch size
     */
    public int getLimit() {
        return mLimit;
    }

    public void setLimit(int limit) {
        mLimit = limit;
    }

    public int getOffset() {
        return mOffset;
    }

    public void setOffset(int offset) {
        mOffset = offset;
    }

    /**
     * @return The number of the page, from 0
     */
    public int getCurrentPageNumber() {
        return mCurrentPageNumber;
    }

    public void setCurrentPageNumber(int currentPageNumber) {
        mCurrentPageNumber = currentPageNumber;
    }
}
