/*
 * Sends the user's phone number and the current version to ask about an update. The response gives
 * needUpdate and forceUpdate flags, the new version name, its description and apkUrl. A missing
 * boolean parses as false, so an absent needUpdate reads as no update needed.
 */
package com.lanvalor.busineeslib.network.bean;

import com.lanvalor.busineeslib.base.BaseRequest;
import com.lanvalor.busineeslib.base.BaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * 检查手机客户端版本
 */
public class CheckVersion extends BaseRequest {


    public static class response extends BaseResponse<response> {

        @SerializedName("needUpdate")
        public boolean needUpdate;
        @SerializedName("forceUpdate")
        public boolean forceUpdate;
        @SerializedName("newVersion")
        public String newVersion;
        @SerializedName("updateDescription")
        public String updateDescription;
        @SerializedName("apkUrl")
        public String apkUrl;
    }

    public static class request extends BaseRequest {
        /**
         * 用户手机号码
         */
        

        @SerializedName("phone")
        public String phone;
        /**
         * 版本
         */

        @SerializedName("version")
        public String version;
    }
}
