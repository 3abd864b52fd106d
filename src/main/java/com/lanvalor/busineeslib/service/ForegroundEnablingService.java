/*
 * Handles each start command by briefly entering the foreground with the fallback notification on
 * Android O and later, then cancelling that notification, leaving the foreground and stopping
 * itself.
 */
package com.lanvalor.busineeslib.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import app.manager.NotificationHelper;

public class ForegroundEnablingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound, so binding returns null.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Briefly enter the foreground so the notification can be dismissed right away
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // fallbackId serves as both channel id and notification id, which lets the cancel
            // below remove this notification.
            Notification notification = NotificationHelper.createChannel(this, NotificationHelper.fallbackId.toString());
            startForeground(NotificationHelper.fallbackId.intValue(), notification);
        }

        NotificationManager mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mManager.cancel(NotificationHelper.fallbackId.intValue());
        // Passing true also removes the foreground notification.
        stopForeground(true);
        // The job is done, so the service stops itself.
        stopSelf(startId);
        // The system will not recreate the service after it is killed.
        return START_NOT_STICKY;
    }


}
