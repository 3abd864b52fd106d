/*
 * Turns push messages into BaseMessageEntity records, alerts the user and stores the records
 * through one MessageDao. parseMessage decodes the JSON payload, fills in the title, times,
 * messageId and userid, then dispatches on type: "chargingoutpark" goes to showFeeDialog, while
 * "system" and "outentrancecutoff" go to handleParkMessage. handleParkMessage notifies or plays an
 * alert, then saves. createMessage builds and inserts a message locally. saveMessage and
 * createMessage synchronize on the singleton, so their inserts never overlap.
 */
package app.manager;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import app.global.AppBootstrap;
import app.global.AppPreferences;
import app.global.UserManager;
import app.message.db.MessageDao;
import app.util2.CommonUtils;
import app.util2.DateUtil;

import app.base.log.Logger;

import commonlib.R;

import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.lanvalor.busineeslib.network.bean.BaseMessageEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * 消息推送管理类
 */

public class MessageManager {

	private static final String TAG = "MessageManager";
	private static MessageManager instance;
	/**
	 * The single DAO, created once in the constructor and shared through getMessageStore.
	 */
	private MessageDao messageStore;

	private MessageManager() {
		messageStore = new MessageDao();
	}

	private void showFeeDialog(final BaseMessageEntity message) {
		//首先判断功能是否开启了本功能
		boolean feeDialogEnabled=(boolean) AppPreferences.getInstance().getUserValue("SP_IS_SHOW_FEE_DIALOG",true);
		if (!feeDialogEnabled){
			return;
		}
		Activity currentActivity = AppManager.getInstance().getCurrentActivity();
		// Returns when there is no current activity or the current one is finishing.
		if (currentActivity == null) {
			return;
		}
		if (currentActivity.isFinishing()) {
			return;
		}

	}

	public static MessageManager getInstance() {
		// Double-checked locking: the lock is taken only while no instance exists yet.
		if (instance == null) {
			synchronized (MessageManager.class) {
				if (instance == null) {
					instance = new MessageManager();
				}
			}
		}
		return instance;
	}


	private synchronized void saveMessage(BaseMessageEntity message) {
		// receiverId and parkId are always overwritten with the logged-in user's values. creatTime
		// keeps a non-empty pushed value and otherwise falls back to server time.
		message.receiverId = UserManager.getInstance().getUserInfo().userid;
		message.parkId = UserManager.getInstance().getUserInfo().parkid;
		message.creatTime = TextUtils.isEmpty(message.creatTime) ? AppBootstrap.getServerTimeString() : message.creatTime;
		messageStore.insert(message);
	}

	private void showNotification(final BaseMessageEntity message) {
		NotificationManager notificationManager = (NotificationManager) AppBootstrap.application.getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //android 8

			// From Android 8 a channel must exist before notify. Its id is notifyId as a
			// string, the same id the builder is given.
			NotificationChannel channel = new NotificationChannel(String.valueOf(NotificationHelper.notifyId), message.title, NotificationManager.IMPORTANCE_DEFAULT);
			// Channel settings: lights in the notification_light color, a badge, and the message
			// title as the channel's name and description.
			channel.enableLights(true);
			channel.setLightColor(ContextCompat.getColor(AppBootstrap.application, R.color.notification_light));
			channel.setShowBadge(true);
			channel.setDescription(message.title);
			notificationManager.createNotificationChannel(channel);
		}
		// The tap action is an Intent with action "ACTION_MESSAGE", wrapped by NotificationHelper
		// using its requestCode.
		Intent intent = new Intent();
		intent.setAction("ACTION_MESSAGE");
		NotificationCompat.Builder mBuilder = NotificationHelper.buildNotification(message.title, message.content, intent,
					NotificationHelper.requestCode);
		// Must match the channel id created above, or on Android 8+ the notification is not shown.
		// Older versions ignore it.
		mBuilder.setChannelId(String.valueOf(NotificationHelper.notifyId));
		Notification notification = mBuilder.build();
		// 设置为默认的声音
		notification.defaults |= Notification.DEFAULT_SOUND;
		// 振动
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		// Every message uses the same notifyId, so each new one replaces the previous notification
		// instead of stacking.
		notificationManager.notify(NotificationHelper.notifyId, notification);
	}

	private void handleParkMessage(BaseMessageEntity message) {
		// Defaults to false. Park messages are neither shown nor saved unless the user has enabled
		// them.
		boolean parkMessageEnabled=(boolean)AppPreferences.getInstance().getUserValue("SP_IS_RECEIVE_OUT_IN_PARK_MESSAGE", false);
		if (!parkMessageEnabled) {
			return;
		}
		// In the background the message becomes a system notification. In the foreground only the
		// alert sound plays.
		if (!CommonUtils.isAppForeground(AppBootstrap.application)) {
			showNotification(message);
		} else {
			CommonUtils.playMessageAlert(AppBootstrap.application);
		}
		saveMessage(message);
	}

	public synchronized BaseMessageEntity createMessage(String type, String subType, String content,
	                                                    String title) {
		BaseMessageEntity message = new BaseMessageEntity();
		message.receiverId = UserManager.getInstance().getUserInfo().userid;
		message.parkId = UserManager.getInstance().getUserInfo().parkid;
		message.creatTime = AppBootstrap.getServerTimeString();
		message.content = content;
		message.type = type;
		message.title = title;
		message.subType = subType;
		// Returns whatever MessageDao.insert returns for the stored message.
		return messageStore.insert(message);
	}

	public MessageDao getMessageStore() {
		return messageStore;
	}

	public BaseMessageEntity parseMessage(CPushMessage message) {
		Logger.log(TAG, "receiveMessge 通知内容data=" + message.getContent());
		Gson gson = new Gson();
		// The TypeToken maps the JSON content straight onto BaseMessageEntity fields.
		BaseMessageEntity bean = gson.fromJson(message.getContent(), new TypeToken<BaseMessageEntity>() {
		}.getType());

		bean.title = message.getTitle();

		// A pushDate of 0 means none was sent, so creatTime falls back to server time. Otherwise
		// the timestamp is formatted to the minute. statisticsDate fills messageId in the same
		// way.
		if (bean.pushDate == 0) {
			bean.creatTime = AppBootstrap.getServerTimeString();
		} else {
			bean.creatTime = DateUtil.formatMinute(bean.pushDate);
		}
		if (bean.statisticsDate == 0) {
			bean.messageId = AppBootstrap.getServerTimeString();
		} else {
			bean.messageId = DateUtil.formatMinute(bean.statisticsDate);
		}
		//存入用户ID
		if (UserManager.getInstance().getUserInfo() != null) {
			// userid receives the user's username, and only when user info exists.
			bean.userid = UserManager.getInstance().getUserInfo().username;
		}
		// Any type not listed here is returned without an alert or a save.
		switch (bean.type) {
			case "chargingoutpark":
				showFeeDialog(bean);
				break;
			case "system":
				handleParkMessage(bean);
				break;
			case "outentrancecutoff":
				handleParkMessage(bean);
				break;
			default:
				break;
		}

		return bean;
	}

}
