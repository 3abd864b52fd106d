/*
 * Singleton wrapper around the push service returned by PushServiceFactory. bindTags and
 * unbindTags pass the tag array to the service with the arguments 2 and "". Each result goes to
 * the optional listener and into the log; binding forwards before logging, unbinding logs first.
 * getPushService asks the factory for the service on every call rather than caching it.
 */
package app.manager;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

import app.base.log.Logger;

/**
 * 阿里云推送管理类
 */
public class PushManager {

	private String TAG = "AliPushManager";
	private static PushManager instance;

	public void setParkAlias(final String parkId, final CommonCallback listener) {
	}

	private void bindTags(String[] tags, final CommonCallback listener) {
		getPushService().bindTag(2, tags, "", new CommonCallback() {
			@Override
			public void onSuccess(String response) {
				// A null listener is allowed; the result is then only logged.
				if (listener != null) {
					listener.onSuccess(response);
				}
				Logger.log(TAG, "绑定TAG,onSuccess："+response);
			}

			@Override
			public void onFailed(String errorCode, String errorMessage) {
				if (listener != null) {
					listener.onFailed(errorCode, errorMessage);
				}
				Logger.log(TAG, "绑定TAG,onFailed："+errorCode+","+errorMessage);
			}
		});
	}

	private void unbindTags(String[] tags, final CommonCallback listener) {
		getPushService().unbindTag(2, tags, "", new CommonCallback() {
			@Override
			public void onSuccess(String response) {
				Logger.log(TAG, "解绑定TAG,onSuccess："+response);
				if (listener != null) {
					listener.onSuccess(response);
				}
			}

			@Override
			public void onFailed(String errorCode, String errorMessage) {
				Logger.log(TAG, "解绑定TAG,onFailed："+errorCode+","+errorMessage);
				if (listener != null) {
					listener.onFailed(errorCode, errorMessage);
				}
			}
		});
	}

	public static PushManager getInstance() {
		// The class lock is taken on every call, and an instance is created only the first time.
		synchronized (PushManager.class){
			if (instance == null){
				instance = new PushManager();
			}
		}
		return instance;
	}

	public CloudPushService getPushService(){
		return PushServiceFactory.getCloudPushService();
	}
}
