/*
 * A response envelope that holds only the error code and the message.
 */
package com.lanvalor.busineeslib.base;

import com.google.gson.annotations.SerializedName;

import com.base.lib.bean.BaseBean;

public class SimpleResponse extends BaseBean {

    @SerializedName("errorCode")
    public String rCode;

    @SerializedName("r_msg")
    public String rMsg;
}
