package com.lanvalor.busineeslib.network;

import android.text.TextUtils;

import app.global.UserManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the logged-in user's token (UserManager.getToken()) to each request as the "token"
 * header, the key under which the token is kept and passed by the web page. Without a token the
 * request goes out unchanged.
 */
public class TokenInterceptor implements Interceptor {

    public static final String HEADER_TOKEN = "token";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String token = UserManager.getInstance().getToken();
        if (TextUtils.isEmpty(token)) {
            return chain.proceed(request);
        }
        return chain.proceed(request.newBuilder().header(HEADER_TOKEN, token).build());
    }
}
