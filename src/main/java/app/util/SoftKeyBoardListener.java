/*
 * Detects the soft keyboard opening and closing by watching the visible height of an activity's
 * window on every global layout pass, and reports changes larger than 200 pixels. attach builds
 * the watcher and sets the callback in one step.
 */
package app.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class SoftKeyBoardListener {
    private OnSoftKeyBoardChangeListener listener;

    private View decorView;
    /**
     * Zero means no baseline has been recorded yet, so the first layout pass only stores the
     * height.
     */
    int lastVisibleHeight;

    public static void attach(Activity activity, OnSoftKeyBoardChangeListener listener) {
        new SoftKeyBoardListener(activity).setListener(listener);
    }

    public SoftKeyBoardListener(Activity activity) {
        decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                //获取当前界面可视部分
                decorView.getWindowVisibleDisplayFrame(rect);
                //获取可视部分的高度
                int visibleHeight = rect.height();
                System.out.println(visibleHeight+"");
                if (lastVisibleHeight == 0) {
                    lastVisibleHeight = visibleHeight;
                    return;
                }
                //根据小窗口的变化可判断键盘隐藏与显示
                if (lastVisibleHeight == visibleHeight) {
                    return;
                }
                // Example: a baseline of 1800 that drops to 1000 reports shown with 800 and makes
                // 1000 the new baseline; a return to 1800 then reports hidden with 800.
                if (lastVisibleHeight - visibleHeight > 200) {//键盘是否显示
                    if (listener != null) {
                        listener.onKeyBoardShown(lastVisibleHeight - visibleHeight);
                    }
                    lastVisibleHeight = visibleHeight;
                    return;
                }
                // A change of 200 pixels or less in either direction reports nothing and keeps the
                // old baseline.
                if (visibleHeight - lastVisibleHeight > 200) {//键盘是否隐藏
                    if (listener != null) {
                        listener.onKeyBoardHidden(visibleHeight - lastVisibleHeight);
                    }
                    lastVisibleHeight = visibleHeight;
                }
            }
        });
    }


    //设置回调
    private void setListener(OnSoftKeyBoardChangeListener listener) {
        this.listener = listener;
    }

    public interface OnSoftKeyBoardChangeListener {
        //键盘显示回调
        void onKeyBoardShown(int height);
        //键盘隐藏回调
        void onKeyBoardHidden(int height);
    }

}
