/*
 * Copies a list of paths into a new ArrayList, the type Intent string-list extras take, with null
 * read as empty.
 */
package com.syvizo.clean.common.utils;

import java.util.ArrayList;
import java.util.List;

public class SelectionUtils {

    /**
     * A new list holding the given paths; null gives an empty list.
     */
    public static ArrayList<String> toArrayList(List<String> paths) {
        return paths == null ? new ArrayList<String>() : new ArrayList<String>(paths);
    }
}
