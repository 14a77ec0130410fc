/*
 * Groups one CategoryDao and one WorkDao that share a database and an identity-scope type. The
 * per-class configs come from DaoMaster and are cloned, so each session gets its own identity
 * scope. Within a Session-scoped session, loading the same key twice yields the same object.
 */
package com.ixtafen.tint.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * A greenDAO session: the DAOs of one unit of work, each with its own identity scope.
 */
public class DaoSession extends AbstractDaoSession {

    private final CategoryDao categoryDao;
    private final WorkDao workDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type,
                     Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Cloning keeps this session's scope from being shared with other sessions created from
        // the same DaoMaster.
        DaoConfig categoryConfig = daoConfigMap.get(CategoryDao.class).clone();
        categoryConfig.initIdentityScope(type);
        DaoConfig workConfig = daoConfigMap.get(WorkDao.class).clone();
        workConfig.initIdentityScope(type);

        categoryDao = new CategoryDao(categoryConfig, this);
        workDao = new WorkDao(workConfig, this);
        // Registering by entity class lets AbstractDaoSession's generic methods, such as
        // insert(entity), find the right DAO.
        registerDao(Category.class, categoryDao);
        registerDao(Work.class, workDao);
    }

    public CategoryDao getCategoryDao() {
        return categoryDao;
    }

    public WorkDao getWorkDao() {
        return workDao;
    }
}
