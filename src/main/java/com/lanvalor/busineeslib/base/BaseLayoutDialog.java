package com.lanvalor.busineeslib.base;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

/**
 * A dialog made from a layout. When it is first shown, onCreate sets getLayoutId() as its content,
 * stretches the window over the screen (the layouts carry their own mask), then calls initView and
 * initListener, in that order. Views are therefore null until the first show.
 */
public abstract class BaseLayoutDialog extends BaseDialog {

    public BaseLayoutDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        initView();
        initListener();
    }

    /**
     * 布局id
     */
    protected abstract int getLayoutId();

    /**
     * 查找控件, runs after the content is set.
     */
    protected abstract void initView();

    /**
     * 设置监听, runs after initView.
     */
    protected abstract void initListener();
}
