/*
 * Builds the greenDAO session for its one entity, MetaDataBean. The constructor clones that DAO's
 * config from the shared map, gives the copy an identity scope of the requested type, creates the
 * DAO tied to this session and registers it. clear() empties that scope, and the getter returns
 * the same DAO instance every time.
 */
package com.weltatro.zettakit.gen;

import com.weltatro.zettakit.bean.MetaDataBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig metaDataBeanDaoConfig;

    private final MetaDataBeanDao metaDataBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);

        // A map with no MetaDataBeanDao entry makes get return null, so this line throws.
        metaDataBeanDaoConfig = daoConfigMap.get(MetaDataBeanDao.class).clone();
        metaDataBeanDaoConfig.initIdentityScope(type);

        metaDataBeanDao = new MetaDataBeanDao(metaDataBeanDaoConfig, this);

        registerDao(MetaDataBean.class, metaDataBeanDao);
    }
    
    public void clear() {
        metaDataBeanDaoConfig.clearIdentityScope();
    }

    public MetaDataBeanDao getMetaDataBeanDao() {
        return metaDataBeanDao;
    }

}
