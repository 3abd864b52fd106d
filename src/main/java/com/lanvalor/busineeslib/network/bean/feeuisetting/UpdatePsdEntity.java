/*
 * Gson-mapped bodies for a password change: the request sends the old password, the new one and
 * its confirmation, and the response adds no fields beyond BaseResponse.
 */
package com.lanvalor.busineeslib.network.bean.feeuisetting;

import com.lanvalor.busineeslib.base.BaseRequest;
import com.lanvalor.busineeslib.base.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class UpdatePsdEntity {

    public static class request extends BaseRequest {
        @SerializedName("oldPassword")
        public String oldPassword;

        @SerializedName("password")
        public String password;

        @SerializedName("confirmPassword")
        public String confirmPassword;
    }

    public static class response extends BaseResponse<response> {

    }
}
