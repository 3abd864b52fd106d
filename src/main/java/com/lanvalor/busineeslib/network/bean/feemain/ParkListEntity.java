/*
 * Fetches the park list: the request is empty, and the response maps the "data" array into
 * DataEntityBean entries. Field names differ from the JSON keys in case, for example "parkName"
 * fills ParkName.
 */
package com.lanvalor.busineeslib.network.bean.feemain;

import com.lanvalor.busineeslib.base.BaseRequest;
import com.lanvalor.busineeslib.base.SimpleResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 *  车场列表及车场日报月报类型
 */

public class ParkListEntity extends BaseRequest {


    public static class response extends SimpleResponse {

        @SerializedName("data")
        public List<DataEntityBean> DataList ;
        public static class DataEntityBean {

            @SerializedName("parkName")
            public String ParkName;
            @SerializedName("address")
            public String address;
            @SerializedName("cityId")
            public String cityId;
            @SerializedName("parkGuid")
            public String ParkGuid;
            /**
             * operationalModel starts at 1 and keeps that value when the JSON omits the key.
             */
            @SerializedName("operationalModel")
            public int operationalModel = 1;
            @SerializedName("monthlyReportDate")
            public String monthlyReportDate;
            /**
             * isSelect has no SerializedName, so Gson matches it by its own name; a parsed entry
             * starts as false unless the JSON carries that name.
             */
            public boolean isSelect;//本地自定义，接口没有
        }


    }

    public static class request extends BaseRequest {

    }

}
