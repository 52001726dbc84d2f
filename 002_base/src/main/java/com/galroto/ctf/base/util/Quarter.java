/*
 * Represents the four quarters of a year as ranges of zero-based months, finds the quarter for a
 * month number, and steps from one quarter to the next or previous one in a cycle.
 */
package com.galroto.ctf.base.util;

public enum Quarter {
    FIRST(0, 2),
    SECOND(3, 5),
    THIRD(6, 8),
    FOURTH(9, 11);

    private final int mStartMonth;
    private final int mEndMonth;
    
    Quarter(int startMonth, int endMonth) {
        mStartMonth = startMonth;
        mEndMonth = endMonth;
    }
    
    public int startMonth() {
        return mStartMonth;
    }
    
    public int endMonth() {
        return mEndMonth;
    }
    
    /**
     * The month is compared against fixed limits, so 7 is below 9 and gives THIRD; a negative
     * month gives FIRST and any month above 11 gives FOURTH.
     */
    public static Quarter valueOf(int month) {
        Quarter qtr = null;
        if (month < 3) {
            qtr = FIRST;
        } else if (month < 6) {
            qtr = SECOND;
        } else if (month < 9) {
            qtr = THIRD;
        } else {
            qtr = FOURTH;
        }
        return qtr;
    }
    
    public Quarter previous() {
        Quarter[] quarters = values();
        int idx = ordinal() - 1;
        // Wraps FIRST back round to FOURTH.
        if (idx < 0) {
            idx = quarters.length - 1;
        }
        return quarters[idx];
    }
    
    public Quarter next() {
        Quarter[] quarters = values();
        int idx = ordinal() + 1;
        // Wraps FOURTH round to FIRST.
        if (idx >= quarters.length) {
            idx = 0;
        }
        return quarters[idx];
    }
}
