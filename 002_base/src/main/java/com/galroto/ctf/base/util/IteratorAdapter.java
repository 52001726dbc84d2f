/*
 * Forwards every call to the wrapped iterator and returns its D elements typed as the supertype B;
 * remove is delegated as well.
 */
package com.galroto.ctf.base.util;

import java.util.Iterator;

public class IteratorAdapter<B, D extends B> implements Iterator<B> {

    private Iterator<D> d;

    public IteratorAdapter(Iterator<D> d) {
        this.d = d;
    }

    @Override
    public boolean hasNext() {
        return d.hasNext();
    }

    @Override
    public B next() {
        return d.next();
    }

    @Override
    public void remove() {
        d.remove();
    }
}
