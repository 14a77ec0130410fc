package com.ixtafen.common.util;

public class StoragePaths {

    /** The assets folder that holds one folder of pictures per category. */
    public static final String baseDir = "patterns";
}
