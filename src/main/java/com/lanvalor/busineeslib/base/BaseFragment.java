/*
 * Inflates the subclass layout once, binds a presenter and model, and delays data loading until
 * the view exists and the fragment is visible to the user. Both onCreateView and
 * setUserVisibleHint call loadDataIfReady. The load is posted to a main-thread handler with this
 * fragment as the token, so onDestroy can cancel it. On demand, error and empty overlays are added
 * on top of the root view, and a loading dialog is managed here.
 */
package com.lanvalor.busineeslib.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.manager.XRecyclerViewHelper;
import com.common.core.util.ClassUtils;

import com.common.core.R;

import com.lanvalor.lib.views.LoadingDialog;

public abstract class BaseFragment<T extends BasePresenter, E extends BaseModel>
        extends Fragment {

    protected Context context;

    /**
     * Static, so every fragment shares this handler; each post uses its fragment as the token, so
     * removeCallbacksAndMessages(this) cancels only that fragment's work.
     */
    protected static Handler mainHandler = new Handler(Looper.getMainLooper());
    protected View rootView;
    protected T presenter;
    protected E model;
    /**
     * Set true only when the root view is first inflated and cleared when the posted load runs, so
     * later visibility changes are refused; onCreateView never sets it again because rootView is
     * kept.
     */
    protected boolean isViewCreated;
    private View errorView;
    private View emptyView;
    private LoadingDialog loadingDialog;
    private int pendingCount = 0;

    /**
     * 标记，是否当前可见
     */
    protected boolean isVisibleToUser = true;
    private ViewStub emptyStub;

    //隐藏加载界面
    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    //加载初始化数据
    private void loadDataIfReady() {
        // Both conditions must hold; for example, a fragment made visible before its view exists
        // is refused here and loads later from onCreateView.
        if (!isViewCreated || !isVisibleToUser) {
            String tagName = getTargetFragment() == null ? "" : getTargetFragment().toString() + "=BaseFragment";
            Log.d(tagName, "拒绝执行initData，因为条件不满足");
            return;
        }

        // Loading starts 300 ms after both conditions hold, unless the fragment is destroyed first.
        mainHandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                // The flag is cleared before the callbacks run, so a second visibility change
                // after this point does not post another load.
                isViewCreated = false;             //标记
                onPrepareData();
                initData();                      //初始化数据，回调方法
            }
        }, this, SystemClock.uptimeMillis() + 300);
    }

    /**
     * 返回presenter和model的实例对象
     */
    private void bindPresenter() {
        presenter = (T) ClassUtils.newTypeArgument(this, 0);  //反射创建presenter对象
        model = (E) ClassUtils.newTypeArgument(this, 1);

        // Unlike the activity, the model is given to the presenter whenever both exist, even when
        // this fragment is not a BaseView.
        if (presenter != null && model != null) {
            if (this instanceof BaseView) {
                presenter.attachView((BaseView) this);
            }
            presenter.setModel(model);
        }
    }

    /**
     * 获取布局ID
     *
     * @return
     */
    protected abstract int getLayoutId();

    /**
     * 子类可以继承该方法，在此进行数据的准备
     */
    protected void onPrepareData() {

    }

    protected void initData() {

    }

    /**
     * 初始化view
     */
    protected abstract void initView();

    /**
     * 子类可以继承实现重试机制
     */

    protected void onRetry() {

    }

    /**
     * 刷新（下拉刷新）
     */
    protected void onRefresh() {

    }

    /**
     * 隐藏加载界面
     */
    protected void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.close();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * 获取视图
     *
     * @param viewID
     * @param <T>
     * @return
     */
    protected <T extends View> T findView(int viewID) {
        // Valid only after onCreateView has set rootView.
        return rootView.findViewById(viewID);
    }

    /**
     * 获取失败布局
     */
    protected int getErrorLayoutId() {
        return R.layout.b0;
    }

    //返回布局参数
    public ViewGroup.LayoutParams createLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // The same root view is returned when the view is created again, so the presenter is not
        // rebound and initView is not called again.
        if (rootView == null) {
            Log.d(getActivity().getComponentName().getClassName() + "=BaseFragment=",
                    "fragment-onCreateView:savedInstanceState= "
                            + savedInstanceState);  //保存的数据
            if (savedInstanceState != null) {
                Log.d(getActivity().getComponentName().getClassName() + "=BaseFragment=",
                        "fragment-onCreateView:restoreInstance= " +
                                savedInstanceState.getString("data"));
            }

            isViewCreated = true;
            rootView = inflater.inflate(getLayoutId(), container, false);   //返回的是ContentView

            bindPresenter();
            initView();
            loadDataIfReady();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a load that is still waiting in the shared handler.
        mainHandler.removeCallbacksAndMessages(this);
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dismissLoading();
        loadingDialog = null;

    }

    /**
     * 显示错误视图
     *
     * @return
     */
    protected View showErrorView(boolean isShow) {
        // The error view is inflated and added to the root only once, and the root must be a
        // ViewGroup; later calls only toggle its visibility.
        if (errorView == null) {
            errorView = View.inflate(getActivity(), getErrorLayoutId(), null);
            errorView.setVisibility(isShow ? View.VISIBLE : View.GONE);
            ((ViewGroup) rootView).addView(errorView, createLayoutParams());
            errorView.findViewById(R.id.V2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRetry();
                }
            });
        } else {
            errorView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
        return errorView;
    }

    /**
     * 显示空视图
     *
     * @param xRecyclerViewHelper
     */
    protected void showEmptyView(XRecyclerViewHelper xRecyclerViewHelper) {
        showEmptyViewAndClear(xRecyclerViewHelper, false);
    }

    /**
     * 显示空视图
     *
     * @param xRecyclerViewHelper
     */
    protected void showEmptyViewAndClear(XRecyclerViewHelper xRecyclerViewHelper,
            boolean bClearData) {
        // The empty view is added to the root once; its stub is replaced by its layout when
        // inflated, so later calls normally skip this block and keep the first listener.
        if (emptyView == null) {
            emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.R0, null);
            ((ViewGroup) rootView).addView(emptyView, createLayoutParams());
        }

        emptyStub = emptyView.findViewById(R.id.K4);
        if (emptyStub != null) {
            emptyStub.inflate();
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    emptyView.setVisibility(View.GONE);
                    onRetry();
                }
            });
        }
        // Hides the error view so the two overlays never show together.
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }

        emptyView.setVisibility(View.VISIBLE);
        if (xRecyclerViewHelper != null && bClearData) {
            xRecyclerViewHelper.refreshAdapter();//clear datas
        }
    }

    /**
     * 显示加载界面
     */
    protected void showLoading() {
        if (loadingDialog == null) {
            // The fragment dialog always starts with the fixed default text;
            // showLoadingWithMessage replaces it afterwards.
            loadingDialog = new LoadingDialog(getActivity(), "正在玩命加载...");
        }

        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * 可见性变化时，可见则尝试加载数据
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the hint back from super instead of using the argument.
        if (getUserVisibleHint()) {
            this.isVisibleToUser = true;
            loadDataIfReady();
        } else {
            this.isVisibleToUser = false;
        }
    }

    protected void showLoadingWithMessage(String content) {
        this.showLoading();
        // showLoading runs first, so the dialog exists before its message is replaced.
        loadingDialog.setMessage(content);
    }

}
