/*
 * Builds a token request whose content string is Gson's JSON of the Builder. The Builder's
 * grant_type, client_id and client_secret fields each start with a preset string. The response
 * reads access_token, error and error_description.
 */
package com.lanvalor.busineeslib.network.bean.fee_carcheck;

import com.lanvalor.busineeslib.base.BaseRequest;
import com.lanvalor.busineeslib.base.BaseResponse;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * 百度获取token
 */
public class BaiduTokenEntity extends BaseRequest {


    public static class request extends BaseRequest {
       

        public String content;

        public request(Builder builder) {
            // The Builder has no SerializedName, so Gson writes its fields under their Java names.
            // With the defaults left in place, content holds all three preset strings.
            content = new Gson().toJson(builder);

        }
    }

    public static class Builder {
        public String grant_type = "client_credentials";
        public String client_id = "YOUR_CLIENT_ID";
        public String client_secret = "YOUR_CLIENT_SECRET";

        public request build() {
            return new request(this);
        }


    }

    public static class response extends BaseResponse<response> {
        @SerializedName("access_token")
        public String access_token;
        @SerializedName("error")
        public String error;
        @SerializedName("error_description")
        public String error_description;

    }


}
