/*
 * Implemented by a grid screen to set its select-all box's tick.
 */
package com.syvizo.clean.common;

/**
 * Told after a single cell is toggled whether every selectable image is now selected.
 */
public interface AdapterCallback {
    void onToggleTick(boolean allSelected);
}
