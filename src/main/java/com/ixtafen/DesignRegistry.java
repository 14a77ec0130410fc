/*
 * Shared static registry of design names and per-name counts; the names list starts with "free
 * design" when the class loads.
 */
package com.ixtafen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DesignRegistry {

    public static final List<String> designs = new ArrayList<>();
    public static final Map<String, Integer> counts = new HashMap<>();
    public static final List<Integer> unusedIds = Collections.emptyList();

    static {
        designs.add("free design");
    }
}
