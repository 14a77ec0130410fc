package com.ixtafen.tint.category;

import android.content.Context;

import com.ixtafen.common.util.Logger;
import com.ixtafen.common.util.StoragePaths;
import com.ixtafen.tint.R;
import com.ixtafen.tint.dao.Category;

import java.io.IOException;
import java.util.Set;
import java.util.TreeSet;

/**
 * A category of pictures bundled in the assets: one folder under StoragePaths.baseDir, named by
 * its folder and ordered by name. A category that advertises another app is named by that app's
 * package name.
 */
public class CategoryHelper {

    public final String name;
    public final String folderName;
    public final int order;

    private CategoryHelper(String folderName, int order) {
        this.name = folderName;
        this.folderName = folderName;
        this.order = order;
    }

    public static CategoryHelper[] load(Context context) {
        try {
            // The folders in name order; some asset managers list the files below them too.
            Set<String> folders = new TreeSet<>();
            for (String entry : context.getAssets().list(StoragePaths.baseDir)) {
                folders.add(entry.split("/")[0]);
            }
            CategoryHelper[] categoryHelpers = new CategoryHelper[folders.size()];
            int order = 0;
            for (String folder : folders) {
                categoryHelpers[order] = new CategoryHelper(folder, order);
                order++;
            }
            return categoryHelpers;
        } catch (IOException e) {
            Logger.error("no asset categories: " + e.getMessage());
            return new CategoryHelper[0];
        }
    }

    public static String getDisplayName(Context context, Category category, CategoryHelper[] resolvers) {
        if (category.isMyWork()) {
            return context.getString(R.string.my_work);
        }
        for (CategoryHelper resolver : resolvers) {
            if (resolver.folderName.equals(category.getFolderName())) {
                return resolver.name;
            }
        }
        return category.getName();
    }

    public static boolean isAdCategory(Category category) {
        return category.getName().contains(".");
    }
}
