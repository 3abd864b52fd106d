/*
 * Schedules and cancels broadcast alarms for AlarManagerReceiver actions. Each alarm is keyed by
 * an action string plus a request code. scheduleAlarm builds a PendingIntent from that pair and
 * gives it to AlarmManager, but only while a user is logged in. cancelAlarm rebuilds the same
 * pair, so the system finds and drops the matching alarm. cancelAll cancels the fast park, connect
 * notify and OSS token alarms, and AppManager.logout calls it after the user is logged out.
 */
package app.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.global.AppBootstrap;
import app.global.UserManager;

import com.lanvalor.busineeslib.broadcast.AlarManagerReceiver;

import app.base.log.Logger;

/**
 * 定时器管理
 */

public class AlarmHelper {

    private static String TAG = "AlarManager";

    /**
     * 1分钟
     */
    public static final int ONE_MINUTE = 60 * 1000;
    /**
     * Delay for the fast park alarm: 5 * 60 * 1000 = 300000 ms, five minutes.
     */
    private static  long FAST_INTERVAL = 5*60 * 1000;
    private static final int DEFAULT_INTERVAL = 10 * 60 * 1000;

    /**
     * Builds an Intent and request code identical to those in scheduleAlarm, so the PendingIntent
     * matches the scheduled one and cancel removes it.
     */
    private static void cancelAlarm(String action, int requestCode) {
        Intent intent = new Intent();
        intent.setAction(action);
        PendingIntent pi = PendingIntent.getBroadcast(AppBootstrap.application, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) AppBootstrap.application.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pi);
    }

    public static void cancelAll() {
        cancelFastInParkAlarm();
        stub();
        cancelNotifyAlarm();
        cancelOssTokenAlarm();
    }


    private static void cancelFastInParkAlarm() {
        cancelAlarm(AlarManagerReceiver.FAST_PARK_NOTIFY_ACTION, AlarManagerReceiver.FAST_PARK_NOTIFY_CODE);
    }

    private static void cancelOssTokenAlarm() {
        cancelAlarm(AlarManagerReceiver.OSS_TOKEN_ACTION, AlarManagerReceiver.OSS_TOKEN_CODE);
    }

    private static void cancelNotifyAlarm() {
        cancelAlarm(AlarManagerReceiver.CONNECT_NOTIFY_ACTION, AlarManagerReceiver.CONNECT_NOTIFY_CODE);
    }

    /**
     * durition is in milliseconds; it is the one-shot delay on API 19 and later, or the repeat
     * period below that.
     */
    private static void scheduleAlarm(String action, int requestCode, long durition) {
        // Returns with nothing scheduled when no user is logged in, so no alarm is set up after
        // logout.
        if (!UserManager.getInstance().isLoggedIn()) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(action);
        PendingIntent pi = PendingIntent.getBroadcast(AppBootstrap.application, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) AppBootstrap.application.getSystemService(Context.ALARM_SERVICE);
        // From API 19, setExact fires a single alarm at now + durition; for example,
        // initFastInParkAlarm fires once 300000 ms from now, and firing again needs another
        // schedule call. Below API 19, setRepeating fires at once and then every durition ms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + durition, pi); //Android 4.4以上使用setExact
        } else { //Android 4.4以下使用setRepeating
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), durition, pi);
        }
    }

    public static void initFastInParkAlarm() {
        Logger.log(TAG, "initFastInParkAlarm");
        scheduleAlarm(AlarManagerReceiver.FAST_PARK_NOTIFY_ACTION, AlarManagerReceiver.FAST_PARK_NOTIFY_CODE, FAST_INTERVAL);
    }

    private static void stub() {
        return;
    }


    public static void initNotifyAlarm() {
        Logger.log(TAG, "initNotifyAlarmManager");
        // The connect notify alarm uses ONE_MINUTE, which is 60000 ms.
        scheduleAlarm(AlarManagerReceiver.CONNECT_NOTIFY_ACTION, AlarManagerReceiver.CONNECT_NOTIFY_CODE, ONE_MINUTE);
    }

    public static void initOssTokenAlarm(boolean isSuccess) {
        Logger.log(TAG, "initOSSTokenAlarmManager,isSuccess=" + isSuccess + ",getOSSKey,durition=");
    }

    public static void initUploadPicAlarm() {
        Logger.log(TAG, "initUploadPicAlarmManager");
        return;
    }


}
