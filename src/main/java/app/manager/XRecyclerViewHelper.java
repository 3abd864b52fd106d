/*
 * Keeps paging state for an XRecyclerView and feeds fetched pages into its adapter, which must be
 * a BaseAdapter because several methods cast to it. Call setup or one of its shortcuts first: it
 * configures the layout, footer texts and pull and auto-load flags, and wires the view's refresh
 * and load-more callbacks to the caller's LoadingListener after moving currentPage. The caller
 * then reads getPage, fetches that page and reports back. On success it calls addOrRefreshData,
 * which ends the spinner and sets the no-more footer. On failure it calls showErrorMessage or
 * completeLoading, which roll currentPage back to the page saved before the attempt.
 */
package app.manager;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.R;
import app.dialog.ListDivider;
import app.global.AppBootstrap;
import app.util2.CarNoUtils;
import app.util2.ToastUtils;

import com.lanvalor.busineeslib.base.BaseAdapter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

public class XRecyclerViewHelper<T> {

    private static final String TAG = "XRecyclerViewHelper";
    public static final int VERTICAL = 17;
    public static final int HORIZONTAL = 18;
    /**
     * updateFooter takes a page with fewer than PAGE_SIZE rows as the last one.
     */
    public static final int PAGE_SIZE = 20;
    public static final int DEFAULT_PAGE_SIZE = 30;
    public static final int MAX_ITEMS = 100;
    public static final int NO_VALUE = -1;
    public static final int LOADING_MORE_STYLE = 7;
    /**
     * 当前页
     */
    private int currentPage = 1, pageBackup;

    /**
     * 是否是加载更多 默认是否
     */
    private boolean isLoadingMore = false;

    private XRecyclerView recyclerView;


    public XRecyclerViewHelper(XRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Stops whichever spinner the current request started, then shows the no-more footer only for
     * a short page on a non-empty list. With 40 rows shown, adding 12 gives 52 rows and 12 < 20,
     * so noMore is true. An empty first page on an empty list leaves it false, and a full page of
     * 20 clears any earlier noMore.
     */
    private void updateFooter(int pageSize) {

        if (isLoadingMore) {
            recyclerView.loadMoreComplete();
        } else {
            recyclerView.refreshComplete();
        }

        if (pageSize < PAGE_SIZE && ((BaseAdapter) recyclerView.getAdapter()).getData().size() >= 1) {
            recyclerView.setNoMore(true);
        } else {
            recyclerView.setNoMore(false);
        }
        isLoadingMore = false;
    }


    public void showErrorMessage(String message) {
        // completeLoading runs first, so currentPage rolls back before the message shows and a
        // later load-more asks for the same page again.
        completeLoading();
        ToastUtils.show(message);
    }

    public void addOrRefreshData(List data) {
        // Appends on load-more and replaces on refresh, using the flag set by the view callback
        // wired in setup.
        if (isLoadingMore) {
            ((BaseAdapter) recyclerView.getAdapter()).addData(data);
        } else {
            ((BaseAdapter) recyclerView.getAdapter()).replaceDataAndNotify(data);
        }
        // pageSize falls to 0 when CarNoUtils.isEmpty reports the list empty, which always counts
        // as a short page.
        int pageSize = CarNoUtils.isEmpty(data) ? 0 : data.size();
        updateFooter(pageSize);

    }

    public XRecyclerViewHelper addHeaderView(View header) {
        recyclerView.addHeaderView(header);
        return this;
    }


    /**
     * 默认分割线
     *
     * @param orientation   方向 VERTICAL HORIZONTAL;//默认是两种样式
     * @param size          尺寸
     * @param decorationRes 颜色
     * @return XRecyclerViewHelper
     */
    public XRecyclerViewHelper addDivider(int orientation, int size, int decorationRes) {
        // Only HORIZONTAL selects a horizontal divider; any other value, VERTICAL included, gives
        // a vertical one, with the color resolved from the application's resources.
        recyclerView.addItemDecoration(new ListDivider(AppBootstrap.application,
                orientation == HORIZONTAL ? ListDivider.HORIZONTAL : ListDivider.VERTICAL,
                size, AppBootstrap.application.getResources().getColor(decorationRes)));
        return this;
    }



    public void addScrollListener(RecyclerView.OnScrollListener listener) {
        recyclerView.addOnScrollListener(listener);
    }


    public void refreshAdapter() {
        ((BaseAdapter) recyclerView.getAdapter()).clearData();
        currentPage = 1;
    }

    /**
     * 获取第一页
     *
     * @return int
     */
    public int getFirstPage() {
        // Sets up a fresh refresh, so the next delivered data replaces the list; 1 is returned as
        // the page to request.
        this.currentPage = 1;
        isLoadingMore = false;
        return 1;
    }


    public int getPage() {
        return currentPage;
    }


    /**
     * 配置 XRecyclerView
     *
     * @param adapter           RecyclerView.Adapter
     * @param emptyView         View emptyView
     * @param scrollOrientation int scrollOrientation 滚动方向
     * @param isRefresh         boolean 是否支持下拉刷新
     * @param isLoadMore        boolean 是否支持加载更多
     * @param loadingListener   LoadingListener 下拉刷新/加载更多 listener
     * @param layoutManager     RecyclerView.LayoutManager layoutManager
     * @return XRecyclerViewHelper
     */
    public XRecyclerViewHelper setup(RecyclerView.Adapter adapter,
                                     View emptyView, int scrollOrientation, boolean isRefresh,
                                     boolean isLoadMore, RecyclerView.LayoutManager layoutManager,
                                     final LoadingListener loadingListener) {
        // Setup starts paging over, so reusing a helper on a new list discards the old page state.
        this.currentPage = 1;
        isLoadingMore = false;
        recyclerView.setFootViewText(AppBootstrap.application.getString(R.string.footer_loading), AppBootstrap.application.getString(R.string.footer_no_more));
        // An explicit layoutManager wins; otherwise only VERTICAL gives a vertical
        // LinearLayoutManager, and any other value gives a horizontal one.
        if (layoutManager != null) {
            recyclerView.setLayoutManager(layoutManager);
        } else {
            if (scrollOrientation == VERTICAL) {
                recyclerView.setLayoutManager(new LinearLayoutManager(AppBootstrap.application, LinearLayoutManager.VERTICAL, false));
            } else {
                recyclerView.setLayoutManager(new LinearLayoutManager(AppBootstrap.application, LinearLayoutManager.HORIZONTAL, false));
            }
        }

        //刷新样式
        recyclerView.setRefreshProgressStyle(NO_VALUE);
        recyclerView.setLoadingMoreProgressStyle(LOADING_MORE_STYLE);
        recyclerView.setPullRefreshEnabled(isRefresh);
        //底部开启自动加载数据
        recyclerView.setLoadingMoreEnabled(isLoadMore);

        // Both callbacks save currentPage into pageBackup before moving it, then call the
        // listener, which reads getPage. On page 3, load-more asks for page 4 and a failure
        // restores 3, while refresh asks for page 1. With a null listener the paging state is left
        // untouched.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {//看自己项目 需求
                if (null != loadingListener) {
                    isLoadingMore = false;
                    pageBackup = currentPage;
                    currentPage = 1;
                    loadingListener.onRefresh();
                }
            }

            @Override
            public void onLoadMore() {
                if (null != loadingListener) {
                    isLoadingMore = true;
                    pageBackup = currentPage;
                    currentPage++;
                    loadingListener.onLoadMore();
                }
            }
        });
        if (null != emptyView) {
            recyclerView.setEmptyView(emptyView);
        }
        // A null adapter leaves any existing one in place; a BaseAdapter must be set before data
        // arrives.
        if (adapter != null) {
            recyclerView.setAdapter(adapter);
        }
        return this;
    }

    public XRecyclerViewHelper setupWithDefaults(RecyclerView.Adapter adapter,
                                                 View emptyView, LoadingListener loadingListener) {
        // Sets up a vertical list with both pull-to-refresh and load-more enabled.
        return setup(adapter, emptyView, VERTICAL, true, true, null, loadingListener);
    }

    public XRecyclerViewHelper setupWithRefresh(RecyclerView.Adapter adapter,
                                                View emptyView, boolean isRefresh, boolean isLoadMore,
                                                LoadingListener loadingListener) {
        return setup(adapter, emptyView, VERTICAL, isRefresh, isLoadMore, null, loadingListener);
    }


    public XRecyclerViewHelper setupWithLayout(RecyclerView.Adapter adapter,
                                               boolean isRefresh, boolean isLoadMore, RecyclerView.LayoutManager layoutManager,
                                               LoadingListener loadingListener) {
        // emptyView is null here, and VERTICAL matters only when layoutManager is null, because a
        // non-null layoutManager takes priority.
        return setup(adapter, null, VERTICAL, isRefresh, isLoadMore, layoutManager, loadingListener);
    }


    public boolean isLoadingMore() {
        return isLoadingMore;
    }

    /**
     * 停止刷新
     */
    public void stopRefresh() {
        // Unlike completeLoading, stopRefresh and stopLoadMore keep currentPage, so the moved page
        // stands.
        recyclerView.refreshComplete();
        isLoadingMore = false;
    }

    /**
     * adapter通知数据刷新
     */
    public void notifyAdapter() {
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    public void restorePage() {
        // Rolls back the last refresh or load-more step without touching spinners or the adapter.
        this.currentPage = pageBackup;
    }

    /**
     * 停止加载更多
     */
    public void stopLoadMore() {
        recyclerView.loadMoreComplete();
        isLoadingMore = false;
    }

    /**
     * 重置分页参数,可用于点击筛选按钮时，清空之前的页数
     */
    public void reset() {
        // Unlike refreshAdapter, this keeps the adapter's items; the next delivered data replaces
        // them because isLoadingMore is false.
        currentPage = 1;
        isLoadingMore = false;
    }

    /**
     * 设置adapter
     *
     * @param adapter RecyclerView.Adapter
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    /**
     * 设置emptyView
     *
     * @param emptyView View
     */
    public void setEmptyView(View emptyView) {
        recyclerView.setEmptyView(emptyView);
    }

    /**
     * 设置是否没有更多数据
     *
     * @param noMore 是否没有更多
     */
    public void setNoMore(boolean noMore) {
        // Clearing the flag means the next addOrRefreshData replaces rather than appends unless
        // another load-more starts first.
        recyclerView.setNoMore(noMore);
        this.isLoadingMore = false;
    }

    /**
     * 完成下拉刷新设置
     */
    public void completeLoading() {
        // On this failure path the method restores the page saved before the attempt, stops the
        // matching spinner, and notifies the adapter when it holds no items so the view redraws
        // with no rows.
        this.currentPage = pageBackup;
        if (isLoadingMore) {
            recyclerView.loadMoreComplete();
        } else {
            recyclerView.refreshComplete();
        }
        isLoadingMore = false;
        if (((BaseAdapter) recyclerView.getAdapter()).getData().size() == 0) {
            notifyAdapter();
        }
    }

    /**
     * Callbacks run after the helper has already moved currentPage, so implementations read
     * getPage for the page to request.
     */
    public interface LoadingListener {
        // 刷新
        void onRefresh();

        // 更多
        void onLoadMore();
    }
}
