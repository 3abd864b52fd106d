/*
 * Models a password login. The request sends only the password, and the response returns the token
 * pair plus park and user fields. Several response keys are capitalized, such as "ParkGuid",
 * "UserID" and "ParkName", and they fill lower-case fields.
 */
package com.lanvalor.busineeslib.network.bean;

import com.lanvalor.busineeslib.base.BaseRequest;
import com.lanvalor.busineeslib.base.BaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * 手机登录
 */

public class ResLogin1 extends BaseRequest {

    public static class response extends BaseResponse<response> {

        /**
         * type and sysTime have no SerializedName, so Gson matches them by field name. sysTime
         * stays "0" when the key is absent.
         */
        public String type;
        public String sysTime="0";
        @SerializedName("accessToken")
        public String accessToken;
        @SerializedName("refreshToken")
        public String refreshToken;
        @SerializedName("ParkGuid")
        public String parkid;
        @SerializedName("nickname")
        public String nickname;
        @SerializedName("username")
        public String username;
        @SerializedName("UserID")
        public String userid;
        @SerializedName("ParkName")
        public String parkName;
        
        /**
         * 车牌省简称
         */
    	public String getCarNoProviceTag() {
    		// Returns the constant "粤" and reads no field of the response.
    		return "粤";
		}
        
    }

    public static class request extends BaseRequest {
    	/**
    	 * 登录用户密码
    	 */
        @SerializedName("password")
        public String password;


    }

}
