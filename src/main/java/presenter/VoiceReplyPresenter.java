package presenter;

import android.content.Intent;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.lib.EUIMSG;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.lib.sdk.bean.HandleConfigData;
import com.lib.sdk.bean.VoiceTipBean;
import com.sydevia.devset.alarmbell.view.BellCustomizeActivity;
import com.sydevia.manager.DeviceManager;
import com.xm.device.idr.entity.VoiceReplyBean;
import com.xm.device.idr.ui.voicereply.view.VoiceReplyFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The replies a doorbell plays to its visitor: the device's voice tips, of which VoiceEnum 550 is
 * the one the user records (as on the alarm-voice list). A reply is sent to the device as the
 * OPVoiceReply command (the consumer devices' command id 2046) with its file number; the custom one
 * is recorded and uploaded under its number by BellCustomizeActivity.
 */
public class VoiceReplyPresenter implements IFunSDKResult {

    public static final int CUSTOMIZE_VOICE = 550;

    public VoiceReplyFragment view;
    public List<VoiceReplyBean> voiceReplyList = new ArrayList<>();
    /** The doorbell whose visitor is answered: the current device unless search names another. */
    public String devId = DeviceManager.getInstance().getCurrentDevId();
    public int userId;

    public VoiceReplyPresenter(VoiceReplyFragment view) {
        this.view = view;
        userId = FunSDK.GetId(userId, this);
    }

    public List getVoiceReplyList() {
        return voiceReplyList;
    }

    /** The device's voice tips (VoiceTipBean), as replies. */
    public void setVoiceList(List voiceTips) {
        voiceReplyList = new ArrayList<>();
        for (Object tip : voiceTips) {
            int number = ((VoiceTipBean) tip).getVoiceEnum();
            voiceReplyList.add(new VoiceReplyBean(((VoiceTipBean) tip).getVoiceText(), number, number == CUSTOMIZE_VOICE));
        }
    }

    /** The doorbell, by its serial, whose replies these are. */
    public void search(String devId) {
        this.devId = devId;
    }

    /** The custom reply holds a recording now (uploaded) or not. */
    public void refreshCustomizeVoice(boolean haveFile) {
        for (VoiceReplyBean reply : voiceReplyList) {
            if (reply.isCustomizeVoice()) {
                reply.setCustomizeHaveFile(haveFile);
            }
        }
    }

    public void sendVoiceReply(int position) {
        JSONObject reply = new JSONObject().fluentPut("FileNumber", voiceReplyList.get(position).getFileNumber());
        FunSDK.DevCmdGeneral(userId, devId, 2046, "OPVoiceReply", -1, 8000,
                HandleConfigData.getSendData("OPVoiceReply", reply).getBytes(), -1, position);
    }

    /** Records the custom reply; a successful upload comes back as an IndexedFlag event. */
    public void editVoiceReply(int position) {
        Intent intent = new Intent(view.getContext(), BellCustomizeActivity.class);
        intent.putExtra("devId", devId);
        intent.putExtra("fileNumber", voiceReplyList.get(position).getFileNumber());
        view.startActivity(intent);
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent ex) {
        if (msg.what == EUIMSG.DEV_CMD_GENERAL) {
            view.onSendResult(msg.what, msg.arg1 >= 0);
        }
        return 0;
    }

    /** Its screen is destroyed: the SDK no longer holds it or sends it results. */
    public void onDestroy() {
        FunSDK.UnRegUser(userId);
    }
}
