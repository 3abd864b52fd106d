/*
 * Builds a plate-recognition request. Builder holds the image, and build() passes the Builder to
 * the request constructor, which stores Gson's JSON of the Builder as the content string. The
 * response reads error_code and error_msg, plus a words_result object that holds a number field.
 */
package com.lanvalor.busineeslib.network.bean.fee_carcheck;

import app.base.log.Logger;

import com.lanvalor.busineeslib.base.BaseRequest;
import com.lanvalor.busineeslib.base.BaseResponse;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 百度车牌识别
 */
public class BaiduCarNoEntity extends BaseRequest {


    public static class request extends BaseRequest {
        public String content;

        public request(Builder builder) {
            // content holds the Builder as JSON text, for example {"image":"..."}. Gson leaves out
            // a null image, which gives {}.
            content = new Gson().toJson(builder);
            // Logs the whole request serialized again, so the content string appears escaped
            // inside it.
            Logger.debug("content="+new Gson().toJson(this));

        }
    }

    public static class Builder {
        /**
         * 图片
         */
       
        public String image;


        public request build() {
            return new request(this);
        }


    }

    public static class response extends BaseResponse<response> {
        @SerializedName("error_code")
        public int error_code;
        @SerializedName("error_msg")
        public String error_msg;

        /**
         * words_result is parsed as a single object, not an array.
         */
        @SerializedName("words_result")
        public Data list;

    }

    public static class Data  implements Serializable {
        @SerializedName("number")
        public String number;

    }


}
