/*
 * Wraps a private ArrayList and exposes only its iterator, so callers can loop over observers with
 * for-each but cannot reach the list itself.
 */
package com.braranor.commontools.base;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A list of observers, walked with for-each.
 */
public class ObserverList<E> implements Iterable<E> {
    private final List<E> observers = new ArrayList<E>();

    @Override
    public Iterator<E> iterator() {
        return observers.iterator();
    }
}
