/*
 * Gson-mapped bodies for a list call: the request adds no fields, and the response carries a list
 * of DataEntityBean rows, each holding a park with its customer-service and after-sale counts and
 * a monthly report date.
 */
package com.lanvalor.busineeslib.network.bean.message;

import com.lanvalor.busineeslib.base.BaseRequest;
import com.lanvalor.busineeslib.base.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ServiceListEntity extends BaseRequest {

    public static class request extends BaseRequest {

    }

    public static class response extends BaseResponse<response> {
        /**
         * Gson leaves this null when the list key is absent, so check it before iterating.
         */
        @SerializedName("list")
        public List<DataEntityBean> list;
    }

    /**
     * Rows are filled by Gson except isSelect, which starts false.
     */
    public static class DataEntityBean {
        @SerializedName("detailId")
        public int detailId;

        @SerializedName("parkGuid")
        public String parkGuid;

        @SerializedName("parkName")
        public String parkName;

        @SerializedName("customerServiceCount")
        public int customerServiceCount;

        @SerializedName("afterSaleServiceCount")
        public int afterSaleServiceCount;

        @SerializedName("monthlyReportDate")
        public String monthlyReportDate;

        /**
         * Local selection state, not part of the server response.
         */
        public boolean isSelect;
    }
}
