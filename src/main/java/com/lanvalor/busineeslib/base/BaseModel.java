/*
 * Shared helpers for models that build network calls: they sign requests, fill the common fields,
 * turn beans into sorted parameter maps or JSON bodies, and move Rx observables to the io thread
 * for work and to the main thread for results.
 */
package com.lanvalor.busineeslib.base;

import android.text.TextUtils;

import app.global.UserManager;
import app.manager.XRecyclerViewHelper;
import app.util2.CarNoUtils;
import com.common.core.util.SignUtils;

import com.lanvalor.busineeslib.network.EncryptApiBox;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class BaseModel {

    protected final Gson gson = new Gson();

    /**
     * 签名请求
     */
    protected <T extends BaseRequest> T signRequest(T request) {
        // CarNoUtils builds the source string from the request, and the signature from SignUtils
        // is stored in the request's sign field.
        String source = CarNoUtils.buildSignString(request);
        request.sign = SignUtils.sign(source);
        return request;
    }

    //取消请求
    protected void cancelAllRequests() {
        EncryptApiBox.getInstance().cancelAllRequest();
    }

    //实体类转成参数Map
    public <T> Map<String, Object> toParamMap(T data) {
        // newParamMap returns a TreeMap, so the keys come out sorted by name.
        Map map = newParamMap();
        Class<?> clazz = data.getClass();
        // getFields returns only public fields, including inherited ones.
        Field[] fields = clazz.getFields();

        for (Field field : fields) {
            SerializedName serializedName = field.getAnnotation(SerializedName.class);   //在字段上获取
            try {
                String value = String.valueOf(field.get(data));

                // String.valueOf turns a null field into "null", so null fields are left out, as
                // are fields without SerializedName; for example, parkId "A1" becomes the entry
                // ParkGuid=A1.
                if (serializedName != null && !TextUtils.equals(value, "null")) { //当serializedName不为null
                    map.put(serializedName.value(), value);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return map;
    }

    protected TreeMap<String, String> newParamMap() {
        return new TreeMap<String, String>();

    }

    protected <T extends BaseResponse> Observable<T> applyBaseResponseSchedulers(
            Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    protected <T extends SimpleResponse> Observable<T> applySimpleResponseSchedulers(
            Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    protected <T> RequestBody toRequestBody(T data) {    //结构体转成json字符串
        return RequestBody.create(MediaType.parse("application/json"), gson.toJson(data));
    }

    /**
     * Overwrites the paging to page "0" with the helper's page size, and turns a missing username
     * or park id into an empty string; UserManager must already hold user info.
     */
    protected <T extends BaseRequest> T fillCommonParams(T data) {
        data.imei = UserManager.getInstance().getDeviceId();
        data.terminaltype = "1";

        data.username = UserManager.getInstance().getUserInfo().username;
        if (com.alibaba.android.arouter.utils.TextUtils.isEmpty(data.username)) {
            data.username = "";
        }
        data.pageindex = "0";
        data.pagesize = String.valueOf(XRecyclerViewHelper.PAGE_SIZE);
        data.parkId = UserManager.getInstance().getUserInfo().parkid;
        if (com.alibaba.android.arouter.utils.TextUtils.isEmpty(data.parkId)) {
            data.parkId = "";
        }
        return data;
    }

}
