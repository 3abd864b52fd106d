/*
 * Maps the "list" array of entry and exit records into an ArrayList of Serializable ItemBean
 * entries; the request is empty. Each item keeps separate entry and exit plate numbers and times,
 * and holds isOut as an int.
 */
package com.lanvalor.busineeslib.network.bean.feetotal;

import com.lanvalor.busineeslib.base.BaseRequest;
import com.lanvalor.busineeslib.base.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 白名单进出记录
 */
public class FreeOutInParkRecordEntity extends BaseRequest {


    public static class response extends BaseResponse<response> {
        @SerializedName("list")
        public ArrayList<ItemBean> Datalist;

    }

    public static class ItemBean implements Serializable{

        @SerializedName("inCarNo")
        public String inCarNo;
        @SerializedName("outCarNo")
        public String outCarNo;
        @SerializedName("inTime")
        public String inTime;
        @SerializedName("outTime")
        public String outTime;
        /**
         * The JSON key "parkingFee" fills receivableMoney as a double, so the field reads 0.0 when
         * the key is absent.
         */
        @SerializedName("parkingFee")
        public double receivableMoney;
        @SerializedName("isOut")
        public int isOut;
        @SerializedName("carTypeName")
        public String carTypeName;
        @SerializedName("inChannelName")
        public String inChannelName;

    }

    public static class request extends BaseRequest {

    }


}
