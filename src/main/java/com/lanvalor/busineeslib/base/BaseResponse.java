/*
 * A response envelope that carries an error code, a message and a typed data payload. When no data
 * arrived, getData builds an empty payload from the subclass's type argument, then copies the
 * envelope's BaseBean fields onto it.
 */
package com.lanvalor.busineeslib.base;

import com.google.gson.annotations.SerializedName;

import java.lang.reflect.ParameterizedType;

import com.base.lib.bean.BaseBean;

public class BaseResponse<T extends BaseBean> extends BaseBean {
    @SerializedName("errorCode")
    public String rCode;
    @SerializedName("r_msg")
    public String rMsg;
    @SerializedName("data")
    private T data;

    private Class getParmClazz() {
        // Works only in a class that directly extends BaseResponse with a concrete type, for
        // example LoginRes extends BaseResponse<User>; position 0 is that payload class.
        ParameterizedType parameterizedType = (ParameterizedType) getClass().getGenericSuperclass();
        System.out.println(parameterizedType);
        Class clazz = (Class) parameterizedType
                .getActualTypeArguments()[0];
        System.out.println(clazz.getSimpleName());
        return clazz;
    }

    public T getData() {
        if (data == null) {
            try {
                data = (T) getParmClazz().newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        // Copied on every call, so the payload always reflects the envelope's current status
        // fields.
        data.isSucess = isSucess;
        data.sign = sign;
        data.msg = msg;
        data.code = code;
        data.totalpage = totalpage;
        return data;
    }

}
