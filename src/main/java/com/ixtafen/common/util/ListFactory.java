/*
 * Creates new empty, mutable collections whose element type is inferred at the call site;
 * createList hands out an ArrayList typed as List.
 */
package com.ixtafen.common.util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ListFactory {

    public static <T> List<T> createList() {
        return newArrayList();
    }

    public static <T> ArrayList<T> newArrayList() {
        return new ArrayList<>();
    }

    public static <T> HashSet<T> newHashSet() {
        return new HashSet<>();
    }
}
