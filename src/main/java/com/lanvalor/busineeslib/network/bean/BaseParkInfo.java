/*
 * Wraps a fetch of the car-park list: the request adds no fields, and the response parses the
 * "list" array into DataBean entries. DataBean implements Serializable, so a single entry can go
 * through Java serialization as a whole. Int fields such as onlineStatus and the berth counts stay
 * 0 when their key is missing.
 */
package com.lanvalor.busineeslib.network.bean;

import com.lanvalor.busineeslib.base.BaseRequest;
import com.lanvalor.busineeslib.base.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 获取所有停车场
 */
public class BaseParkInfo extends BaseRequest {

    public static class response extends BaseResponse<response> {
        @SerializedName("list")
        public List<DataBean> list;

    }

    public static class request extends BaseRequest {

    }

    public static class DataBean  implements Serializable {
        /**
         salesMgrPhone: 销售经理电话
         managerPhone: 经理电话
         totalBerthCount: 总车位
         emptyBerthCount: 空闲车位
         id: 停车场id
         province: 省份名称
         city: 城市名称
         carStartName：车牌默认省简称
         */
        @SerializedName("tid")
        public String tid;
        @SerializedName("onlineStatus")
        public int onlineStatus;
        @SerializedName("parkingName")
        public String parkingName;
        @SerializedName("address")
        public String address;
        @SerializedName("memo")
        public String memo;
        @SerializedName("salesMgr")
        public String salesMgr;
        @SerializedName("manager")
        public String manager;

        @SerializedName("salesMgrPhone")
        public String salesMgrPhone;

        @SerializedName("managerPhone")
        public String managerPhone;
        @SerializedName("totalBerthCount")
        public int totalBerthCount;
        @SerializedName("emptyBerthCount")
        public int emptyBerthCount;
        @SerializedName("parkingStatus")
        public int parkingStatus;
        /**
         * The JSON key "id" lands in parkingId, while tid is a separate string key.
         */
        @SerializedName("id")
        public int parkingId;
        @SerializedName("province")
        public String province;
        @SerializedName("city")
        public String city;
        /**
         * carStartName starts as "粤". Gson keeps that default when the JSON has no carStartName
         * key, but an explicit null value overwrites it with null.
         */
        @SerializedName("carStartName")
        public String carStartName="粤";

        /**
         * The JSON key "clientType" fills parkClientType.
         */
        @SerializedName("clientType")
        public String parkClientType;

    }
}
