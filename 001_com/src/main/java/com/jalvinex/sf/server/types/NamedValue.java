/*
 * An immutable name and value pair whose equality and hash cover both parts, either of which may
 * be null.
 */
package com.jalvinex.sf.server.types;

import java.io.Serializable;
import java.util.Objects;

/**
 * A name with its value.
 */
public class NamedValue implements Serializable {
    private static final long serialVersionUID = -3446395101787286235L;

    private final String mName;
    private final String mValue;

    public NamedValue(String name, String value) {
        mName = name;
        mValue = value;
    }

    /**
     * Copies the other pair's name and value; a null other throws a NullPointerException.
     */
    public NamedValue(NamedValue other) {
        this(other.mName, other.mValue);
    }

    public String getName() {
        return mName;
    }

    public String getValue() {
        return mValue;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof also rejects null, and lets a subclass instance equal a NamedValue with the
        // same name and value.
        if (!(o instanceof NamedValue)) {
            return false;
        }
        NamedValue other = (NamedValue) o;
        return Objects.equals(mName, other.mName) && Objects.equals(mValue, other.mValue);
    }

    @Override
    public int hashCode() {
        // Agrees with equals, so equal pairs hash alike; Objects.hash counts a null part as 0.
        return Objects.hash(mName, mValue);
    }
}
