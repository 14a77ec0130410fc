package com.ixtafen.tint.prefs;

import com.ixtafen.tint.dao.Category;
import com.ixtafen.tint.dao.CategoryDao;

/**
 * Looks up the My Work category, whose cover is the latest work.
 */
public class CategoryRepository {

    public static Category loadCategory(CategoryDao categoryDao) {
        return categoryDao.queryBuilder()
                .where(CategoryDao.Properties.FolderName.eq("MyWork")).unique();
    }
}
