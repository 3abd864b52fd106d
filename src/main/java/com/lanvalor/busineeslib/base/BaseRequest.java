/*
 * Common request fields sent under their wire names through SerializedName; parkId and userid are
 * also ORMLite database fields.
 */
package com.lanvalor.busineeslib.base;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import com.base.lib.bean.BaseBean;

public class BaseRequest extends BaseBean {
    public static String HTTP_CODE_ERROR = "110";
    public static String HTTP_CODE_NO_CHAGE_RULE = "713";
    @DatabaseField
    @SerializedName("ParkGuid")
    public String parkId;
    @SerializedName("pageNum")
    public String pageindex;
    @DatabaseField(columnName = "userid")
    @SerializedName("userid")
    public String userid;
    @SerializedName("loginname")
    public String loginname;
    @SerializedName("username")
    public String username;
    @SerializedName("pageSize")
    public String pagesize;
    @SerializedName("terminaltype")
    public String terminaltype;
    @SerializedName("imei")
    public String imei;

}
