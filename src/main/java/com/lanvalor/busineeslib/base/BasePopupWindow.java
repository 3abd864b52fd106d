/*
 * A popup that inflates the subclass layout, sizes itself to that content, closes on an outside
 * touch or a tap on its content, and records the content's natural size so callers can position
 * it.
 */
package com.lanvalor.busineeslib.base;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public abstract class BasePopupWindow extends PopupWindow {

    protected Context context;
    private View contentView;
    private int measuredHeight;
    private int measuredWidth;
    private int animationStyle;

    //自定义构造方法一
    public BasePopupWindow(Context context) {
        super(context);
        this.context = context;
        init();
    }

    //自定义构造方法二
    public BasePopupWindow(Context context, int animationStyle) {
        // this(context) has already run init with no animation; the second init applies the style
        // and inflates the content again.
        this(context);
        this.animationStyle = animationStyle;
        init();
    }

    //返回视图高度
    public int getMeasuredHeight() {
        return measuredHeight;
    }

    //返回视图宽度
    public int getMeasuredWidth() {
        return measuredWidth;
    }

    /**
     * 初始化
     */
    protected void init() {
        // init runs from the constructor before subclass fields are initialized, so getLayoutId
        // must not depend on them.
        if (animationStyle != 0) {
            setAnimationStyle(animationStyle);
        }
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
        setInputMethodMode(INPUT_METHOD_NOT_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        setBackgroundDrawable(new BitmapDrawable());    //设置背景

        contentView = View.inflate(context, getLayoutId(), null);
        setContentView(contentView);
        // Measuring with UNSPECIFIED gives the natural size before the popup is shown; for
        // example, a caller can offset by -measuredHeight to place the popup above an anchor.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        measuredHeight = contentView.getMeasuredHeight();
        measuredWidth = contentView.getMeasuredWidth();
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    protected abstract int getLayoutId();
}
