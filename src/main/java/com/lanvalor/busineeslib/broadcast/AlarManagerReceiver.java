/*
 * Reacts to alarm broadcasts by their action string and logs each one with a minute-formatted
 * timestamp. Only the fast-in-park action does any work: it calls AppManager.onPrepare and then
 * AlarmHelper.initFastInParkAlarm. The ten-minute and OSS token actions reach empty branches.
 */
package com.lanvalor.busineeslib.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.manager.AlarmHelper;
import app.manager.AppManager;
import app.util2.DateUtil;
import app.base.log.Logger;

public class AlarManagerReceiver extends BroadcastReceiver {

    public static String IN_TEN_MINUTE_ACTION = "ACTION.ALARMANAGER.IN.TEN.MINITE";//十分钟的广播
    public static String CONNECT_NOTIFY_ACTION = "ACTION_ALARMANAGER_CONNEC_NOTIFY";//网络
    public static String FAST_PARK_NOTIFY_ACTION = "ACTION.ALARMANAGER.FAST.IN.PARK.NOTIFY";
    public static String OSS_TOKEN_ACTION = "ACTION.ALARMANAGER.OSS.TOKEN";
    public static int FAST_PARK_NOTIFY_CODE = 100;
    public static int CONNECT_NOTIFY_CODE = 102;
    public static int OSS_TOKEN_CODE = 103;


    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.debug("---", "AlarManagerReceiver,action=" + action + "时间=" + DateUtil.formatMinute(System.currentTimeMillis()));
        // Calling equals on the constant keeps a null action from throwing; a null action then
        // matches no branch.
        if (IN_TEN_MINUTE_ACTION.equals(action)) {
        } else if (FAST_PARK_NOTIFY_ACTION.equals(action)) {
            AppManager.getInstance().onPrepare();
            // initFastInParkAlarm runs only on API 19 (KitKat) and later, so older devices get
            // onPrepare alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
               AlarmHelper.initFastInParkAlarm();
            }
        } else if (OSS_TOKEN_ACTION.equals(action)) {

        }

    }


}
