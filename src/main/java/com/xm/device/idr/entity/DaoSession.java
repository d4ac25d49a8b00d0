/*
 * Gives each session its own AlarmPushLinkInfoDao and CallRecordDao, built from the configs that
 * DaoMaster registered. Each DAO is registered with the session so that calls made with an entity
 * find the right DAO.
 */
package com.xm.device.idr.entity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * greenDAO session of the IDR databases.
 */
public class DaoSession extends AbstractDaoSession {
    private final AlarmPushLinkInfoDao alarmPushLinkInfoDao;
    private final CallRecordDao callRecordDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        alarmPushLinkInfoDao = new AlarmPushLinkInfoDao(config(daoConfigMap, AlarmPushLinkInfoDao.class, type), this);
        // registerDao maps the entity class to its DAO; the session's insert, load and delete
        // calls for an entity look the DAO up through this map.
        registerDao(AlarmPushLinkInfo.class, alarmPushLinkInfoDao);
        callRecordDao = new CallRecordDao(config(daoConfigMap, CallRecordDao.class, type), this);
        registerDao(CallRecord.class, callRecordDao);
    }

    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap,
                                    Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        // Cloning leaves the master's config untouched, so each session gets its own identity
        // scope of the given type instead of one scope shared by every session.
        DaoConfig config = daoConfigMap.get(daoClass).clone();
        config.initIdentityScope(type);
        return config;
    }

    public AlarmPushLinkInfoDao getAlarmPushLinkInfoDao() {
        return alarmPushLinkInfoDao;
    }

    public CallRecordDao getCallRecordDao() {
        return callRecordDao;
    }
}
