/*
 * Turns a raw response body into a BaseBean of the requested type. The text is read once; plain
 * JSON has empty or null data normalized, other bodies are AES-decrypted first, and the result is
 * parsed with Gson. A parse that yields null becomes an ApiException, and the body is closed once
 * parsing finishes or fails.
 */
package com.lanvalor.busineeslib.network;

import android.util.Log;

import app.util2.AesUtil;
import com.lanvalor.busineeslib.base.BaseSubscriber;
import com.base.lib.bean.BaseBean;
import framework.exception.ApiException;
import app.base.log.Logger;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;

import retrofit2.Converter;

import okhttp3.ResponseBody;

public class EncryptResponseConverter<T> implements Converter<ResponseBody, T> {
    /**
     * ResponseConverter
     **/
    public static final String TAG = "ResponseConverter";
    private final Gson gson;
    private final Type type;

    EncryptResponseConverter(Gson gson, Type type) {
        this.gson = gson;
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        String response;
        try {
            response = value.string();
        } catch (IOException e) {
            e.printStackTrace();
            Logger.log("请求成功，获取返回值失败");
            // A body that cannot be read fails the call with the IOException.
            throw e;
        }
        Log.i("thread", Thread.currentThread().getName());
        try {
                // Any body containing both braces counts as plain JSON; anything else is treated
                // as ciphertext.
                if (response.contains("{") && response.contains("}")) {
                    if (response.contains("\"data\":\"\"")) {
                        // Example: {"code":0,"data":""} becomes {"code":0,"data":{}}, so Gson can
                        // fill an object-typed data field instead of throwing on a string.
                        response = response.replace("\"data\":\"\"", "\"data\":{}");
                    }
                    if (response.contains("\"data\":null")) {
                        response = response.replace("\"data\":null", "\"data\":{}");
                    }
                } else {
                    response = AesUtil.decrypt(response, "YOUR_16_BYTE_KEY");
                }
                Logger.log("response=" + response);
                // The target type must be a BaseBean subtype, or this assignment fails with a
                // ClassCastException.
                BaseBean re = gson.fromJson(response, type);
                // Gson returns null for empty input, and that case surfaces to callers as
                // CODE_NO_REPLY.
                if (re == null)
                    throw new ApiException(BaseSubscriber.CODE_NO_REPLY, "网络错误", re);
                return (T) re;

        } finally {
            value.close();
        }
    }
}
