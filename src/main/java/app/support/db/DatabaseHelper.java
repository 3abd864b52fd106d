/*
 * Single OrmLite SQLite helper for the app's local database file, created lazily from the
 * application context and shared through getInstance. onCreate builds the message table directly
 * from BaseMessageEntity, while onUpgrade replays per-version steps from the stored version
 * forward. Daos are fetched through getCachedDao, which keeps one per caller-supplied key for the
 * helper's lifetime. The version 7 step also uses getCachedDao to run raw SQL.
 */
package app.support.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.global.AppBootstrap;

import app.base.log.Logger;

import com.lanvalor.busineeslib.network.bean.BaseMessageEntity;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * 功能 数据库
 */

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String TAG = "DatabaseHelper";


    public static final int NO_VERSION = -1;

    // database name
    private static final String DATABASE_NAME = "park.db";
    // any time you make changes to your database objects, you may have to
    // increase the database version
    private static final int DATABASE_VERSION = 7;
    //上传图片dao
    public static String UPLOAD_PIC_DAO_KEY = "KEY_UPLOAD_PIC_DAO";

    //快速进场dao
    public static String FAST_IN_PARK_DAO_KEY = "KEY_FAST_IN_PARK_DAO";

    //消息表
    public static String MESSAGE_DAO_KEY = "KEY_MESSAGE_DAO";


    // 要保存使用的不重复创建的Dao集合
    private Map<String, Dao> daoCache = new HashMap<>();
    private static DatabaseHelper instance;

    /**
     * @param context
     */
    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Both the method lock and the class lock guard creation, so only one helper is built per
     * process, and it holds the application context rather than any caller's.
     */
    public static synchronized DatabaseHelper getInstance() {
        if (null == instance) {
            synchronized (DatabaseHelper.class) {
                if (instance == null) {
                    instance = new DatabaseHelper(AppBootstrap.application);
                }
            }
        }
        return instance;
    }


    /*
     * 数据库升级,版本一升级到版本二
     *  connectionSource
     */
    private void upgradeToVersion2(ConnectionSource connectionSource) {
        //版本2的升级写在这，才可以进行增量升级
        Logger.log(TAG, "updateDb2Vision2");
    }

    // 版本二升级到版本三
    private void upgradeToVersion3(int oldVersion, int newVersion) {
        //版本2的升级写在这，才可以进行增量升级
        Logger.log(TAG, "updateDb2Vision2");
    }


    private void upgradeToVersion4(int oldVersion, int newVersion) {
    }

    private void upgradeToVersion5(int oldVersion, int newVersion) {
    }



    /**
     * 版本6的升级
     *
     * @param oldVersion
     * @param newVersion
     */
    private void upgradeToVersion6(int oldVersion, int newVersion) {
        try {
            Logger.log(TAG, "版本6，开始升级=");
            // Creates the message table for databases older than 6; a failure is caught and
            // logged, so the chain still moves on to step 7.
            TableUtils.createTable(connectionSource, BaseMessageEntity.class);

            Logger.log(TAG, "版本6，升级成功=");
        } catch (SQLException e) {
            Logger.log(TAG, "版本6，升级失败=" + e.getMessage());
        }
    }

    /**
     * 版本7的升级
     *
     * @param oldVersion
     * @param newVersion
     */
    private void upgradeToVersion7(int oldVersion, int newVersion) {
        try {
            // The ALTER runs only for a 6-to-7 upgrade; when starting from 5 or lower, oldVersion
            // is not 6 and this step does nothing.
            if (oldVersion == 6 && newVersion == 7) {
                Logger.log(TAG, "版本7，开始升级=");
                // The Dao comes through the cache, so the message Dao used during the upgrade
                // stays stored under MESSAGE_DAO_KEY afterwards.
                Dao dao = getCachedDao(BaseMessageEntity.class, MESSAGE_DAO_KEY);
                dao.executeRawNoArgs("alter table  message ADD COLUMN  subType  varchar(50)");
                Logger.log(TAG, "版本7，升级成功=" + dao.toString());
            }
        } catch (SQLException e) {
            Logger.log(TAG, "版本7，升级失败=" + e.getMessage());
        }
    }


    /**
     * 创建或打开已有的Dao对象，使用Map缓存，以keyname作为关键字。
     *
     * @param entityClass 保存对象的类
     * @param keyname 唯一的关键字
     */
    @SuppressWarnings("unchecked")
    public synchronized Dao getCachedDao(Class entityClass, String keyname)
            throws SQLException {
        Dao dao = null;

        // daoCache is keyed by name, not by entity class. An absent key or a null entry both fall
        // through to super.getDao and store the result, so the first call for a key fixes which
        // class its Dao serves. Later calls with that key but another class get the first Dao.
        if (daoCache.containsKey(keyname)) {
            dao = daoCache.get(keyname);
        }
        if (dao == null) {
            dao = super.getDao(entityClass);

            daoCache.put(keyname, dao);
        }

        return dao;
    }

    /**
     * Close the database connections.
     */
    @Override
    public void close() {
        super.close();

        for (String key : daoCache.keySet()) {
            Dao dao = daoCache.get(key);
        }
    }

    // 创建数据库表结构
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // upgradeToVersion2 only logs here; the table creation below gives a fresh install the
            // current schema without running the later steps.
            upgradeToVersion2(connectionSource);
            TableUtils.createTable(connectionSource, BaseMessageEntity.class);

        } catch (SQLException e) {
            Logger.log(TAG, "创建失败=" + e.getMessage());
        }
    }

    // 升级数据库表结构
    @Override
    public void onUpgrade(SQLiteDatabase sqlitedatabase, ConnectionSource connectionSource,
                          int oldVersion, int newVersion) {
        // No case breaks, so execution falls through from the stored version to the last step: a
        // version-4 database runs steps 5, 6 and 7 in order. Version 7 and above, or any unlisted
        // value, goes to default and does nothing.
        switch (oldVersion) {
            case 1:
                upgradeToVersion2(connectionSource);
            case 2:
                upgradeToVersion3(oldVersion, newVersion);
            case 3:
                upgradeToVersion4(oldVersion, newVersion);
            case 4:
                upgradeToVersion5(oldVersion, newVersion);
            case 5:
                upgradeToVersion6(oldVersion, newVersion);
            case 6:
                upgradeToVersion7(oldVersion, newVersion);
            default:
                break;
        }
    }


}
