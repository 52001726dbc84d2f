package com.jalvinex.sf.server.types;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Comparator;

/**
 * A set of named values.
 */
public class NamedValues implements Serializable {
    private static final long serialVersionUID = 4936633264470693337L;

    private final NamedValue[] mValues;

    public NamedValues(NamedValue[] values) {
        mValues = values.clone();
    }

    /**
     * @return The values sorted by name, a null name first
     */
    public NamedValue[] toAlphabetizedArray() {
        NamedValue[] sorted = mValues.clone();
        Arrays.sort(sorted, Comparator.comparing(NamedValue::getName, Comparator.nullsFirst(Comparator.naturalOrder())));
        return sorted;
    }
}
