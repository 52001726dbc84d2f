/*
 * Holds a key and a value that are set once at construction; the constructor accepts either as
 * null.
 */
package com.galroto.ctf.base.util;

/**
 * A key with its value.
 */
public class Pair<K, V> {

    private final K mKey;
    private final V mValue;

    public Pair(K key, V value) {
        mKey = key;
        mValue = value;
    }

    public K getKey() {
        return mKey;
    }

    public V getValue() {
        return mValue;
    }
}
