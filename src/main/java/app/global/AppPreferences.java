/*
 * Lazily creates one shared preference store and gives typed access to it, including keys scoped
 * to the logged-in user. The store is built from AppBootstrap.application, so getInstance must not
 * run before AppBootstrap.Init.init.
 */
package app.global;

import app.util2.PreferenceStore;

import java.util.Locale;

public class AppPreferences {

    static AppPreferences instance;

    private AppPreferences() {
        if (store == null) {
            store = new PreferenceStore("ipName", AppBootstrap.application);
        }
    }

    /**
     * Both the check and the creation happen under the class lock, so concurrent first calls get
     * the same instance.
     */
    public static AppPreferences getInstance() {
        synchronized (AppPreferences.class) {
            if (instance == null) {
                instance = new AppPreferences();
            }
            return instance;
        }
    }

    private PreferenceStore store;

    public PreferenceStore getStore() {
        return store;
    }

    /**
     * 只存取当前用户相关的数据
     */
    public synchronized void putUserValue(String key, Object object) {
        // Appends the current user's id to the key, so key "k" for user "42" is stored as "k42"
        // and each user keeps separate values.
        getStore().put(String.format(Locale.getDefault(), "%s%s", key, UserManager.getInstance().getUserInfo().userid), object);
    }

    public Object getUserValue(String key, Object defObject) {
        // defObject must not be null: its runtime class selects the stored type, and it is also
        // the fallback value.
        return getStore().get(String.format(Locale.getDefault(), "%s%s", key, UserManager.getInstance().getUserInfo().userid), defObject.getClass(), defObject);
    }

    public synchronized void putIntValue(String key, int object) {
        getStore().put(String.format(Locale.getDefault(), "%s", key), object);
    }

    public synchronized int getIntValue(String key, Integer defObject) {
        return (int) getStore().get(String.format(Locale.getDefault(), "%s", key), defObject.getClass(), defObject);
    }

    public static String deviceIdKey = "SP_DIVICEID";

    public void setDeviceId(String deviceId) {
        getStore().put(deviceIdKey, deviceId);
    }

    public String getDeviceId() {
        return (String) getStore().get(deviceIdKey, String.class, "");
    }

    public static String pushIdKey = "SP_PUSHID";

    public void setPushId(String pushId) {
        getStore().put(pushIdKey, pushId);
    }

    public String getPushId() {
        return (String) getStore().get(pushIdKey, String.class, "");
    }


}
