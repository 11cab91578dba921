/*
 * Reports which way PhotoGridAdapter.toggleAll went: everything selected, or the selection
 * cleared.
 */
package com.syvizo.clean.activity.adapter;

public interface SelectionCallback {
    void onSelectedAll();

    void onCleared();
}
