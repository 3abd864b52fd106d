package com.lanvalor.busineeslib.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.JsonParseException;

import java.io.IOException;
import java.net.SocketTimeoutException;

import framework.exception.ApiException;
import retrofit2.HttpException;
import rx.Subscriber;

/**
 * Subscriber for the API observables, sorting each reply into one of three callbacks.
 * <p>
 * The rule: a reply is a success when its errorCode (rCode of BaseResponse or SimpleResponse) is
 * "0" or "200"; it then goes to onSuccess. Any other errorCode, or none, is an API error:
 * onApiError(new ApiException(errorCode, r_msg, reply)), so callers can compare getCode() with
 * "401" / "10401" (login expired). A null reply (a body that could not be read) is a failure
 * with code "2000", as in EncryptResponseConverter.
 * <p>
 * An error of the stream goes to onFailure: an ApiException as it is; an HTTP error status as
 * its status code ("401", "500", ...); an IOException as "1001" (no network, time-out or broken
 * connection); a JSON parse error as "1002"; anything else as "1000". Each with a Chinese message
 * for the user and no data.
 * <p>
 * When the request ends, after onCompleted or after onFailure, view.onLoadFinished() is called.
 */
public abstract class BaseSubscriber<T> extends Subscriber<T> {

    public static final String CODE_SUCCESS = "0";
    public static final String CODE_SUCCESS_HTTP = "200";
    public static final String CODE_UNKNOWN = "1000";
    public static final String CODE_NETWORK = "1001";
    public static final String CODE_PARSE = "1002";
    public static final String CODE_NO_REPLY = "2000";

    protected final Context context;
    protected final BaseView view;

    public BaseSubscriber(Context context, BaseView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void onNext(T reply) {
        if (reply == null) {
            onFailure(new ApiException(CODE_NO_REPLY, "网络错误", null));
            return;
        }
        String code = null;
        String msg = null;
        if (reply instanceof BaseResponse) {
            code = ((BaseResponse) reply).rCode;
            msg = ((BaseResponse) reply).rMsg;
        } else if (reply instanceof SimpleResponse) {
            code = ((SimpleResponse) reply).rCode;
            msg = ((SimpleResponse) reply).rMsg;
        }
        if (CODE_SUCCESS.equals(code) || CODE_SUCCESS_HTTP.equals(code)) {
            onSuccess(reply);
        } else {
            onApiError(new ApiException(code, msg, reply));
        }
    }

    @Override
    public void onCompleted() {
        loadFinished();
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        onFailure(toApiException(e));
        loadFinished();
    }

    private ApiException toApiException(Throwable e) {
        if (e instanceof ApiException) {
            return (ApiException) e;
        }
        if (e instanceof HttpException) {
            int status = ((HttpException) e).code();
            return new ApiException(String.valueOf(status), "服务器异常(" + status + ")，请稍后重试", null);
        }
        if (e instanceof IOException) {
            if (!isNetworkConnected()) {
                return new ApiException(CODE_NETWORK, "网络不可用，请检查网络设置", null);
            }
            if (e instanceof SocketTimeoutException) {
                return new ApiException(CODE_NETWORK, "网络连接超时，请稍后重试", null);
            }
            return new ApiException(CODE_NETWORK, "网络连接失败，请稍后重试", null);
        }
        if (e instanceof JsonParseException) {
            return new ApiException(CODE_PARSE, "数据解析失败", null);
        }
        return new ApiException(CODE_UNKNOWN, "未知错误", null);
    }

    private boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private void loadFinished() {
        if (view != null) {
            view.onLoadFinished();
        }
    }

    /**
     * 请求成功
     */
    protected abstract void onSuccess(T response);

    /**
     * 接口返回错误码
     */
    protected abstract void onApiError(ApiException error);

    /**
     * 请求失败（网络、解析等）
     */
    protected abstract void onFailure(ApiException error);
}
