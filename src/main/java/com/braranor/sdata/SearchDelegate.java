/*
 * Lets the search code close the search view, clear or remove its entries, and expand it.
 */
package com.braranor.sdata;

/**
 * Lets the search logic and the search list act on the search view that shows them.
 */
public interface SearchDelegate {

    void dismissSearchView();

    void clearAll();

    void deleteItem(int position);

    void expand();
}
