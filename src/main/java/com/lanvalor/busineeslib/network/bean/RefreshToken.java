/*
 * Exchanges a refresh token for new credentials. The request sends refreshToken, and the response
 * returns accessToken and refreshToken under the same JSON key names as their fields.
 */
package com.lanvalor.busineeslib.network.bean;

import com.lanvalor.busineeslib.base.BaseRequest;
import com.lanvalor.busineeslib.base.BaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * 刷新token
 */
public class RefreshToken extends BaseRequest {

    public static class response extends BaseResponse<response> {
        /**
         * 访问令牌
         */

        @SerializedName("accessToken")
        public String accessToken;
        @SerializedName("refreshToken")
        public String refreshToken;
    }

    public static class request extends BaseRequest {
    	/**
    	 * 刷新令牌。
    	 */
        

        @SerializedName("refreshToken")
        public String refreshToken;
        
    }
}
