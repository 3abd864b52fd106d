/*
 * Uploads a device id and an int device type under the keys "deviceId" and "deviceType". The
 * response adds nothing to SimpleResponse. deviceType is sent as 0 if it is never set.
 */
package com.lanvalor.busineeslib.network.bean;

import com.lanvalor.busineeslib.base.BaseRequest;
import com.lanvalor.busineeslib.base.SimpleResponse;
import com.google.gson.annotations.SerializedName;

/**
 * 上传设备号
 */
public class PushIdUpLoadEntity extends BaseRequest {


    public static class response extends SimpleResponse {

    }

    public static class request extends BaseRequest {
        /**
         * 设备id
         */

        @SerializedName("deviceId")
        public String deviceId;
        /**
         * 设备类型
         */

        @SerializedName("deviceType")
        public int deviceType;
    }
}
