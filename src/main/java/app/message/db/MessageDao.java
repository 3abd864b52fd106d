/*
 * Stores and reads BaseMessageEntity rows through an ORMLite Dao. Almost every query is scoped to
 * the signed-in user from UserManager, by parkid and userid or by username. The paged queries
 * return up to 20 rows, newest first, and take the creatTime of the last row already shown as a
 * cursor. Most methods are synchronized on the instance, so calls on one MessageDao run one at a
 * time. A SQLException is logged and turned into null, an empty list, 0 or nothing, rather than
 * being thrown.
 */
package app.message.db;

import android.text.TextUtils;

import app.global.AppBootstrap;
import app.global.UserManager;
import app.support.db.DatabaseHelper;
import app.util2.DateUtil;

import app.base.log.Logger;

import com.lanvalor.busineeslib.network.bean.BaseMessageEntity;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class MessageDao {
    private static String TAG = "MessageDao";

    /**
     * Raw Dao for BaseMessageEntity. It stays null if creation failed in the constructor, and
     * getDao retries then.
     */
    private Dao dao;

    /**
     * Fetches the Dao cached under MESSAGE_DAO_KEY. A failure is only logged and leaves dao null
     * for getDao to retry.
     */
    public MessageDao() {
        try {
            dao = DatabaseHelper.getInstance().getCachedDao(BaseMessageEntity.class, DatabaseHelper.MESSAGE_DAO_KEY);
        } catch (SQLException e) {
            Logger.log(TAG, "dao创建失败");
        }
    }

    /**
     * Lazily retries Dao creation when the constructor failed. It can still return null if this
     * retry fails too.
     */
    public Dao getDao() {
        if (dao == null) {
            try {
                dao = DatabaseHelper.getInstance().getCachedDao(BaseMessageEntity.class, DatabaseHelper.MESSAGE_DAO_KEY);
            } catch (SQLException e) {
                Logger.log(TAG, "dao创建失败");
            }
        }
        return dao;
    }

    /**
     * 插入数据，出错时返回null
     */
    public synchronized BaseMessageEntity insert(BaseMessageEntity data) {
        try {
            // ORMLite's createIfNotExists returns the stored row when one with the same id exists,
            // and otherwise inserts data and returns it.
            return (BaseMessageEntity) getDao().createIfNotExists(data);
        } catch (SQLException e) {
            Logger.log(TAG, "数据添加失败");
        }
        return null;
    }

    /**
     * 查询当前车场最新一条消息
     */
    public synchronized BaseMessageEntity queryLatest() {
        BaseMessageEntity entity = null;
        try {
            // Descending creatTime order plus queryForFirst yields the newest row for the current
            // park and receiver, or null when none match.
            entity = (BaseMessageEntity) getDao().queryBuilder().orderBy("creatTime", false)
                    .where()
                    .eq("parkId", UserManager.getInstance().getUserInfo().parkid)
                    .and()
                    .eq("receiverId", UserManager.getInstance().getUserInfo().userid)
                    .queryForFirst();
            Logger.log(TAG, "queryByUserId,list=" + (entity != null ? entity.toString() : "null"));
        } catch (SQLException e) {
            Logger.log(TAG, "e=" + e.getMessage());
        }
        return entity;
    }

    /**
     * 查询一页数据
     */
    public synchronized List<BaseMessageEntity> queryPageByUser(String createTime) {
        List<BaseMessageEntity> list;
        try {
            // Cursor paging: passing the creatTime T of the last row shown returns up to 20 rows
            // with creatTime strictly below T. A null or empty value returns the first page, so
            // rows sharing exactly T with the boundary row are not repeated.
            if (!TextUtils.isEmpty(createTime))
                list = getDao().queryBuilder().orderBy("creatTime", false).limit(20l)
                        .where()
                        .eq("userid", UserManager.getInstance().getUserInfo().username)
                        .and()
                        .lt("creatTime", createTime)
                        .query();
            else
                //第一页
                list = getDao().queryBuilder().orderBy("creatTime", false).limit(20l)
                        .where()
                        .eq("userid", UserManager.getInstance().getUserInfo().username)
                        .query();
            Logger.log(TAG, "queryByUserId,list=" + (list != null ? list.toString() : "null"));
        } catch (SQLException e) {
            Logger.log(TAG, "e=" + e.getMessage());
            // The failure path returns an empty list, so the catch never hands back null.
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * 查询一页不属于指定两种类型的消息
     */
    public synchronized List<BaseMessageEntity> queryPageExcludingTypes(String noType, String andNoType, String createTime) {
        List<BaseMessageEntity> list;
        try {
            // Both type exclusions are ANDed, so a row is kept only when its type differs from
            // both noType and andNoType. In SQL a NULL type fails both ne tests and is dropped
            // too. Paging works as in queryPageByUser.
            if (!TextUtils.isEmpty(createTime))
                list = getDao().queryBuilder().orderBy("creatTime", false)
                        .limit(20l)
                        .where().ne("type", noType)
                        .and()
                        .ne("type", andNoType)
                        .and()
                        .eq("parkId", UserManager.getInstance().getUserInfo().parkid)
                        .and()
                        .eq("receiverId", UserManager.getInstance().getUserInfo().userid)
                        .and()
                        .lt("creatTime", createTime)
                        .query();
            else
                list = getDao().queryBuilder().orderBy("creatTime", false)
                        .limit(20l)
                        .where().ne("type", noType)
                        .and()
                        .ne("type", andNoType)
                        .and()
                        .eq("parkId", UserManager.getInstance().getUserInfo().parkid)
                        .and()
                        .eq("receiverId", UserManager.getInstance().getUserInfo().userid)
                        .query();
            Logger.log(TAG, "queryByUserId,list=" + (list != null ? list.toString() : "null"));
        } catch (SQLException e) {
            Logger.log(TAG, "e=" + e.getMessage());
            list = new ArrayList<>();
        }
        return list;
    }


    /**
     * 查询最近一个小时内离线消息
     */
    public List<BaseMessageEntity> queryRecentOffline() {
        List<BaseMessageEntity> list;
        try {
            // Has no ordering or limit, so every matching offline row in the window is returned in
            // the order the database chooses.
            list = getDao().queryBuilder()
                    .where()
                    .eq("subType", "parklot_offline")
                    .and()
                    .eq("parkId", UserManager.getInstance().getUserInfo().parkid)
                    .and()
                    .eq("receiverId", UserManager.getInstance().getUserInfo().userid)
                    .and()
                    .gt("creatTime", DateUtil.formatMinute(AppBootstrap.getServerTime() - 1000 * 60 * 60))
                    .query();
            Logger.log(TAG, "queryByUserId,list=" + (list != null ? list.toString() : "null"));
        } catch (SQLException e) {
            Logger.log(TAG, "e=" + e.getMessage());
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * 查询未读系统消息
     */
    public synchronized List<BaseMessageEntity> queryUnreadSystem() {
        List<BaseMessageEntity> list;
        try {
            // Sorted ascending, so the oldest unread system message comes first, and subType
            // channel_error is left out.
            list = getDao().queryBuilder().orderBy("creatTime", true)
                    .where()
                    .eq("type", "system")
                    .and()
                    .ne("subType", "channel_error")
                    .and()
                    .eq("parkId", UserManager.getInstance().getUserInfo().parkid)
                    .and()
                    .eq("readStatues", BaseMessageEntity.READ_STATUES_UNREAD)
                    .and()
                    .eq("receiverId", UserManager.getInstance().getUserInfo().userid)
                    .and()
                    .gt("creatTime", DateUtil.formatStartOfDay(AppBootstrap.startTime))
                    .query();
            Logger.log(TAG, "queryByUserId,list=" + (list != null ? list.toString() : "null"));
        } catch (SQLException e) {
            Logger.log(TAG, "e=" + e.getMessage());
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * 查询一页数据
     */
    public synchronized List<BaseMessageEntity> queryPageByPark(String createTime) {
        List<BaseMessageEntity> list;
        try {
            // Same cursor paging as queryPageByUser, but it scopes rows by parkId and receiverId
            // rather than by userid.
            if (!TextUtils.isEmpty(createTime))
                list = getDao().queryBuilder().orderBy("creatTime", false).limit(20L)
                        .where()
                        .eq("parkId", UserManager.getInstance().getUserInfo().parkid)
                        .and()
                        .eq("receiverId", UserManager.getInstance().getUserInfo().userid)
                        .and()
                        .lt("creatTime", createTime)
                        .query();
            else
                //第一页
                list = getDao().queryBuilder().orderBy("creatTime", false).limit(20L)
                        .where().eq("parkId", UserManager.getInstance().getUserInfo().parkid)
                        .and()
                        .eq("receiverId", UserManager.getInstance().getUserInfo().userid)
                        .query();
            Logger.log(TAG, "queryByUserId,list=" + (list != null ? list.toString() : "null"));
        } catch (SQLException e) {
            Logger.log(TAG, "e=" + e.getMessage());
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * 未读消息数
     */
    public synchronized long countUnread() {
        try {
            // The where clause is built on this builder, so countOf counts only rows matching the
            // username and the unread status.
            QueryBuilder builder = getDao().queryBuilder();
            builder.where()
                    .eq("userid", UserManager.getInstance().getUserInfo().username)
                    .and()
                    .eq("readStatues", BaseMessageEntity.READ_STATUES_UNREAD)
                    .query();
            return builder.countOf();
        } catch (SQLException e) {
            Logger.log(TAG, "e=" + e.getMessage());
            // A database error yields 0, which callers cannot tell apart from having no unread
            // messages.
            return 0;
        }
    }


    /**
     * 查询未读消息 某车场
     */
    public synchronized List<BaseMessageEntity> queryUnreadByPark() {
        List<BaseMessageEntity> list;
        try {
            // No limit is applied, so all unread rows for the park and receiver come back, newest
            // first.
            list = getDao().queryBuilder().orderBy("creatTime", false)
                    .where()
                    .eq("parkId", UserManager.getInstance().getUserInfo().parkid)
                    .and()
                    .eq("receiverId", UserManager.getInstance().getUserInfo().userid)
                    .and()
                    .eq("readStatues", BaseMessageEntity.READ_STATUES_UNREAD)
                    .query();
            Logger.log(TAG, "queryByUserId,list=" + (list != null ? list.toString() : "null"));
        } catch (SQLException e) {
            Logger.log(TAG, "e=" + e.getMessage());
            list = new ArrayList<>();
        }
        return list;

    }

    /**
     * 保存或更新
     */
    public synchronized void saveOrUpdate(BaseMessageEntity data) {
        try {
            // createOrUpdate inserts when no row has this id and updates it otherwise. Errors are
            // only logged, and the caller gets no signal.
            getDao().createOrUpdate(data);
        } catch (SQLException e) {
            Logger.log(TAG, "e=" + e.getMessage());
        }
    }

    /**
     * 全部已读
     */
    public synchronized void markAllRead() {
        try {
            // Raw SQL on table message sets readStatues from '0' to '1' for rows whose userid
            // equals the current username, which is bound through the ? placeholder.
            getDao().executeRaw(" update message set readStatues='1' where readStatues='0' and userid=?", UserManager.getInstance().getUserInfo().username);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
