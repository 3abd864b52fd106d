/*
 * Exercises MessageDao against the local database, with the logged-in user u1 in park p1 set
 * before each test. Rows are inserted through a helper that defaults to that user; rows for other
 * receivers or parks are added to show which queries leave them out. The tests cover paging by
 * creation-time cursor, filters by type and read state relative to AppBootstrap.startTime, unread
 * counts, and DatabaseHelper's create and upgrade paths for the message table.
 */
package app.message.db;

import static org.junit.Assert.*;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.global.AppBootstrap;
import app.global.UserManager;
import app.support.db.DatabaseHelper;
import app.util2.DateUtil;
import com.lanvalor.busineeslib.network.bean.BaseMessageEntity;
import com.lanvalor.busineeslib.network.bean.ResLogin1;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageDaoTest {
    private final MessageDao dao = new MessageDao();
    private static final long HOUR = 3600000L;

    /**
     * Empties the message table so counts start at zero, and sets the user whose id, park and name
     * the DAO queries match against.
     */
    @Before
    public void setUp() throws Exception {
        dao.getDao().deleteBuilder().delete();
        ResLogin1.response user = new ResLogin1.response();
        user.userid = "u1";
        user.parkid = "p1";
        user.username = "n1";
        UserManager.getInstance().setUserInfo(user);
    }

    // who: receiver, park, user name
    private BaseMessageEntity add(String type, String subType, String time, String... who) {
        // When who is not given, the row belongs to the logged-in user set in setUp.
        if (who.length == 0) who = new String[]{"u1", "p1", "n1"};
        BaseMessageEntity m = new BaseMessageEntity();
        m.type = type;
        m.subType = subType;
        m.creatTime = time;
        m.receiverId = who[0];
        m.parkId = who[1];
        m.userid = who[2];
        // Returns what insert gives back; the tests compare its id with query results.
        return dao.insert(m);
    }

    /**
     * Formats a time ms milliseconds before now at minute precision, the same format that
     * creatTime uses.
     */
    private static String ago(long ms) {
        return DateUtil.formatMinute(System.currentTimeMillis() - ms);
    }

    @Test
    public void pagesAreNewestFirstTwentyAtATimeWithCursor() {
        for (int i = 0; i < 25; i++) {
            // Minutes run from 10 to 34 and always have two digits, so the string order of
            // creatTime matches time order; i = 24 gives 10:34, the newest.
            add("system", "s", "2020-01-01 10:" + (10 + i));
        }
        // These two rows are newer but belong to another park and another receiver; the page,
        // latest and user queries below all leave them out.
        add("system", "s", "2020-01-02 10:00", "u1", "p2", "n2");
        add("system", "s", "2020-01-02 10:00", "u2", "p1", "n2");
        List<BaseMessageEntity> first = dao.queryPageByPark(null);
        assertEquals(20, first.size());
        assertEquals("2020-01-01 10:34", first.get(0).creatTime);
        assertEquals("2020-01-01 10:15", first.get(19).creatTime);
        // Passing a page's last creatTime as the cursor returns only older rows: 10:10 to 10:14,
        // which makes five.
        assertEquals(5, dao.queryPageByPark(first.get(19).creatTime).size());
        assertEquals("2020-01-01 10:34", dao.queryLatest().creatTime);
        // An empty cursor behaves like null and starts from the newest row.
        assertEquals(first.get(0).id, dao.queryPageByUser("").get(0).id);
        assertEquals(5, dao.queryPageByUser(first.get(19).creatTime).size());
    }

    @Test
    public void filtersByTypeReadStateAndTime() {
        // The session started a day ago, so the 72-hour-old system row falls before it.
        AppBootstrap.startTime = System.currentTimeMillis() - 24 * HOUR;
        BaseMessageEntity sys = add("system", "x", ago(0));
        add("system", "channel_error", ago(0));
        add("system", "x", ago(72 * HOUR));
        BaseMessageEntity off = add("outentrancecutoff", "parklot_offline", ago(0));
        add("outentrancecutoff", "parklot_offline", ago(2 * HOUR));
        BaseMessageEntity other = add("chargingoutpark", "x", ago(0));
        add("chargingoutpark", "x", ago(0), "u1", "p2", "n1");
        add("system", "x", ago(0), "u2", "p1", "n2");

        // Both named types and the row in park p2 are left out, so only the p1 chargingoutpark row
        // remains; using its own time as the cursor finds nothing older.
        List<BaseMessageEntity> page = dao.queryPageExcludingTypes("system", "outentrancecutoff", null);
        assertEquals(1, page.size());
        assertEquals(other.id, page.get(0).id);
        assertEquals(0, dao.queryPageExcludingTypes("system", "outentrancecutoff", other.creatTime).size());
        // Only the offline row stamped now is returned; the one two hours old is not.
        List<BaseMessageEntity> recent = dao.queryRecentOffline();
        assertEquals(1, recent.size());
        assertEquals(off.id, recent.get(0).id);
        // Only sys is returned: the channel_error subtype, the row from before startTime and the
        // row for u2 are left out.
        List<BaseMessageEntity> unread = dao.queryUnreadSystem();
        assertEquals(1, unread.size());
        assertEquals(sys.id, unread.get(0).id);

        // Seven of the eight rows count as unread, and six when limited to the user's park; saving
        // sys as read lowers the count by one.
        assertEquals(7, dao.countUnread());
        assertEquals(6, dao.queryUnreadByPark().size());
        sys.readStatues = BaseMessageEntity.READ_STATUES_READED;
        dao.saveOrUpdate(sys);
        assertEquals(0, dao.queryUnreadSystem().size());
        assertEquals(6, dao.countUnread());
        dao.markAllRead();
        assertEquals(0, dao.countUnread());
        assertEquals(0, dao.queryUnreadByPark().size());
    }

    private static boolean hasColumn(SQLiteDatabase db, String column) {
        // A limit 0 query reads the column names without fetching any rows.
        try (Cursor c = db.rawQuery("select * from message limit 0", null)) {
            return c.getColumnIndex(column) >= 0;
        }
    }

    @Test
    public void helperCreatesAndUpgradesMessageTable() {
        DatabaseHelper helper = DatabaseHelper.getInstance();
        SQLiteDatabase db = helper.getWritableDatabase();
        assertEquals(7, db.getVersion());
        // Each drop-and-rebuild step checks that its path ends with the subType column: onCreate
        // from nothing, an upgrade from 5 with no table, and an upgrade from 6 on a table that
        // lacks only that column.
        db.execSQL("drop table message");
        helper.onCreate(db, helper.getConnectionSource());
        assertTrue(hasColumn(db, "subType"));
        db.execSQL("drop table message");
        helper.onUpgrade(db, helper.getConnectionSource(), 5, 7);
        assertTrue(hasColumn(db, "subType"));
        db.execSQL("alter table message drop column subType");
        helper.onUpgrade(db, helper.getConnectionSource(), 6, 7);
        assertTrue(hasColumn(db, "subType"));
    }
}
