/*
 * Singleton that tracks the app's live activities in a set, along with the current activity and an
 * SMS content observer. Activities enter through pushActivity or setCurrentActivity and leave
 * through removeActivity. exitApp and logout finish the tracked activities. The constructor
 * registers the instance with RxBus, so onSessionInvalid is the handler for events tagged "1005".
 */
package app.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import java.util.HashSet;
import java.util.Iterator;

import app.dialog.MessageDialog;
import app.global.AppBootstrap;
import app.global.UserManager;
import app.util2.CarNoUtils;

import commonlib.observer.SmsContentObserver;

import rxbus.ecaray.com.rxbuslib.rxbus.RxBus;
import rxbus.ecaray.com.rxbuslib.rxbus.RxBusReact;

/**
 * Activity 进出栈管理类
 */

public class AppManager {
	/**
	 * A HashSet holds each activity at most once. Both exitApp and logout walk this set.
	 */
	public HashSet<Activity> activities = new HashSet<>();
	private String TAG= "AppManager";

	public static interface OnConfirmListener {
		void onConfirm();
	}

	private AlertDialog.Builder dialogBuilder;

	private Activity currentActivity;
	private Handler handler;

	private SmsContentObserver smsObserver;
	private Dialog dialog;
	private MessageDialog[] dialogs;
	private static AppManager instance;

	public void onPrepare() {
	}

	/**
	 * Registering with RxBus here means the single instance receives tagged posts for its whole
	 * lifetime.
	 */
	private AppManager() {
		RxBus.getDefault().register(this);
	}

	public static AppManager getInstance() {
		// The class lock is taken on every call, not only when the instance is first created.
		synchronized (AppManager.class) {
			if (instance == null) {
				instance = new AppManager();
			}
		}
		return instance;
	}

	public void pushActivity(Activity activity) {
		// An activity of the same class as the current one is finished at once and not tracked, so
		// opening the same screen twice keeps only the first. currentActivity changes only through
		// setCurrentActivity.
		if (currentActivity != null &&
				currentActivity.getClass() == activity.getClass()) {
			activity.finish();
			return;
		}

		activities.add(activity);
	}

	/*
	 * 退出app
	 * */
	public void exitApp() {
		Iterator<Activity> it = activities.iterator();

		while (it.hasNext()) {
			Activity activity = it.next();
			activity.finish();
		}

		// Terminates the process right after asking every tracked activity to finish.
		System.exit(0);
	}

	public void removeActivity(Activity activity) {
		if (activity != null) {
			activities.remove(activity);
		}
	}

	public Activity getCurrentActivity() {
		return currentActivity;
	}

	public boolean isDialogShowing() {
		return dialog != null && dialog.isShowing();
	}

	// 回到系统桌面
	public void backToHome() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addCategory(Intent.CATEGORY_HOME);
		AppBootstrap.application.startActivity(intent);
	}

	public boolean hasActivity(Activity activity) {
		if (CarNoUtils.isEmpty(activities)) {
			return false;
		}
		return activities.contains(activity);
	}


	public void logout() {
		//清空当前界面所有activity
        Iterator<Activity> it = activities.iterator();

        while(it.hasNext()){
            Activity activity = it.next();
            // Activities whose class name contains "LoginActivity" keep running. The clear below
            // still drops them from tracking.
            if (!activity.getComponentName().getClassName().contains("LoginActivity")) {
                activity.finish();
            }
        }

        // Order: finish the screens, forget them, log the user out in UserManager, then cancel
        // every alarm AlarmHelper manages.
        activities.clear();
		UserManager.getInstance().logout();

		//清除闹钟等定时器
		AlarmHelper.cancelAll();
	}


	public void registerSmsObserver(Context context, Handler handler) {
		this.handler = handler;
		smsObserver = new SmsContentObserver(context, this.handler);
		context.getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, smsObserver);
	}

	public void setCurrentActivity(Activity currentActvity){
		this.currentActivity = currentActvity;
		// The current activity is always added to the set as well, so it is finished by exitApp or
		// logout like the others.
		activities.add(this.currentActivity);
	}

	public void unregisterSmsObserver(Context context) {
		if (smsObserver != null) {
			context.getContentResolver().unregisterContentObserver(smsObserver);
		}

		if (handler != null) {
			// Drops every pending message and callback on the handler given to registerSmsObserver
			// before releasing it.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		if (smsObserver != null) {
			smsObserver = null;
		}
	}

	@RxBusReact(tag = "1005")
	public void onSessionInvalid() {
	}

    /**
     * The second button runs the listener, if there is one, and then finishes the given activity.
     * With a null listener it only finishes the activity.
     */
    public MessageDialog createDialog(final Activity activity,String title, String message, final OnConfirmListener listener){
       return new MessageDialog(activity,title,message){

           @Override
           public void onSecondClick() {
               if (listener != null) {
                   listener.onConfirm();
               }
               activity.finish();
           }
       };
    }

}
