/*
 * Keeps an activity's content above the soft keyboard by resizing the content root's first child
 * whenever the visible window frame changes. assistActivity builds a helper whose constructor
 * attaches a global-layout listener to that child, and the helper lives on through the listener.
 * On each layout pass the visible frame height is compared with the root height (status bar
 * excluded), and the child's height is set to fit.
 */
package com.lanvalor.fee.parkdata.activity;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.gyf.immersionbar.ImmersionBar;

/**
 * 软键盘弹出时调整内容区域高度
 */
public class SoftKeyboardHelper {
    private View contentView;
    /**
     * Visible height from the last adjustment. It starts at 0, so the first layout pass always
     * adjusts.
     */
    private int lastVisibleHeight;
    private FrameLayout.LayoutParams contentParams;

    private SoftKeyboardHelper(final Activity activity) {
        //获取内容区域的根视图
        FrameLayout content = activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        //监听视图树中全局布局发生改变或者视图树中的某个视图的可视状态发生改变
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        adjustContentHeight(activity);
                    }
                });

        //获取当前视图的布局参数
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    public static void assistActivity(Activity activity) {
        new SoftKeyboardHelper(activity);
    }

    /**
     * 获取视图可见的高度
     */
    private int getVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }

    /**
     * 调整高度
     */
    private void adjustContentHeight(Activity activity) {
        int visibleHeight = getVisibleHeight();
        // Layout passes with an unchanged frame, including the one that requestLayout below
        // causes, return here.
        if (visibleHeight == lastVisibleHeight) {
            return;
        }
        //rootView的高度减去状态栏高度
        int rootHeight = contentView.getRootView().getHeight() - ImmersionBar.getStatusBarHeight(activity);
        //计算被遮挡的高度
        int heightDifference = rootHeight - visibleHeight;
        //如果被遮挡的高度大于上述高度的1/4就认为键盘弹出了，否则认为是键盘收起了
        if (heightDifference > (rootHeight / 4)) {
            contentParams.height = rootHeight - heightDifference;
        } else {
            contentParams.height = rootHeight;
        }
        System.out.println("aaaaa 键盘：" + contentParams.height);
        contentView.requestLayout();
        lastVisibleHeight = visibleHeight;
    }
}
