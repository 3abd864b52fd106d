// Stand-in for arouter-api's Postcard (com.alibaba:arouter-api): see launcher/ARouter.java.
package com.alibaba.android.arouter.facade;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * One navigation request: the path and group asked for, the extras the started activity gets, and,
 * once the route is found, the route's destination and type (from RouteMeta).
 */
public final class Postcard extends RouteMeta {

    private Bundle mBundle;
    private int enterAnim = -1;
    private int exitAnim = -1;

    public Postcard(String path, String group) {
        setPath(path);
        setGroup(group);
        this.mBundle = new Bundle();
    }

    /**
     * The extras put into the Intent of the started activity.
     */
    public Bundle getExtras() {
        return mBundle;
    }

    /**
     * Puts the bundle into the extras under the key, so the activity reads it with
     * getIntent().getBundleExtra(key).
     */
    public Postcard withBundle(String key, Bundle value) {
        mBundle.putBundle(key, value);
        return this;
    }

    /**
     * Animations the calling activity plays when the route starts; -1 leaves the default.
     */
    public Postcard withTransition(int enterAnim, int exitAnim) {
        this.enterAnim = enterAnim;
        this.exitAnim = exitAnim;
        return this;
    }

    public int getEnterAnim() {
        return enterAnim;
    }

    public int getExitAnim() {
        return exitAnim;
    }

    public Object navigation(Context context) {
        return navigation(context, null);
    }

    public Object navigation(Context context, NavigationCallback callback) {
        return ARouter.getInstance().navigation(context, this, -1, callback);
    }

    public void navigation(Activity mContext, int requestCode) {
        navigation(mContext, requestCode, null);
    }

    public void navigation(Activity mContext, int requestCode, NavigationCallback callback) {
        ARouter.getInstance().navigation(mContext, this, requestCode, callback);
    }
}
