/*
 * Holds app-wide static state and runs the startup sequence. Init.init stores the Application and
 * debug flag first, then picks the server environment, measures the screen, builds the network
 * client, starts ARouter and binds the event bus, because each later step reads those two fields.
 * Other code reads the public fields directly, such as the current park set by setCurrentPark and
 * the time bases that getServerTime turns into an estimate of server time.
 */
package app.global;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.StrictMode;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import app.base.log.Logger;
import app.rxbus.RxBusBinder;
import app.util2.DateUtil;
import app.util2.DeviceUtil;
import app.util2.ToastUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanvalor.busineeslib.network.EncryptApiBox;
import com.lanvalor.busineeslib.network.bean.feemain.ParkListEntity;
import com.orhanobut.logger.LogLevel;
import com.tendcloud.tenddata.TCAgent;

import rxbus.ecaray.com.rxbuslib.rxbus.RxBus;

public class AppBootstrap {

    /**
     * Set by Init.init and read by AppPreferences, UserManager and the screen and router setup, so
     * init must run before any of them.
     */
    public static Application application;
    public static boolean isDebug;
    public static boolean enabled;

    /**
     * Pixel size of the default display, filled in by initScreenSize while either value is zero.
     */
    public static int screenWidth;
    public static int screenHeight;

    // 基准时间戳，与 localTimeBase 一起推算当前时间
    public static long serverTimeBase;
    // 记录基准时间戳时的 SystemClock.elapsedRealtime()
    public static long localTimeBase;

    // 应用启动时间，Init.init 设置
    public static long startTime;

    public static boolean timeSynced;
    public static String patchPath = "";

    public static String updateToastText = "";
    public static String pushIdStatus = "";

    /*检测的停车场名称*/
    public static String parkGuid = "";
    public static String parkName = "";
    /**
     * Overwritten by setCurrentPark; UserManager.logout clears parkGuid and parkName but leaves
     * this value.
     */
    public static int operationalModel = 1;

    /**
     * Adds the time passed on the monotonic clock since the base was recorded to the server base,
     * and falls back to the device wall clock while either base is zero. Example: bases of
     * 1,000,000 and 5,000 with elapsedRealtime at 8,000 give 1,003,000. Changes the user makes to
     * the device clock do not affect the result.
     */
    public static long getServerTime() {
        if (AppBootstrap.serverTimeBase == 0 || AppBootstrap.localTimeBase == 0) {
            return System.currentTimeMillis();
        }
        long currentTime = AppBootstrap.serverTimeBase + (SystemClock.elapsedRealtime() - AppBootstrap.localTimeBase);
        currentTime -= (SystemClock.elapsedRealtime() - SystemClock.elapsedRealtime());
        Logger.log("当前时间:" + currentTime);
        return currentTime;
    }

    public static String getServerTimeString() {
        long currentTime = getServerTime();
        Logger.log("当前时间s:" + DateUtil.formatMinute(currentTime));
        return DateUtil.formatMinute(currentTime);
    }

    /**
     * Model names that isSpecialModel matches without regard to case.
     */
    private static String[] specialModels = new String[]{"KT45Q", "KT50_B2", "KT50", "KT55", "KT40", "KT80", "ZUG_5S_Q", "MANN ZUG 3S"};

    /**
     * Copies the selected park into the static fields that report URLs read; curItem must not be
     * null.
     */
    public static void setCurrentPark(ParkListEntity.response.DataEntityBean curItem) {
        AppBootstrap.parkGuid = curItem.ParkGuid;
        AppBootstrap.parkName = curItem.ParkName;
        AppBootstrap.operationalModel = curItem.operationalModel;
    }

    /**
     * The log switch is set before TCAgent.init so that it covers initialisation.
     */
    public static void initTalkingData(Context context, String appId, boolean debug) {
        TCAgent.LOG_ON = debug;
        TCAgent.init(context, appId, "官网");
    }

    public static boolean optOut = false;

    public static String extraInfo = "";

    public static boolean featureSwitch = false;

    public static boolean isOptOut() {
        return optOut;
    }

    /**
     * Compares DeviceUtil.getModel() with each entry, ignoring case; a null model matches nothing,
     * since equalsIgnoreCase returns false for null.
     */
    public static boolean isSpecialModel() {
        for (int i = 0; i < specialModels.length; i++) {
            if (specialModels[i].equalsIgnoreCase(DeviceUtil.getModel())) {
                return true;
            }

        }
        return false;
    }

    public static class Init {

        /**
         * Order matters: in debug builds switchEnvironment may read preferences built from the
         * Application, and initScreenSize, initNetworkApi and initArouter read application or
         * isDebug, so both are stored first.
         */
        public static void init(boolean isDebug, Application app, int envType) {

            AppBootstrap.application = app;
            AppBootstrap.isDebug = isDebug;
            AppBootstrap.startTime = System.currentTimeMillis();
            EnvironmentConfig.switchEnvironment(envType, false);

            initScreenSize();
            initNetwork();
            initArouter();

            RxBusBinder.bind(RxBus.getDefault(),app);
            //吐司工具类
            ToastUtils.init(app);
        }

        /**
         * 需要一开始就自动登陆的客户端请使用这个方法
         */

        public static void initWithAutoLogin(boolean isDebug, Application context, int envType, boolean autoLogin) {
            init(isDebug, context, envType);
            if (autoLogin) {
                autoLogin();
            }
        }

        /**
         * 需要补丁的客户端请使用这个方法
         */

        public static void initWithPatch(boolean isDebug, String patchPath, Application app, int envType) {
            // patchPath is stored after init, so nothing that runs during init sees the new value.
            init(isDebug, app, envType);
            AppBootstrap.patchPath = patchPath;
        }

        private static void onInitFinished() {

        }

        private static void autoLogin() {

        }

        /**
         * The debug and log switches are turned on before ARouter.init, which needs them set
         * beforehand for them to apply.
         */
        private static void initArouter() {

            if (AppBootstrap.isDebug) {
                ARouter.openDebug();
                ARouter.openLog();
            }
            ARouter.init(AppBootstrap.application);
        }

        /**
         * Measures only while a dimension is still zero, so values set elsewhere are kept; it uses
         * the Application's WindowManager, so application must already be set.
         */
        private static void initScreenSize() {
            if (AppBootstrap.screenWidth == 0 || AppBootstrap.screenHeight == 0) {
                DisplayMetrics metrics = new DisplayMetrics();
                WindowManager wm = (WindowManager) AppBootstrap.application.getSystemService(Context.WINDOW_SERVICE);
                Display display = wm.getDefaultDisplay();
                display.getMetrics(metrics);
                AppBootstrap.screenWidth = metrics.widthPixels;
                AppBootstrap.screenHeight = metrics.heightPixels;
            }
        }

        public static void initNetwork() {
            initNetworkApi();
        }

        public static void initNetworkApi() {
            new EncryptApiBox.Builder()
                    .application(application)
                    .reqKey("")
                    .debug(isDebug)
                    .build();
        }

        @SuppressLint("NewApi")
        private static void enableStrictMode() {
            com.orhanobut.logger.Logger.init("PTagUtil").methodCount(2)// 默认显示线程信息
                    .logLevel(AppBootstrap.isDebug ? LogLevel.FULL : LogLevel.NONE);// 是否输出日志

            if (isDebug) {
                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()//
                        .detectDiskReads()//
                        .detectDiskWrites()//
                        .detectNetwork()   // 这里可以替换为detectAll() 就包括了磁盘读写和网络I/O
                        .penaltyLog() //打印logcat，当然也可以定位到dropbox，通过文件保存相应的log
                        .build());
                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                        .detectLeakedSqlLiteObjects()   //探测SQLite数据库操作
                        .detectLeakedClosableObjects()  //探测Closable结构
                        .penaltyLog()
                        .penaltyDeath()
                        .build());
            }
        }
    }
}
