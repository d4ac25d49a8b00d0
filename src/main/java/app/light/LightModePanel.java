/*
 * Turns the inherited white light panel into a roller-based mode picker. initModeList swaps the
 * mode group for a roller of six translated labels. OnFunSDKResult copies the device work mode
 * into the roller after the base class has run, and onItemSelected writes a picked mode back and
 * sends it. Device mode names and roller labels are paired through FunSDK.TS keys, so the keys in
 * the list, the result mapping and the selection branches must stay the same. whiteLight, the
 * layouts, the time texts and sendData all come from the base class, and neither handler does
 * anything of its own while whiteLight is null.
 */
package app.light;

import com.sydevia.data.WhiteLight;
import com.sydevia.componentview.ParseTimeUtil;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.ui.controls.rollerradiogroup.RollerRadioGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to its own roller; the listener is registered in initModeList.
 */
public class LightModePanel extends WhiteLightPanel implements RollerRadioGroup.OnRollerListener {

    public RollerRadioGroup modeRoller;
    /**
     * Raw list of the six labels given to the roller; onItemSelected reads them back by position.
     */
    public List modeNames;

    public LightModePanel(Context context, String id) {
        super(context, id);
    }

    @Override
    public int OnFunSDKResult(Message message, MsgContent msgContent) {
        // The base class runs first, and the mapping below reads whiteLight only after it.
        super.OnFunSDKResult(message, msgContent);
        if (whiteLight != null) {
            // 工作模式
            if (whiteLight.getWorkMode().equals("Auto")) {
                // Each device mode selects its matching label, and Intelligent also needs
                // MoveTrigLight to be present.
                modeRoller.setSelectedId(FunSDK.TS("Auto_model"), true);
            } else if (whiteLight.getWorkMode().equals("KeepOpen")) {
                modeRoller.setSelectedId(FunSDK.TS("open"), true);
            } else if (whiteLight.getWorkMode().equals("Timing")) {
                modeRoller.setSelectedId(FunSDK.TS("timing"), true);
            } else if (whiteLight.getWorkMode().equals("Close")) {
                modeRoller.setSelectedId(FunSDK.TS("close"), true);
            } else if (whiteLight.getWorkMode().equals("Intelligent") && whiteLight.getMoveTrigLight() != null) {
                modeRoller.setSelectedId(FunSDK.TS("Intelligent_switch"), true);
            }  else if (whiteLight.getWorkMode().equals("Atmosphere")) {
                modeRoller.setSelectedId(FunSDK.TS("Atmosphere"), true);
            } else if (whiteLight.getWorkMode().equals("Glint")) {
                modeRoller.setSelectedId(FunSDK.TS("Glint"), true);
            } else {
                // An unknown mode, or Intelligent without MoveTrigLight, leaves the roller
                // unchanged and shows a data error toast.
                Toast.makeText(mContext.getApplicationContext(), FunSDK.TS("Data_exception"), Toast.LENGTH_SHORT).show();
            }

        }

        return 0;
    }

    @Override
    public void onItemSelected(RollerRadioGroup rollerRadioGroup, int position, int oldPosition) {
        // With no config loaded yet, picks are ignored rather than sent.
        if (whiteLight == null) return;
        // The label at the picked position is compared with each translated key in turn.
        String label = (String) rollerRadioGroup.getData().get(position);
        if (label.equals(FunSDK.TS("Auto_model"))) {
            timingLayout.setVisibility(View.GONE);
            intelligentLayout.setVisibility(View.GONE);
            whiteLight.setWorkMode("Auto");
            sendData();
        } else if (label.equals(FunSDK.TS("open"))) {
            timingLayout.setVisibility(View.GONE);
            intelligentLayout.setVisibility(View.GONE);
            whiteLight.setWorkMode("KeepOpen");
            sendData();
        } else if (label.equals(FunSDK.TS("close"))) {
            timingLayout.setVisibility(View.GONE);
            intelligentLayout.setVisibility(View.GONE);
            whiteLight.setWorkMode("Close");
            sendData();
        } else if (label.equals(FunSDK.TS("timing"))) {
            // Timing refills the time texts from WorkPeriod before showing the rows, so they
            // display the stored start and end.
            String shour = ParseTimeUtil.parseTime(whiteLight.getWorkPeriod().getSHour(), whiteLight.getWorkPeriod().getSMinute());
            String ehour = ParseTimeUtil.parseTime(whiteLight.getWorkPeriod().getEHour(), whiteLight.getWorkPeriod().getEMinute());
            startTimeText.setText(shour);
            endTimeText.setText(ehour);
            whiteLight.setWorkMode("Timing");
            timingLayout.setVisibility(View.VISIBLE);
            intelligentLayout.setVisibility(View.GONE);
            sendData();
        }  else if (label.equals(FunSDK.TS("Atmosphere"))) {
            timingLayout.setVisibility(View.GONE);
            intelligentLayout.setVisibility(View.GONE);
            whiteLight.setWorkMode("Atmosphere");
            sendData();
        } else if (label.equals(FunSDK.TS("Glint"))) {
            timingLayout.setVisibility(View.GONE);
            intelligentLayout.setVisibility(View.GONE);
            whiteLight.setWorkMode("Glint");
            sendData();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parentView) {
        // The base view is built first because initModeList reads mView and hides the inherited
        // modeGroup.
        View view = super.onCreateView(inflater, parentView);
        initModeList();
        return view;
    }

    public final void initModeList() {
        modeRoller = (RollerRadioGroup) mView.findViewById(R.id.light_mode_roller);
        modeRoller.setOnRollerListener(this);
        // Capacity 6 matches the six labels added below.
        modeNames = new ArrayList(6);
        modeRoller.setVisibility(View.VISIBLE);
        // The roller replaces the inherited mode group, so only one picker is visible.
        modeGroup.setVisibility(View.GONE);
        modeNames.add(FunSDK.TS("Auto_model"));
        modeNames.add(FunSDK.TS("open"));
        modeNames.add(FunSDK.TS("close"));
        modeNames.add(FunSDK.TS("Atmosphere"));
        modeNames.add(FunSDK.TS("Glint"));
        modeNames.add(FunSDK.TS("timing"));
        modeRoller.setData(modeNames, 0);
    }
}
