/*
 * Base class for DAOs. It gives subclasses the context plus two DBHelper instances, one for
 * business data and one for cache data. It also offers generic helpers that write entity lists
 * into the cache database and read them back. The table to clear is chosen from the runtime class
 * of the first list element. Every helper catches exceptions and logs them; the load methods then
 * return null instead of a list.
 */
package com.belronex.niushoushan.Niushoushan.Controller.CoreController.Dao.Base;

import android.content.Context;

import com.belronex.hmandlib.util.DebugLogUtil.HMLoggerUtil;
import com.belronex.niushoushan.Niushoushan.Model.DB.Helper.DBHelper;

import java.util.List;

import junit.framework.Assert;

/**
 * table的基本操作
 */
public abstract class BaseDao {
    private static final String TAG = BaseDao.class.getSimpleName();
    protected Context context;

    /**
     * The logger is created with DBHelper.class, so its entries are attributed to DBHelper rather
     * than BaseDao.
     */
    private static final HMLoggerUtil logger = HMLoggerUtil.getLog(DBHelper.class);

    public BaseDao(Context context) {
        // A null context fails fast here with a JUnit assertion error, before any DAO method can
        // use it.
        Assert.assertNotNull("context cannot be null!", context);
        this.context = context;
    }


    /**
     * 获取缓存数据库的帮助类
     */
    protected DBHelper getCacheDBHelper() {
        // The helper is looked up on every call rather than cached in a field.
        return DBHelper.getCacheInstance(context);
    }

    /**
     * 获取业务数据库的帮助类
     */
    protected DBHelper getDBHelper() {return DBHelper.getInstance(context);}
    /**
     * 把接口返回的数据追加到缓存数据库中
     *
     * @param <T> 相应的实体类
     */
    public <T> void addMoreCacheToDb(List<T> datas) {
        try {
            // Rows are saved one by one and nothing is cleared first. An exception partway leaves
            // the earlier rows saved and skips the rest.
            for (int i = 0; i < datas.size(); i++) {
                getCacheDBHelper().getmFinalDb().save(datas.get(i));
            }
        } catch (Exception ex) {
            logger.error(TAG, ex.getMessage());
        }
    }

    /**
     * 按条件删除缓存数据库中的旧数据后，把接口返回的数据保存进去
     *
     * @param <T>      相应的实体类
     * @param whereStr 删除条件
     */
    public <T> void addNewCacheToDb(List<T> datas, String whereStr) {
        try {
            // An empty list skips the delete, since the table is known only from the first
            // element. An empty response therefore leaves the old cache rows in place.
            if (datas != null && datas.size() > 0) {
                // Only rows of the first element's class that match whereStr are removed, so every
                // element is expected to share that class.
                getCacheDBHelper().getmFinalDb().deleteByWhere(datas.get(0).getClass(), whereStr);
            }
            for (int i = 0; i < datas.size(); i++) {
                getCacheDBHelper().getmFinalDb().save(datas.get(i));
            }
        } catch (Exception ex) {
            logger.error(TAG, ex.getMessage());
        }

    }

    /**
     * 清空缓存数据库中对应的表后，把接口返回的数据保存进去
     *
     * @param <T> 相应的实体类
     */
    public <T> void addNewCacheToDb(List<T> datas) {
        try {
            if (datas != null && datas.size() > 0) {
                // Unlike the whereStr overload, this clears the entire table for the element class
                // before saving.
                getCacheDBHelper().getmFinalDb().deleteAll(datas.get(0).getClass());
            }
            for (int i = 0; i < datas.size(); i++) {
                getCacheDBHelper().getmFinalDb().save(datas.get(i));
            }
        } catch (Exception ex) {
            logger.error(TAG, ex.getMessage());
        }
    }

    /**
     * 把缓存数据库中该实体类的全部数据取出来
     *
     * @param clazz 实体类的类型
     * @param <T>   实体类
     * @return 查询到的实体类数据，出错时为null
     */
    public <T> List<T> loadCacheFromDb(Class<T> clazz) {
        // The value stays null if the query throws, which lets callers tell a failed read apart
        // from an empty table.
        List<T> datas = null;
        try {
            datas = getCacheDBHelper().getmFinalDb().findAll(clazz);
        } catch (Exception ex) {
            logger.error(TAG, ex.getMessage());
        }
        return datas;
    }

    /**
     * 根据条件把缓存数据库中的数据取出来
     *
     * @param clazz    实体类的类型
     * @param <T>      实体类
     * @param strWhere 查询条件
     * @return 查询到的实体类数据，出错时为null
     */
    public <T> List<T> loadCacheFromDb(Class<T> clazz, String strWhere) {
        List<T> datas = null;
        try {
            datas = getCacheDBHelper().getmFinalDb().findAllByWhere(clazz, strWhere);
        } catch (Exception ex) {
            logger.error(TAG, ex.getMessage());
        }
        return datas;
    }
}
