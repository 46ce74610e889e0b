/*
 * Static helpers that run MetaDataBean reads and writes through the DAO of the session returned by
 * App.getDaoInstant(). That session is fetched again on every call rather than cached.
 */
package com.weltatro.zettakit.gen;

import com.weltatro.zettakit.App;
import com.weltatro.zettakit.bean.MetaDataBean;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class FileDao {

    /**
     * MetaDataBean bean -> DB
     */
    public static void insertFile(MetaDataBean fileInfo) {
        // insertOrReplace overwrites any row with the same ID instead of failing on the duplicate
        // primary key.
        App.getDaoInstant().getMetaDataBeanDao().insertOrReplace(fileInfo);
    }

    /**
     * Deletes the MetaDataBean from DB
     */
    public static void deleteFile(MetaDataBean fileInfo) {
        App.getDaoInstant().getMetaDataBeanDao().delete(fileInfo);
    }

    /**
     * Updates the MetaDataBean in DB
     */
    public static void updateFile(MetaDataBean fileInfo) {
        App.getDaoInstant().getMetaDataBeanDao().update(fileInfo);
    }

    /**
     * DB -> List<MetaDataBean>
     */
    public static List<MetaDataBean> queryAll() {
        return App.getDaoInstant().getMetaDataBeanDao().loadAll();
    }

    /**
     * Deletes all MetaDataBean rows from DB
     */
    public static void deleteAll() {
        App.getDaoInstant().getMetaDataBeanDao().deleteAll();
    }

    /**
     * 数据库是否包含这条数据
     */
    public static boolean isContain(String ID) {
        QueryBuilder<MetaDataBean> builder = App.getDaoInstant().getMetaDataBeanDao().queryBuilder();
        builder.where(MetaDataBeanDao.Properties.Id.eq(ID));
        builder.buildCount().count();
        // Counts rows whose ID equals the argument; ID is the primary key, so the count is 0 or 1.
        return builder.buildCount().count() > 0;
    }
}
