// Stands in for the device SDK's data class AlarmInfo (one alarm message record).
package com.lib.sdk.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lib.sdk.bean.doorlock.DoorLockOpenCountBean;

import java.io.Serializable;

/**
 * An alarm record as JSON: {"ID", "AlarmInfo": {"Event", "StartTime", "ExtInfo"}, "Pic",
 * "VideoInfo", "LinkCenterExt": {"SubSn", "MsgType", "Msg", "DlOpenCountBean"}}. ExtInfo is itself
 * JSON text that may carry "UserData".
 */
public class AlarmInfo implements Serializable {
    private String id;
    private String event;
    private String startTime;
    private String extInfo;
    private boolean havePic;
    private boolean videoInfo;
    private LinkCenterExt linkCenterExt;

    /** Reads a record; false when the text is not an alarm record. */
    public boolean onParse(String json) {
        try {
            JSONObject root = JSON.parseObject(json);
            JSONObject info = root == null ? null : root.getJSONObject("AlarmInfo");
            if (info == null) {
                return false;
            }
            id = root.getString("ID");
            event = info.getString("Event");
            startTime = info.getString("StartTime");
            extInfo = info.getString("ExtInfo");
            String pic = root.getString("Pic");
            havePic = pic != null && !pic.isEmpty();
            videoInfo = root.get("VideoInfo") != null;
            JSONObject ext = root.getJSONObject("LinkCenterExt");
            linkCenterExt = ext == null ? null : ext.toJavaObject(LinkCenterExt.class);
            return true;
        } catch (JSONException | ClassCastException e) {
            return false;
        }
    }

    public String getId() {
        return id;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getExtInfo() {
        return extInfo;
    }

    /** The "UserData" text inside ExtInfo, or null. */
    public String getExtUserData() {
        try {
            JSONObject ext = extInfo == null ? null : JSON.parseObject(extInfo);
            return ext == null ? null : ext.getString("UserData");
        } catch (JSONException e) {
            return null;
        }
    }

    public boolean isHavePic() {
        return havePic;
    }

    public boolean isVideoInfo() {
        return videoInfo;
    }

    public LinkCenterExt getLinkCenterExt() {
        return linkCenterExt;
    }

    /** What a linked sub-device (e.g. a door lock) added to the alarm. */
    public static class LinkCenterExt implements Serializable {
        private String subSn;
        private String msgType;
        private String msg;
        private DoorLockOpenCountBean dlOpenCountBean;

        public String getSubSn() {
            return subSn;
        }

        public void setSubSn(String subSn) {
            this.subSn = subSn;
        }

        public String getMsgType() {
            return msgType;
        }

        public void setMsgType(String msgType) {
            this.msgType = msgType;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public DoorLockOpenCountBean getDlOpenCountBean() {
            return dlOpenCountBean;
        }

        public void setDlOpenCountBean(DoorLockOpenCountBean dlOpenCountBean) {
            this.dlOpenCountBean = dlOpenCountBean;
        }
    }
}
