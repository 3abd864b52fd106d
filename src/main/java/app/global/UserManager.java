/*
 * Keeps the user's info, token, password and device id, caching each in memory and persisting it
 * to DiskCache or AppPreferences. Login state depends only on whether a token is present. logout
 * blanks the stored tokens and password, and also clears the global current park and the network
 * headers.
 */
package app.global;

import app.cache.DiskCache;
import app.util2.CommonUtils;

import com.alibaba.android.arouter.utils.TextUtils;
import com.lanvalor.busineeslib.network.DataCenter;
import com.lanvalor.busineeslib.network.bean.ResLogin1;
import com.lanvalor.busineeslib.network.bean.feemain.ParkListEntity;

public class UserManager {


    private ResLogin1.response userInfo;
    private ParkListEntity.response parkInfo;
    private String token;
    private DiskCache store;

    /**
     * Uses AppBootstrap.application, so the first getInstance call must follow
     * AppBootstrap.Init.init.
     */
    private UserManager() {
        store = DiskCache.get(AppBootstrap.application);
    }

    static UserManager instance;

    public static UserManager getInstance() {
        synchronized (UserManager.class) {
            if (instance == null) {
                instance = new UserManager();
            }
            return instance;
        }
    }

    public void logout() {

        // The cleared tokens are written back to disk before the field is dropped, so a later
        // getUserInfo reloads the user without tokens.
        if (userInfo != null) {
            userInfo.refreshToken = "";
            userInfo.accessToken = "";
            setUserInfo(userInfo);
        }
        parkInfo = null;
        setToken("");
        userInfo = null;
        setPassword("");

        // 清理全局上个停车场
        AppBootstrap.parkGuid = "";
        AppBootstrap.parkName = "";

        // 清理dataCenter缓存的Header
        DataCenter.clearHeader();
    }

    private String deviceId;

    /**
     * 获取设备Id
     */
    public String getDeviceId() {
        // Checks memory, then preferences, then generates an id with CommonUtils and saves it, so
        // the same id is reused after restarts.
        if (TextUtils.isEmpty(deviceId)) {
            String deviceId = AppPreferences.getInstance().getDeviceId();
            if (!TextUtils.isEmpty(deviceId)) {
                this.deviceId = deviceId;
            } else {
                this.deviceId = CommonUtils.getDeviceId(AppBootstrap.application);
                AppPreferences.getInstance().setDeviceId(this.deviceId);
            }
        }
        return this.deviceId;
    }

    public static final String passwordKey = "password";               // 密码key

    public String getPassword() {
        return store.getString(passwordKey);
    }

    public void setPassword(String password) {
        store.putString(passwordKey, password);
    }

    public static final String userInfoKey = "olduserinfo";            // 用户信息

    public boolean isLoggedIn() {


        return !TextUtils.isEmpty(getToken());
    }

    public ResLogin1.response getUserInfo() {

        // When nothing is on disk, an empty response is cached in memory but not saved, so callers
        // always get a non-null object.
        if (userInfo == null) {
            userInfo = (ResLogin1.response) store.getObject(userInfoKey);
            if (userInfo == null) {
                userInfo = new ResLogin1.response();
                return userInfo;
            }
        }
        return userInfo;
    }

    public void setUserInfo(ResLogin1.response userInfo) {

        // A sysTime of "0" is replaced with the device's current time in milliseconds before
        // saving.
        userInfo.sysTime = android.text.TextUtils.equals(userInfo.sysTime, "0") ? String.valueOf(System.currentTimeMillis()) : userInfo.sysTime;
        this.userInfo = userInfo;
        store.putObject(userInfoKey, userInfo);
    }

    public static final String tokenKey = "token";

    public String getToken() {

        // An empty in-memory token falls back to disk on every call; the value read from disk is
        // not cached.
        if (TextUtils.isEmpty(token)) {

            return store.getString(tokenKey);
        }
        return token;
    }

    public void setToken(String token) {


        this.token = token;
        store.putString(tokenKey, this.token);
    }


}
