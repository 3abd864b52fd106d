/*
 * Stand-in for TalkingData's analytics agent com.tendcloud.tenddata.TCAgent (not served). It sends
 * nothing anywhere: with LOG_ON it only logs the calls, as the real agent's log switch does.
 */
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

public class TCAgent {

    private static final String TAG = "TDLog";

    public static boolean LOG_ON = false;

    public static void init(Context context, String appId, String channelId) {
        if (LOG_ON) {
            Log.d(TAG, "init appId=" + appId + " channel=" + channelId);
        }
    }

    public static void onPageStart(Context context, String pageName) {
        if (LOG_ON) {
            Log.d(TAG, "onPageStart " + pageName);
        }
    }

    public static void onPageEnd(Context context, String pageName) {
        if (LOG_ON) {
            Log.d(TAG, "onPageEnd " + pageName);
        }
    }
}
