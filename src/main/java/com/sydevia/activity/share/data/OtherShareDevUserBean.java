/*
 * Holds one device that another account shared to this one, parsed by fastjson from a share list
 * result: connection fields, the share record id and state, and a powers JSON string. getPassword
 * can recover the device password from powers when none is stored, and getDevName falls back to
 * the device id. OtherShareManagerPresenter sets shareState to 1 after a successful accept and 2
 * after a successful reject.
 */
package com.sydevia.activity.share.data;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.lib.FunSDK;
import com.lib.sdk.bean.StringUtils;

/**
 * @Description: 其他用户分享的设备信息
 */
public class OtherShareDevUserBean {
    /**
     * Fields typed Object keep whatever JSON value fastjson finds for them, whether string,
     * number, object or null.
     */
    private Object ip;
    private String port;
    private Object nickname;
    private Object username;
    private String password;
    private Object wxpms;
    private Object ext;
    private String css;
    private String dss;
    private Object p2P;
    private String pms;
    private String tps;
    private String rps;
    private String account;
    /**
     * JSON key "uuid"; DataCenter removes a rejected share by this value.
     */
    @JSONField(name = "uuid")
    private String devId;
    /**
     * JSON key "id", the share record identifier.
     */
    @JSONField(name = "id")
    private String shareId;
    /**
     * JSON key "ret"; boxed, so it is null when the key is missing.
     */
    @JSONField(name = "ret")
    private Integer shareState;
    /**
     * JSON key "type"; kept as Object, so any JSON type is accepted.
     */
    @JSONField(name = "type")
    private Object devType;
    private String powers;
    /**
     * Not serialized; until it is set, getDevName returns devId in its place.
     */
    @JSONField(serialize = false)
    private String devName;

    public Object getIp() {
        return ip;
    }

    public void setIp(Object ip) {
        this.ip = ip;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public Object getNickname() {
        return nickname;
    }

    public void setNickname(Object nickname) {
        this.nickname = nickname;
    }

    public Object getUsername() {
        return username;
    }

    public void setUsername(Object username) {
        this.username = username;
    }

    public String getPassword() {
        // Derivation is attempted only when no password is stored and powers holds text, which is
        // expected to be a JSON object with a string "devInfo" value.
        if (StringUtils.isStringNULL(password) && powers != null && !StringUtils.isStringNULL(powers)) {
            try {
                JSONObject jsonObject = JSON.parseObject(powers);
                if (jsonObject != null && jsonObject.containsKey("devInfo")) {
                    Object object = jsonObject.get("devInfo");
                    if (object instanceof String) {
                        // FunSDK.DecDevInfo decodes devInfo into comma-separated fields, and the
                        // password is the third field. "a,b,c" yields "c", while a result with
                        // fewer than three fields falls through to the stored password.
                        String devPwd = FunSDK.DecDevInfo((String) object);
                        if (devPwd != null) {
                            String[] devInfos = devPwd.split(",");
                            if (devInfos.length > 2) {
                                return devInfos[2];
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // A parse or decode failure is only logged, and the stored password is returned.
                e.printStackTrace();
            }

        }
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Object getWxpms() {
        return wxpms;
    }

    public void setWxpms(Object wxpms) {
        this.wxpms = wxpms;
    }

    public Object getExt() {
        return ext;
    }

    public void setExt(Object ext) {
        this.ext = ext;
    }

    public String getCss() {
        return css;
    }

    public void setCss(String css) {
        this.css = css;
    }

    public String getDss() {
        return dss;
    }

    public void setDss(String dss) {
        this.dss = dss;
    }

    public Object getP2P() {
        return p2P;
    }

    public void setP2P(Object p2P) {
        this.p2P = p2P;
    }

    public String getPms() {
        return pms;
    }

    public void setPms(String pms) {
        this.pms = pms;
    }

    public String getTps() {
        return tps;
    }

    public void setTps(String tps) {
        this.tps = tps;
    }

    public String getRps() {
        return rps;
    }

    public void setRps(String rps) {
        this.rps = rps;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public Integer getShareState() {
        return shareState;
    }

    public void setShareState(Integer shareState) {
        this.shareState = shareState;
    }

    public Object getDevType() {
        return devType;
    }

    public void setDevType(Object devType) {
        this.devType = devType;
    }

    public String getPowers() {

        return powers;
    }

    public void setPowers(String powers) {
        this.powers = powers;
    }

    /**
     * Marking both accessors keeps fastjson from writing the name, which may just be devId, into
     * serialized output.
     */
    @JSONField(serialize = false)
    public String getDevName() {
        // A record with uuid "X" and no name set shows as "X".
        if (devName == null) {
            return devId;
        }
        return devName;
    }

    @JSONField(serialize = false)
    public void setDevName(String devName) {
        this.devName = devName;
    }
}
