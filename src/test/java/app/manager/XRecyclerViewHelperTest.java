/*
 * Drives an XRecyclerView inside a Robolectric activity to check XRecyclerViewHelper's paging.
 * Pull gestures and scrolling to the last row fire the refresh and load-more callbacks, and each
 * callback logs into events the page number the helper reports at that moment. The single test
 * checks the rows after each addOrRefreshData call, the footer text, and the page rollback after
 * an error, then finishes with BaseAdapter's data methods. The test sets the shared fields list
 * and helper before it calls pull or scrollToEnd.
 */
package app.manager;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_UP;
import static android.view.MotionEvent.obtain;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import app.R;
import app.dialog.MessageDialogTest;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvalor.busineeslib.base.BaseAdapter;
import com.lanvalor.busineeslib.base.BaseViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XRecyclerViewHelperTest {
    final List<String> events = new ArrayList<>();
    XRecyclerView list;
    XRecyclerViewHelper helper;

    /**
     * Simulates pull-to-refresh: it returns to the top, lets layout run, then sends a touch down
     * and a touch up 395 pixels lower.
     */
    void pull() {
        list.scrollToPosition(0);
        ShadowLooper.idleMainLooper();
        list.onTouchEvent(obtain(0, 0, ACTION_DOWN, 5, 5, 0));
        list.onTouchEvent(obtain(0, 0, ACTION_UP, 5, 400, 0));
    }

    /**
     * Scrolls past the last data row so the footer is laid out, then reports the scroll as idle so
     * the list can decide to load more. It returns the text of the last visible child, which is
     * the footer, read as a TextView.
     */
    String scrollToEnd() {
        list.scrollToPosition(list.getAdapter().getItemCount());
        ShadowLooper.idleMainLooper();
        list.onScrollStateChanged(XRecyclerView.SCROLL_STATE_IDLE);
        return ((TextView) list.getChildAt(list.getChildCount() - 1)).getText().toString();
    }

    /**
     * Minimal adapter that writes each string into the row's TextView; a null data list is
     * accepted and is checked at the end of the test.
     */
    static BaseAdapter<String> rows(Activity a, List<String> data) {
        return new BaseAdapter<String>(a, data) {
            @Override
            public void convert(BaseViewHolder holder, String data) {
                ((TextView) holder.itemView).setText(data);
            }

            @Override
            public int getItemLayoutId() {
                return R.layout.item_tab_title;
            }
        };
    }

    @Test
    public void pagingNoMoreAndRollback() {
        Activity a = MessageDialogTest.screen();
        String noMore = a.getString(R.string.footer_no_more);
        list = new XRecyclerView(a);
        a.addContentView(list, new ViewGroup.LayoutParams(-1, -1));
        BaseAdapter<String> adapter = rows(a, new ArrayList<String>());
        helper = new XRecyclerViewHelper(list).setupWithDefaults(adapter, null, new XRecyclerViewHelper.LoadingListener() {
            @Override
            public void onRefresh() {
                events.add("refresh" + helper.getPage());
            }

            @Override
            public void onLoadMore() {
                events.add("more" + helper.getPage());
            }
        });
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<String>() {
            @Override
            public void onItemClick(String data, int position) {
                events.add(data + "" + position);
            }
        });
        // The first 20 rows; the scroll to the end that follows triggers load-more with page 2,
        // logged as "more2".
        helper.addOrRefreshData(Collections.nCopies(20, "i"));
        ShadowLooper.idleMainLooper();
        // Clicking row 1 logs "i1"; the rebind and the root-view click that follow add no event,
        // as the final list shows.
        list.getChildAt(1).performClick();
        adapter.onBindViewHolder((BaseViewHolder) list.getChildViewHolder(list.getChildAt(1)), 1);
        list.getRootView().performClick();
        scrollToEnd();
        // A load-more page of 15, fewer than the first page of 20, is appended to give 35 rows and
        // leaves the footer showing the no-more text.
        helper.addOrRefreshData(Collections.nCopies(15, "i"));
        assertEquals(35, adapter.getItemCount());
        assertEquals(noMore, scrollToEnd());
        pull();
        // An error during the refresh started by the pull puts the page back to 2, the value it
        // had before the refresh logged "refresh1".
        helper.showErrorMessage("offline");
        assertEquals(2, helper.getPage());
        pull();
        helper.stopRefresh();
        pull();
        // Data arriving after a refresh replaces the rows instead of appending to them, so 35 rows
        // become 3.
        helper.addOrRefreshData(List.of("a", "b", "c"));
        assertEquals(3, adapter.getItemCount());
        helper.stopLoadMore();
        // With 3 rows and stopLoadMore, the footer shows the no-more text and no load-more is
        // logged.
        assertEquals(noMore, scrollToEnd());
        pull();
        // After this refresh load-more works again even though the result is null: the next scroll
        // to the end logs "more2".
        helper.addOrRefreshData(null);
        scrollToEnd();
        assertEquals(List.of("i1", "more2", "refresh1", "refresh1", "refresh1", "refresh1", "more2"), events);
        adapter.replaceData(List.of("a", "b", "c"));
        adapter.removeItemAt(0);
        adapter.removeItem("c");
        assertEquals(List.of("b"), adapter.getData());
        adapter.clearData();
        assertEquals(0, adapter.getItemCount());
        adapter.getData().add("z");
        // Replacing the data with the very list that getData returned keeps its one item instead
        // of clearing it.
        adapter.replaceData(adapter.getData());
        assertEquals(List.of("z"), adapter.getData());
        // An adapter built with null data still accepts replaceDataAndNotify.
        BaseAdapter<String> empty = rows(a, null);
        empty.replaceDataAndNotify(List.of("y"));
        assertEquals(List.of("y"), empty.getData());
    }
}
