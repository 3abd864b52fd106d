/*
 * Posts and cancels system notifications through the application-wide context held by
 * AppBootstrap.application. buildNotification produces an auto-cancelling builder whose tap fires
 * a broadcast PendingIntent. sendVoiceNotification uses that builder, and on Android O and later
 * it first registers a channel so that the channel id it sets exists before notify is called. The
 * cancel methods and createChannel fetch the NotificationManager the same way, while
 * areNotificationsEnabled asks NotificationManagerCompat for the given context.
 */
package app.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import app.R;
import app.global.AppBootstrap;

/**
 * 通知
 */
public class NotificationHelper {

    /**
     * These ids share values in pairs (1001, 1002, 1003, 1004), so posting with either member of a
     * pair replaces the notification shown under the other, since notify treats an equal id as an
     * update.
     */
    public static int notifyIdOne = 1001;
    public static int notifyIdTwo = 1001;
    public static int notifyIdThree = 1002;
    public static int notifyIdFour = 1002;
    public static int notifyIdFive = 1003;
    public static int notifyIdSix = 1003;
    public static int notifyIdSeven = 1004;
    public static int notifyIdEight = 1004;
    public static int requestCode = 1005;
    /**
     * notifyId doubles as the channel id string in sendVoiceNotification, and requestCode, which
     * has the same value 1005, is the PendingIntent request code there.
     */
    public static int notifyId = 1005;
    public static int notifyIdMax = 1999;
    private static final String CHECK_OP_METHOD = "checkOpNoThrow";
    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

    public static Integer fallbackId = 999;

    /**
     * 取消指定通知
     *
     * @param notificationId
     */
    public static void cancelNotification(int notificationId) {
        NotificationManager notificationManager = (NotificationManager) AppBootstrap.application.getSystemService(Context.NOTIFICATION_SERVICE);
        // cancel removes only this app's notification posted with that id and no tag.
        notificationManager.cancel(notificationId);
    }

    /**
     * 关闭所有通知
     */
    public static void cancelAllNotifications() {
        NotificationManager notificationManager = (NotificationManager) AppBootstrap.application.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    /**
     * 生成Notification的Builder
     *
     * @param title   标题
     * @param content 内容
     * @param intent  点击时发送的广播意图
     * @param id      PendingIntent的请求码
     * @return NotificationCompat.Builder
     */
    public static NotificationCompat.Builder buildNotification(String title, String content, Intent intent, int id) {
        // FLAG_UPDATE_CURRENT makes an existing PendingIntent with the same request code and a
        // matching intent take the new extras, so repeated calls with one id reuse one pending
        // broadcast.
        PendingIntent contentIntent = PendingIntent.getBroadcast(AppBootstrap.application, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // setAutoCancel removes the notification when the user taps it; the caller still has to
        // set the channel id and post it.
        return new NotificationCompat.Builder(AppBootstrap.application)
                .setSmallIcon(R.drawable.notification_icon).setContentTitle(title)
                .setContentText(content).setContentIntent(contentIntent)
                .setAutoCancel(true);
    }

    /**
     * 推送是否可以
     */
    public static boolean areNotificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }


    public static void sendVoiceNotification(String careType) {
        NotificationManager mNotificationManager = (NotificationManager) AppBootstrap.application.getSystemService(Context.NOTIFICATION_SERVICE);
        //适配8.0
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Re-creating a channel with an existing id updates only its name and description, so
            // the user's chosen importance and light settings survive repeated sends.
            NotificationChannel notificationChannel = new NotificationChannel(String.valueOf(notifyId), "语音求助", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(ContextCompat.getColor(AppBootstrap.application, common.R.color.notification_light));
            notificationChannel.setShowBadge(true);
            notificationChannel.setDescription("语音求助");
            mNotificationManager.createNotificationChannel(notificationChannel);
        }

        Intent intent = new Intent();
        NotificationCompat.Builder builder = NotificationHelper.buildNotification("语音求助", careType, intent, requestCode);
        // This must match the channel registered above; below Android O the builder ignores it.
        builder.setChannelId(String.valueOf(notifyId));
        Notification notification = builder.build();
        // DEFAULT_ALL turns on the default sound, vibration and lights for this notification on
        // versions where these are set per notification rather than per channel.
        notification.defaults = Notification.DEFAULT_ALL;
        mNotificationManager.notify(notifyId, notification);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static Notification createChannel(Context context, String id) {
        NotificationManager mNotificationManager = (NotificationManager) AppBootstrap.application.getSystemService(Context.NOTIFICATION_SERVICE);
        //标示符、channel的名称、重要性级别
        NotificationChannel channel = new NotificationChannel(id, id, NotificationManager.IMPORTANCE_MIN);
        mNotificationManager.createNotificationChannel(channel);
        // The returned Notification carries only the channel id, with no icon or text, and posting
        // it is left to the caller.
        return new Notification.Builder(context.getApplicationContext(), id).build();
    }
}
