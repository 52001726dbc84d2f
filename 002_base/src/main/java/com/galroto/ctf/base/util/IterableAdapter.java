/*
 * Presents an iterable of a subtype as an iterable of its supertype by wrapping each new iterator
 * in an IteratorAdapter, without copying any elements.
 */
package com.galroto.ctf.base.util;

import java.io.Serializable;
import java.util.Iterator;

public class IterableAdapter<B, D extends B> implements Iterable<B>, Serializable {

    private static final long serialVersionUID = 9138564578779372406L;
    private Iterable<D> d;

    public IterableAdapter(Iterable<D> d) {
        this.d = d;
    }

    public Iterator<B> iterator() {
        return new IteratorAdapter<B, D>(d.iterator());
    }

    public Iterable<D> getIterable() {
        return d;
    }

}
