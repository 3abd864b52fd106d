/*
 * Pairs a feedback request that carries free-text content with a response that adds nothing to
 * SimpleResponse. Gson sends content under the key "content".
 */
package com.lanvalor.busineeslib.network.bean;

import com.lanvalor.busineeslib.base.BaseRequest;
import com.lanvalor.busineeslib.base.SimpleResponse;
import com.google.gson.annotations.SerializedName;

/**
 * App意见反馈
 */
public class AppFeedBack  extends BaseRequest {

    public static class response extends SimpleResponse {

    }

    public static class request extends BaseRequest {
        /**
         * 反馈内容
         */

        @SerializedName("content")
        public String content;


    }

}
