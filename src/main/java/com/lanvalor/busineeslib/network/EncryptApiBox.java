/*
 * Owns one configured OkHttpClient and a cache of Retrofit service proxies that decode responses
 * through EncryptConverterFactory. Builder.build creates the single instance on its first call and
 * copies the debug, sign and key settings into NetworkConfig; getInstance only returns what build
 * stored. createService builds or reuses a proxy keyed by interface name plus base URL. All
 * proxies share the client, with its interceptors, timeouts and SSL setup. cancelAllRequest stops
 * every running and queued call on that shared client.
 */
package com.lanvalor.busineeslib.network;

import android.app.Application;
import android.text.TextUtils;

import app.util2.SslUtil;
import netlib.http.util.HostnameVerifierFactory;
import netlib.http.util.NetworkConfig;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class EncryptApiBox {
    public Application application;
    private static final String CACHE_NAME = "cache";  //定义缓存文件的名字
    private final File cacheFile;
    private final Gson gson;
    private final Map<String, Object> serviceMap;
    /**
     * Timeouts are in milliseconds, 10 * 1000 = 10 seconds each, and are replaced by builder
     * values only when those are above zero.
     */
    private int CONNECT_TIME_OUT = 10 * 1000;
    private int READ_TIME_OUT = 10 * 1000;
    private int WRITE_TIME_OUT = 10 * 1000;

    private final OkHttpClient okHttpClient;

    /**
     * Called once from the constructor after the timeouts are set, so builder values reach the
     * client. Application interceptors run in the order they are added, so the logger sees
     * requests after TokenInterceptor has handled them.
     */
    private OkHttpClient getClient() {
        HostnameVerifier hostnameVerifier=HostnameVerifierFactory.create();
        SSLSocketFactory sslSocketFactory = SslUtil.getSslSocketFactory();
        return new OkHttpClient.Builder()
                .addInterceptor(new TokenInterceptor())
                .addInterceptor(getLogInterceptor())
                .connectTimeout(CONNECT_TIME_OUT, TimeUnit.MILLISECONDS)
                .readTimeout(READ_TIME_OUT, TimeUnit.MILLISECONDS)
                .writeTimeout(WRITE_TIME_OUT, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(true)
                .sslSocketFactory(sslSocketFactory, SslUtil.getTrustManager(false))
                .hostnameVerifier(hostnameVerifier)
                .build();
    }

    /**
     * Returns null until Builder.build has been called at least once.
     */
    public static EncryptApiBox getInstance(){
        return SingletonHolder.INSTANCE;
    }
    private static class SingletonHolder{
        /**
         * Assigned only by Builder.build; nothing here creates the instance lazily.
         */
        private static EncryptApiBox INSTANCE=null;
    }

    private HttpLoggingInterceptor getLogInterceptor() {
        //日志显示级别
        HttpLoggingInterceptor.Level level;
        //新建log拦截器
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // When NetworkConfig.debug is set, BODY logs headers and full bodies; otherwise BASIC logs
        // only the request and response lines.
        if (NetworkConfig.debug)
            level = HttpLoggingInterceptor.Level.BODY;
        else
            level = HttpLoggingInterceptor.Level.BASIC;
        loggingInterceptor.setLevel(level);
        return loggingInterceptor;
    }
    private Cache getReponseCache() {
        // Size limit is 1024 * 1024 * 100 = 104,857,600 bytes (100 MiB), stored in the builder's
        // cache directory.
        return new Cache(cacheFile, 1024 * 1024 * 100);
    }
    private Gson getResponseGson() {
        // serializeNulls writes null fields as null in JSON output instead of dropping them.
        return new GsonBuilder().serializeNulls().create();
    }
    /**
     * 取消所有请求
     */
    public void cancelAllRequest() {
        okHttpClient.dispatcher().cancelAll();
    }

    @SuppressWarnings("unchecked")
    public <T> T createService(Class<T> serviceClass, String baseUrl) {
        // A null or empty URL becomes "", which Retrofit's baseUrl rejects with
        // IllegalArgumentException.
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = "";
        }
        // The key is the interface's class name followed by the URL string. The same pair keeps
        // returning the same proxy, so later changes to NetworkConfig do not rebuild it.
        Object o = serviceMap.get(serviceClass.getName() + baseUrl);
        if (o != null) {
            return (T) o;
        }
        // Each new proxy shares okHttpClient and gson; RxJavaCallAdapterFactory lets service
        // methods return rx Observables.
        Object result = new Retrofit.Builder().client(okHttpClient).baseUrl(baseUrl).addConverterFactory(EncryptConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build().create(serviceClass);
        serviceMap.put(serviceClass.getName() + baseUrl, result);
        return (T) result;
    }
    private EncryptApiBox(Builder builder) {
        // NetworkConfig fields are static, so these settings apply to the whole process, not just
        // this instance.
        NetworkConfig.debug = builder.debug;
        NetworkConfig.verifySign = builder.verifySign;
        NetworkConfig.reqKey = builder.reqKey;
        application = builder.application;
        this.cacheFile = builder.cacheDir;
        this.serviceMap = new HashMap<String, Object>();
        if (builder.connetTimeOut > 0)
            this.CONNECT_TIME_OUT =  builder.connetTimeOut;
        if (builder.readTimeOut > 0)
            this.READ_TIME_OUT = builder.readTimeOut;
        if (builder.writeTimeOut > 0)
            this.WRITE_TIME_OUT = builder.writeTimeOut;
        this.gson = getResponseGson();
        // Must stay after the timeout fields are assigned, because getClient reads them.
        this.okHttpClient = getClient();
    }
    /**
     * The type Api retrofit builder.
     */
    public final static class Builder {
        private Application application;
        private boolean debug = false;
        private boolean verifySign = true;
        private String reqKey;
        private String appId;

        private int connetTimeOut = 10 * 1000;

        private int readTimeOut = 10 * 1000;

        private int writeTimeOut = 10 * 1000;

        private File cacheDir;

        /**
         * 构造方法 .
         */
        public Builder() {
        }

        public Builder appId(String appId){
            this.appId=appId;
            return this;
        }

        /**
         * Debug api retrofit builder.
         *
         * @param debug 是否是debug模式
         * @return the api retrofit builder
         */
        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        /**
         * Veri ngis api retrofit builder.
         *
         * @param verifySign 是否是验证sign
         * @return the api retrofit builder
         */
        public Builder verifySign(boolean verifySign) {
            this.verifySign = verifySign;
            return this;
        }

        /**
         * Req key builder.
         *
         * @param reqKey 验证的key
         * @return the   builder
         */
        public Builder reqKey(String reqKey) {
            this.reqKey = reqKey;
            return this;
        }

        /**
         * Connet time out api retrofit builder.
         *
         * @param connetTimeOut 连接超时时间
         * @return the api retrofit builder
         */
        public Builder connetTimeOut(int connetTimeOut) {
            this.connetTimeOut = connetTimeOut;
            return this;
        }

        /**
         * Read time out api retrofit builder.
         *
         * @param readTimeOut 读取超时时间
         * @return the api retrofit builder
         */
        public Builder readTimeOut(int readTimeOut) {
            this.readTimeOut = readTimeOut;
            return this;
        }

        /**
         * Write time out api retrofit builder.
         *
         * @param writeTimeOut 写数据超时时间
         * @return the api retrofit builder
         */
        public Builder writeTimeOut(int writeTimeOut) {
            this.writeTimeOut = writeTimeOut;
            return this;
        }


        public Builder application(Application application) {
            this.application = application;
            // Calls getCacheDir immediately, so application must be non-null; the HTTP cache goes
            // in a "cache" subfolder of the app's cache directory.
            this.cacheDir = new File(application.getCacheDir(), CACHE_NAME);
            return this;
        }

        /**
         * Build api retrofit.
         */
        public EncryptApiBox build() {

            // Only the first build constructs the client. Later builds update application and the
            // three NetworkConfig values but keep the original timeouts, cache directory and
            // client.
            if (SingletonHolder.INSTANCE==null){
                SingletonHolder.INSTANCE=new EncryptApiBox(this);
            }else{
                SingletonHolder.INSTANCE.application =this.application;
                NetworkConfig.debug = debug;
                NetworkConfig.verifySign = verifySign;
                NetworkConfig.reqKey = reqKey;
            }
            return SingletonHolder.INSTANCE;
        }
    }
}
