/*
 * Describes one message both as a Gson-mapped JSON object and as a row of the ORMLite table
 * "message". Only fields marked DatabaseField are stored in the table; statisticsDate, pushDate
 * and unReadCount live only in memory and JSON. The static constants hold code strings and
 * read-state ints that sit beside the type, statues, subType and readStatues fields.
 */
package com.lanvalor.busineeslib.network.bean;

import com.lanvalor.busineeslib.base.BaseRequest;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 消息数据实体
 */
@DatabaseTable(tableName = "message")
public class BaseMessageEntity extends BaseRequest {

    public final static String TYPE_OUTENTRANCE = "outentrancecutoff";

    public final static String TYPE_CHANNEL_EERROR = "channel_error";
    /**
     * 停车场离线
     */

    public final static String TYPE_PARKLOT_OFFLINE = "parklot_offline";
    /**
     * 未读
     */

    public static int READ_STATUES_UNREAD = 0;
    /**
     * 已读
     */

    public static int READ_STATUES_READED = 1;

    public static final String TYPE_NO_AUTO_OPEN = "TYPE_NO_AUTO_OPEN";
    /**
     * 系统消息
     */

    public static final String TYPE_SYSTEM = "system";
    /**
     * 语音通话
     */

    public static final String TYPE_CALL_VOICE = "TYPE_CALL_VOICE";


    /**
     * 总进入/离开车辆
     */
    public final static String TYPE_IN_OUT_CAR_SUM = "TYPE_IN_OUT_CAR_SUM";


    public final static String TYPE_FEE_CHARGE = "chargingoutpark";

    public static String CALL_TYPE_UNANSWERED = "TYPE_UNANSWERED";
    public static String CALL_STATUES_NORMAL = "STATUES_NORMAL";
    public static String CALL_STATUES_OFFLINE = "STATUES_OFFLINE";
    public static String CALL_STATUES_BUSY = "STATUES_BUSY";
    public static String CALL_STATUES_TIME_OUT = "STATUES_TIME_OUT";
    public static String CALL_STATUES_REFUSED = "STATUES_REFUSED";  //拒绝了
    public static String CALL_STATUES_REFUSE = "STATUES_REFUSE";  //拒绝别人
    public static String CALL_STATUES_NO_RESPONSE = "STATUES_NO_RESPONSE";  //无应答


    /**
     * ORMLite has the database generate id on insert and sets it back on the object, so id is the
     * local row key and is kept apart from messageId.
     */
    @DatabaseField(generatedId = true)/**指定自增*/
    @SerializedName("id")
    public long id;
    @DatabaseField
    @SerializedName("messageId")
    public String messageId;
    @DatabaseField
    @SerializedName("type")
    public String type;
    /**
     * creatTime is filled from the JSON key "createtime", so the Java name and the key differ and
     * only the key must match the server.
     */
    @DatabaseField
    @SerializedName("createtime")
    public String creatTime;
    @DatabaseField//消息标题
    @SerializedName("title")
    public String title;
    @DatabaseField
    @SerializedName("traceInfo")
    public String traceInfo;
    @DatabaseField//接收人
    @SerializedName("receiverId")
    public String receiverId;
    @DatabaseField
    @SerializedName("content")
    public String content;
    /**
     * A new object starts as READ_STATUES_UNREAD (0). Gson keeps that value when the JSON has no
     * readStatues key, so such a message counts as unread.
     */
    @DatabaseField
    @SerializedName("readStatues")
    public int readStatues = READ_STATUES_UNREAD;

    @DatabaseField
    @SerializedName("statues")
    public String statues;
    //去电，接听 类型
    @DatabaseField
    @SerializedName("subType")
    public String subType;
    
    /**
     * statisticsDate and pushDate have no DatabaseField, so they come from JSON but are not
     * stored; a row read back from the table has both at 0.
     */
    public @SerializedName("statisticsDate")
    long statisticsDate;
    public @SerializedName("pushDate")
    long pushDate;

    /**
     * The field and the JSON key are both spelled "endtTime", so a reply using any other spelling
     * leaves this field null.
     */
    @DatabaseField
    @SerializedName("endtTime")
    public String endtTime;

    /**
     * unReadCount has no annotation, so it is kept out of the table and Gson maps it under its own
     * field name. It starts at -1 until something sets it.
     */
    public int unReadCount = -1;

    @DatabaseField
    @SerializedName("fromUser")
    public String fromUser;
    @DatabaseField
    @SerializedName("toUserName")
    public String toUserName;
    @DatabaseField
    @SerializedName("ext")
    public String ext;


    /**
     * Leaves out statues, subType, statisticsDate, pushDate, endtTime and unReadCount. String
     * fields are wrapped in quotes, so a null prints as 'null'.
     */
    @Override
    public String toString() {
        return "BaseMessageEntity{" +
                "id=" + id +
                ", messageId='" + messageId + '\'' +
                ", type='" + type + '\'' +
                ", creatTime='" + creatTime + '\'' +
                ", title='" + title + '\'' +
                ", traceInfo='" + traceInfo + '\'' +
                ", receiverId='" + receiverId + '\'' +
                ", content='" + content + '\'' +
                ", readStatues=" + readStatues +
                ", fromUser='" + fromUser + '\'' +
                ", toUserName='" + toUserName + '\'' +
                ", ext='" + ext + '\'' +
                '}';
    }
}
