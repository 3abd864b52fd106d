/*
 * Requests a token with no parameters. The response reads the token from the "data" key, on top of
 * SimpleResponse's fields.
 */
package com.lanvalor.busineeslib.network.bean.fee_carcheck;

import com.lanvalor.busineeslib.base.BaseRequest;
import com.lanvalor.busineeslib.base.SimpleResponse;
import com.google.gson.annotations.SerializedName;

public class HKTokenEntity  extends BaseRequest {


    public static class request extends BaseRequest {

    }

    public static class response extends SimpleResponse {
        @SerializedName("data")
        public String token;
    }


}
