/*
 * Builds every screen inside a shared frame that holds a navigation bar, an empty-state stub and a
 * title icon, and creates a presenter and model from the subclass's type arguments. onCreate fixes
 * the order of work: restore login state, register with AppManager, inflate the frame and the
 * subclass layout, bind the presenter, look up the shared views, then call the hooks
 * initListeners, initView and initData. onSaveInstanceState writes the login info and restoreState
 * reads it back. The class also owns a loading dialog, times each page with TCAgent between
 * onResume and onPause, and detaches the presenter when the activity is destroyed.
 */
package com.lanvalor.busineeslib.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.manager.AppManager;
import app.manager.XRecyclerViewHelper;
import app.global.UserManager;
import com.common.core.util.ClassUtils;
import com.common.core.util.ViewUtils;

import com.common.core.R;

import com.lanvalor.busineeslib.network.DataCenter;
import com.lanvalor.busineeslib.network.bean.ResLogin1;
import com.lanvalor.lib.views.LoadingDialog;
import com.lanvalor.lib.views.NavigationBar;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.tendcloud.tenddata.TCAgent;

import app.base.log.Logger;
import app.util2.PermissionHelper;

public abstract class BaseActivity<T extends BasePresenter, E extends BaseModel>
        extends AppCompatActivity {

    /**
     * Bundle key under which onSaveInstanceState stores the user info and restoreState reads it
     * back.
     */
    private static final String KEY_LOGIN_INFO = "keyLoginInfo";
    protected T presenter;
    protected E model;
    protected NavigationBar navigationBar;
    protected RelativeLayout contentLayout;
    protected TextView emptyText;
    protected ImageView titleIcon;
    /**
     * The Bundle passed to onCreate, kept so subclasses can read it later; it is null on a fresh
     * start.
     */
    protected Bundle savedState;//保存的状态
    private LoadingDialog loadingDialog;
    private OnRightClickListener rightClickListener;
    /**
     * Holds the last custom message; it stays set after showLoadingWithMessage, so later plain
     * showLoading calls reuse it.
     */
    private String loadingMessage;
    private FrameLayout contentContainer;
    private RelativeLayout emptyLayout;
    private ViewStub emptyStub;

    /**
     * 初始化view
     */
    private void initViews() {
        // These views live in the frame inflated by initContentView, so this method must run after
        // that one.
        navigationBar = ViewUtils.findView(this, R.id.g3);
        navigationBar.setClickCallback(new NavigationBar.ClickCallback() {
            @Override
            public void onRightClicked() {
                if (rightClickListener != null) {
                    rightClickListener.onRightClick();
                }
            }

            @Override
            public void onBackClicked() {
                // Closes the soft keyboard from the focused view before finishing, so the keyboard
                // goes away together with the screen.
                if (getCurrentFocus() != null) {
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                            BaseActivity.this.getCurrentFocus().getWindowToken(),
                            0);
                }

                finish();
            }
        });

        contentLayout = ViewUtils.findView(this, R.id.R3);
        titleIcon = ViewUtils.findView(this, R.id.j2);
        emptyText = ViewUtils.findView(this, R.id.K5);
        // The retry view in the frame forwards to onRetry, which does nothing unless a subclass
        // overrides it.
        findViewById(R.id.V2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetry();
            }
        });
    }

    /**
     * 绑定Presenter
     */
    private void bindPresenter() {
        // The presenter and model come from ClassUtils at type argument positions 0 and 1, the
        // order of T and E; if either is null, nothing is attached.
        presenter = (T) ClassUtils.newTypeArgument(this, 0);
        model = (E) ClassUtils.newTypeArgument(this, 1);

        if (presenter != null && model != null) {
            // Both the view and the model are handed over only when this activity implements
            // BaseView; otherwise the presenter gets neither.
            boolean isView = this instanceof BaseView;
            if (isView) {
                presenter.attachView((BaseView) this);
            }
            if (isView) {
                presenter.setModel(model);
            }
        }
    }

    /**
     * 初始化子类的View
     */
    public abstract void initView();

    /**
     * 获取主页面的布局 id
     *
     * @return
     */
    public abstract int getLayoutId();

    /**
     * 初始化数据
     */
    protected void initData() {

    }

    /**
     * 隐藏加载界面
     */
    private void dismissLoading() {
        // Dismisses only a dialog that is showing; onDestroy calls this before it drops the
        // reference.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    //恢复状态
    private void restoreState(Bundle savedInstanceState) {
        savedState = savedInstanceState;
        Logger.info(getComponentName().getClassName() + "=BaseActivity=",
                "restoreInstance: " + savedInstanceState);
        if (savedInstanceState != null) {
            // On recreation, network services are reset and the user info saved by
            // onSaveInstanceState is put back into UserManager before any view or presenter is
            // built.
            DataCenter.resetNetServicesWhithHeader("");
            UserManager.getInstance().setUserInfo(
                    (ResLogin1.response) savedInstanceState.getSerializable(KEY_LOGIN_INFO));
        }
    }

    /**
     * 设置导航栏是否可见
     *
     * @param isShow
     */
    protected void setNavigationBarVisible(boolean isShow) {
        if (navigationBar != null) {
            navigationBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 显示空视图
     *
     * @param xRecyclerViewHelper
     */
    protected void showEmptyLayout(XRecyclerViewHelper xRecyclerViewHelper) {
        showEmptyLayoutAndClear(xRecyclerViewHelper, false);
    }

    /**
     * 显示空视图
     *
     * @param xRecyclerViewHelper
     */
    protected void showEmptyLayoutAndClear(XRecyclerViewHelper xRecyclerViewHelper,
            boolean bClearData) {
        // A ViewStub is replaced by its layout when inflated, so later calls normally find no stub
        // and reuse the existing empty layout and its listener.
        emptyStub = ViewUtils.findView(this, R.id.L4);
        if (emptyStub != null) {
            emptyStub.inflate();
            emptyLayout = ViewUtils.findView(this, R.id.S3);
            emptyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    emptyLayout.setVisibility(View.GONE);
                    onRetry();
                }
            });
        }
        // The content is hidden while the empty layout shows; this class never makes contentLayout
        // visible again, so subclasses must do that.
        contentLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        // The helper's adapter is refreshed only when bClearData is true; showEmptyLayout passes
        // false.
        if (xRecyclerViewHelper != null && bClearData) {
            xRecyclerViewHelper.refreshAdapter();//clear datas
        }
    }

    /**
     * 显示加载界面
     */
    protected void showLoading() {
        if (loadingDialog == null) {
            // Example: a first call with no message creates the dialog with the default text;
            // after showLoadingWithMessage("Saving") the existing dialog shows "Saving", and later
            // plain calls keep that text.
            loadingMessage = TextUtils.isEmpty(loadingMessage) ? "正在玩命加载..." : loadingMessage;
            loadingDialog = new LoadingDialog(this, loadingMessage);
        } else if (!TextUtils.isEmpty(loadingMessage)) {
            loadingDialog.setMessage(loadingMessage);
        }

        if (loadingDialog != null && !loadingDialog.isShowing()) {
            // The dialog is shown only while AppManager still holds this activity; it is pushed in
            // onCreate and removed in onDestroy.
            if (AppManager.getInstance().hasActivity(this)) {
                loadingDialog.show();

            }
        }
    }

    protected void showLoadingWithMessage(String content) {
        loadingMessage = content;
        this.showLoading();
    }

    /**
     * 隐藏加载界面
     */
    protected void hideLoading() {
        if (loadingDialog != null) {
            // Hiding uses the dialog's close, while the destroy path uses dismiss through
            // dismissLoading.
            loadingDialog.close();
        }
    }

    //初始化主页面布局
    protected void initContentView() {
        View root = LayoutInflater.from(this).inflate(R.layout.C, null);
        contentContainer = root.findViewById(R.id.P1);
        // The container is emptied before the subclass layout is added to it.
        contentContainer.removeAllViews();

        // A subclass that returns false from hasContentLayout gets only the frame, with an empty
        // container.
        if (hasContentLayout()) {
            View.inflate(this, getLayoutId(), contentContainer);
        }

        setContentView(root);                //关联视图
        // The status bar is set up once the frame has been installed as the content view.
        initImmersionBar();                      //初始化沉浸式状态栏
    }

    /**
     * 定义调用方法的执行顺序
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Login info is restored before the activity is registered and before any views or
        // presenter exist.
        restoreState(savedInstanceState);   //恢复状态

        AppManager.getInstance().pushActivity(this);

        initContentView();                       //初始化主页面布局
        // Because of this order, initView and initData can rely on the presenter, the model,
        // navigationBar and the other shared views already being set.
        bindPresenter();                         //绑定持有对象
        initViews();
        initListeners();
        initView();
        initData();
    }

    /**
     * 设置右侧按钮点击事件
     *
     * @param listener 回调
     */
    public void setOnRightClickListener(OnRightClickListener listener) {
        rightClickListener = listener;
    }

    /**
     * 重试
     */
    protected void onRetry() {

    }

    /**
     * 是否有内容布局
     *
     * @return
     */
    protected boolean hasContentLayout() {
        return true;
    }

    //初始化监听器
    protected void initListeners() {

    }

    protected void setTitleIcon(int drawble) {

        // Zero is skipped, which leaves the current image in place.
        if (drawble != 0) {
            titleIcon.setImageResource(drawble);
        }
    }

    //初始化状态栏
    protected void initImmersionBar() {
        ImmersionBar.with(this)
                .barColor(R.color.g3)
                .autoStatusBarDarkModeEnable(true)
                .fitsSystemWindows(true)
                .init();
    }

    /**
     * 运行时权限
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        // PermissionHelper receives the result before the framework's own handling.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 设置空视图文字
     *
     * @param emptyText
     */
    protected void setEmptyText(int emptyText) {

        if (emptyText != 0) {
            this.emptyText.setText(getString(emptyText));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        AppManager.getInstance().removeActivity(this);
        if (presenter != null) {
            // Detaching clears the presenter's weak view reference and unsubscribes its
            // subscriptions.
            presenter.detachView();
        }
        dismissLoading();
        loadingDialog = null;
    }

    /**
     * 用统计分析中使用，可以统计界面之间的跳转和停留时间
     */

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume; both use the simple class name as the page label.
        TCAgent.onPageEnd(this, getClass().getSimpleName());
    }

    @Override
    protected void onResume() {
        super.onResume();

        AppManager.getInstance().setCurrentActivity(this);
        TCAgent.onPageStart(this, getClass().getSimpleName());
        // The system navigation bar is hidden again on every resume.
        ImmersionBar.with(this)
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .init();
    }

    public interface OnRightClickListener {

        void onRightClick();
    }

    public void onError(String error) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Overwrites with null whatever super stored under this key.
        outState.putParcelable("android:support:fragments", null);
        Logger.info(getComponentName().getClassName() + "=BaseActivity=",
                "onSaveInstanceState: " + outState);
        // The user info is written after super, and restoreState reads it back when the activity
        // is recreated.
        outState.putSerializable(KEY_LOGIN_INFO, UserManager.getInstance().getUserInfo());
    }

    public void onPrompt(Context context, String text) {

    }

}
