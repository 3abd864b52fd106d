/*
 * Holds the Gson-mapped request and response bodies for an update check: the request sends a
 * version string and app name, and the response returns the latest version details and a download
 * path.
 */
package com.lanvalor.busineeslib.network.bean.feeuisetting;

import com.lanvalor.busineeslib.base.BaseRequest;
import com.lanvalor.busineeslib.base.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class UpdateInfo extends BaseRequest {

    public static class response extends BaseResponse<response> {
        /**
         * The JSON key latestVersion arrives as an int, while the request sends its version as a
         * String.
         */
        @SerializedName("latestVersion")
        public int version;

        @SerializedName("versionName")
        public String versionName;

        @SerializedName("fileSize")
        public long fileSize;

        /**
         * Bound to the JSON key isForce; callers must read it as isFore.
         */
        @SerializedName("isForce")
        public boolean isFore;

        @SerializedName("loadPath")
        public String path;

        @SerializedName("reMark")
        public String reMark;

        public String getPath() {
            return path;
        }
    }

    public static class request extends BaseRequest {

        @SerializedName("version")
        public String version;

        @SerializedName("appName")
        public String appName;
    }
}
