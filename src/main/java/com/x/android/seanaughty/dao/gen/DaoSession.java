/*
 * Builds a greenDAO session for three entity types: User, SearchHistory and PushSettings. For each
 * one it clones the DAO's config from the shared map, gives the clone an identity scope of the
 * requested type, creates the DAO bound to this session, and registers it under its entity class.
 * The getters return those same DAO instances. clear empties the three identity scopes without
 * touching the database.
 */
package com.x.android.seanaughty.dao.gen;

import com.x.android.seanaughty.dao.table.PushSettings;
import com.x.android.seanaughty.dao.table.SearchHistory;
import com.x.android.seanaughty.dao.table.User;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig userDaoConfig;
    private final DaoConfig searchHistoryDaoConfig;
    private final DaoConfig pushSettingsDaoConfig;

    private final UserDao           userDao;
    private final SearchHistoryDao  searchHistoryDao;
    private final PushSettingsDao pushSettingsDao;

    /**
     * The map must hold configs for all three DAO classes; if one is absent, get returns null and
     * clone throws NullPointerException.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from other sessions built from the
        // same map.
        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        searchHistoryDaoConfig = daoConfigMap.get(SearchHistoryDao.class).clone();
        searchHistoryDaoConfig.initIdentityScope(type);

        pushSettingsDaoConfig = daoConfigMap.get(PushSettingsDao.class).clone();
        pushSettingsDaoConfig.initIdentityScope(type);

        userDao = new UserDao(userDaoConfig, this);
        searchHistoryDao = new SearchHistoryDao(searchHistoryDaoConfig, this);
        pushSettingsDao = new PushSettingsDao(pushSettingsDaoConfig, this);

        // Registering by entity class lets the base session send generic calls for that class to
        // the matching DAO.
        registerDao(User.class, userDao);
        registerDao(SearchHistory.class, searchHistoryDao);
        registerDao(PushSettings.class, pushSettingsDao);
    }
    
    /**
     * Drops the cached entity objects of all three DAOs, so later loads read fresh rows; stored
     * data is left unchanged.
     */
    public void clear() {
        userDaoConfig.clearIdentityScope();
        searchHistoryDaoConfig.clearIdentityScope();
        pushSettingsDaoConfig.clearIdentityScope();
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public SearchHistoryDao getSearchHistoryDao() {
        return searchHistoryDao;
    }

    public PushSettingsDao getPushSettingsDao() {
        return pushSettingsDao;
    }

}
