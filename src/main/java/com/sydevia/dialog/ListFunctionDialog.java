/*
 * Shows a bottom-styled menu of actions for one device: arm or disarm, rename, move, share,
 * delete, unbind, QR code and copy ID. The chosen action goes to an ActionListener, tagged with
 * the current channel. Callers configure it through fields and setters: armed and showAlarm are
 * read only when initViews builds the view, while setPermissions, setReadOnly, setDeviceId and
 * refreshShareView also update views that already exist. Which rows appear depends on the
 * permission flags, the device record DeviceManager returns for channel, manifest meta-data read
 * in onAttach, and the share mode that loadDeviceConfig derives asynchronously.
 */
package com.sydevia.dialog;

import common.CommonUtils;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.device.cache.DeviceAbilityCache;
import app.device.cache.ResultCallback;

import com.lib.FunSDK;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.mobile.base.BaseDialogFragment;
import com.ui.controls.ButtonCheck;

import devicetype.DeviceTypeUtils;
import com.sydevia.manager.DeviceManager;

import java.util.Map;

public class ListFunctionDialog extends BaseDialogFragment implements View.OnClickListener{

    //设备ID
    public String deviceId;

    //是否布防
    public boolean armed = false;
    //设置报警是否开启
    public boolean showAlarm = true;


    /**
     * Share mode: -1 before or without a config result, 0 hides the share row, and 1 to 3 show it
     * in different colors; loadDeviceConfig sets it.
     */
    public int mode = -1;

    /**
     * Every callback receives channel as its tag; only onArm, onShare and delete must be
     * implemented.
     */
    public interface ActionListener{
        //设备布防/撤防
        void onArm(int tag);

        //重命名
        default void onRename(int tag) {
        }

        //移动到
        default void onMoveTo(int tag) {
        }

        //分享设备
        void onShare(int tag);

        //删除设备
        void delete(int tag);

        //解绑
        default void onUnbind(int tag) {
        }
    }

    /**
     * 记录当前的tag
     */
    public int channel = 0;

    /**
     * When false, initViews hides the unbind row; setShowRow also toggles view10 with it.
     */
    public boolean showRow = true;

    /**
     * 清单中的 DEVICE_SHARE_ENABLE 配置
     */
    public boolean shareEnabled = true;

    /**
     * 访问该界面的权限
     */
    public boolean allowEdit = true;
    /**
     * When allowDelete or readOnly is true, refreshButtons hides the whole unbind section whatever
     * allowEdit says.
     */
    public boolean allowDelete = true;
    public boolean readOnly = false;
    /**
     * Set by loadDeviceConfig: true when the config reports video or cellular support.
     */
    public boolean busy = false;

    public TextView deleteView;
    public TextView armView;
    public TextView renameView;
    public TextView moveView;
    public TextView shareView;
    public TextView unbindView;
    public TextView qrCodeView;
    public LinearLayout hiddenLayout;
    public LinearLayout sharedLayout;
    public ButtonCheck copyCheck;

    public ActionListener callback;
    public Activity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept because inflation, colors, clipboard, toasts and the edit check all use this
        // activity.
        this.activity = activity;
        //查询申明的菜单项目
        try {
            // Bundle.getBoolean yields false when the key is absent, which hides the unbind row;
            // if the package lookup fails, the default true is kept.
            shareEnabled = activity.getPackageManager().getApplicationInfo(this.activity.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getBoolean("DEVICE_SHARE_ENABLE");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BaseDialogFragment.STYLE_NORMAL, R.style.BaseDialogFragment_Bottom);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent. initViews must run before bindClickListeners, because the
        // latter uses the view fields it assigns.
        contentView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.dialog_show_more_select, null);
        initViews();
        bindClickListeners();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void bindClickListeners() {
        // Unlike the other rows, the QR code view is looked up here instead of in initViews.
        qrCodeView = contentView.findViewById(R.id.tv_share_code);
        deleteView.setOnClickListener(this);
        armView.setOnClickListener(this);
        renameView.setOnClickListener(this);
        moveView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        unbindView.setOnClickListener(this);
        qrCodeView.setOnClickListener(this);
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    private void initViews() {
        deleteView = contentView.findViewById(R.id.tv_delete_device);
        armView = contentView.findViewById(R.id.tv_arm);
        renameView = contentView.findViewById(R.id.tv_rename);
        moveView = contentView.findViewById(R.id.tv_move_to);
        shareView = contentView.findViewById(R.id.tv_shared);
        unbindView = contentView.findViewById(R.id.tv_unbind_device);
        hiddenLayout = contentView.findViewById(R.id.lay_hidden);
        sharedLayout = contentView.findViewById(R.id.lay_hidden_shared);
        copyCheck = contentView.findViewById(R.id.ic_id);

        // Captured before any change so that the not-armed label keeps the layout's own colors.
        ColorStateList defaultList = armView.getTextColors();
        if (armed) {
            //已布防,显示撤防
            armView.setText(FunSDK.TS("Alarm_Disarming"));
            armView.setTextColor(activity.getResources().getColor(R.color.gray));
        }else {
            armView.setText(FunSDK.TS("Alarm_Arming"));
            armView.setTextColor(defaultList);
        }

        if (showAlarm )
            contentView.findViewById(R.id.alarm_view).setVisibility(View.VISIBLE);
        else
            contentView.findViewById(R.id.alarm_view).setVisibility(View.GONE);

        // The unbind row is hidden when sharing is disabled in the manifest or showRow is false;
        // the hidden layout is always hidden.
        if (!shareEnabled || !showRow){
            contentView.findViewById(R.id.tv_unbind_device).setVisibility(View.GONE);
        }
        hiddenLayout.setVisibility(View.GONE);

        // Applies the stored mode, so a loadDeviceConfig result that arrived before the view
        // existed is shown now.
        refreshShareView(mode);
        refreshButtons();
        refreshSharedLayout();

        // The label shows the masked ID, while a click copies the full unmasked deviceId to the
        // clipboard.
        copyCheck.setLeftText(CommonUtils.maskString(deviceId));
        copyCheck.setOnButtonClick(new ButtonCheck.ButtonClickListener() {
            @Override
            public boolean onButtonClick(ButtonCheck buttonCheck, boolean isChecked) {
                ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                if (null != cmb) {
                    cmb.setText(deviceId);
                    Toast.makeText(activity, FunSDK.TS("TR_Copy_Success"), Toast.LENGTH_LONG).show();
                }
                return false;
            }
        });

    }

    public final void refreshShareView(int mode) {
        // Returns early when there is no view or the fragment is not added, so a late config
        // callback changes nothing on screen; mode stays stored for the next initViews.
        if (null == contentView || !isAdded()) return;
        SDBDeviceInfo deviceNode = DeviceManager.getInstance().getDevInfo(channel);
        if (null!=deviceNode){
            boolean sharedDev = deviceNode.isSharedDev();
        }

        // -1 and 0 hide the share row, 1 shows it gray, 2 blue1 and 3 in the primary color; any
        // other value leaves the row as it was.
        if (mode == -1 || mode == 0){
            contentView.findViewById(R.id.view_share).setVisibility(View.GONE);
        }else  if (mode == 1){
            contentView.findViewById(R.id.view_share).setVisibility(View.VISIBLE);
            shareView.setTextColor(getResources().getColor(R.color.gray));
        }else  if (mode == 2){
            contentView.findViewById(R.id.view_share).setVisibility(View.VISIBLE);
            shareView.setTextColor(getResources().getColor(R.color.blue1));
        }else  if (mode == 3){
            contentView.findViewById(R.id.view_share).setVisibility(View.VISIBLE);
            shareView.setTextColor(getResources().getColor(R.color.colorPrimary));
        }


    }

    public final void setBusy(boolean value){
        busy = value;
    }
    /**
     * Runs only when contentView exists; setPermissions and setReadOnly call it directly, so it
     * also hides or shows rows after the view is built.
     */
    public final void refreshButtons() {
        if (null != contentView) {
            SDBDeviceInfo deviceNode = DeviceManager.getInstance().getDevInfo(channel);
            // Low-power device types lose the arm row; this method never makes it visible again
            // for other types.
            if (null != deviceNode && DeviceTypeUtils.isLowPower(deviceNode.st_7_nType)){
                armView.setVisibility(View.GONE);
            }

            // The rows inside lay_unbind are set up only when neither allowDelete nor readOnly is
            // set. Example: allowDelete false, readOnly false, allowEdit true, canEdit false gives
            // a visible section and arm row, with alarm and rename hidden.
            if(allowDelete || readOnly) {
                contentView.findViewById(R.id.lay_unbind).setVisibility(View.GONE);
            }
            else {
                boolean isShare = !DeviceManager.getInstance().canEdit(activity);
                contentView.findViewById(R.id.lay_unbind).setVisibility(View.VISIBLE);
                contentView.findViewById(R.id.lay_arm).setVisibility(allowEdit? View.VISIBLE:View.GONE);
                if (isShare) {
                    contentView.findViewById(R.id.alarm_view).setVisibility(View.GONE);
                    contentView.findViewById(R.id.lay_rename).setVisibility(View.GONE);
                } else {
                    // The alarm row needs both allowEdit and showAlarm; the rename row needs only
                    // allowEdit.
                    contentView.findViewById(R.id.alarm_view).setVisibility(allowEdit && showAlarm ? View.VISIBLE:View.GONE);
                    contentView.findViewById(R.id.lay_rename).setVisibility(allowEdit ? View.VISIBLE:View.GONE);
                }
            }
        }
    }

    public final void refreshSharedLayout() {
        if (null == contentView || !isAdded()) return;
        SDBDeviceInfo node = DeviceManager.getInstance().getDevInfo(channel);
        if (null != node) {
            // Shared devices hide the shared layout; without a device record for channel its
            // visibility is left unchanged.
            sharedLayout.setVisibility(node.isSharedDev() ? View.GONE : View.VISIBLE);
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void loadDeviceConfig(Context context, String devId){
        // Reset first so that a view built while the query is pending hides the share row.
        mode = -1;

        // A null result leaves mode at -1 and busy untouched.
        DeviceAbilityCache.getInstance().getConfigSupports(context, devId, true, new ResultCallback<Map<String, Object>>() {
            @Override
            public void onResult(Map<String, Object> result) {
                if (null != result){
                    boolean isSupportService;
                    boolean supportVid;
                    boolean briefSwitch;
                    boolean cellularSwitch;
                    // Each of the four keys counts as false when missing; a value that is present
                    // must be a Boolean for the unboxing cast.
                    if (result.containsKey("xmc.service.support")){
                        isSupportService = (boolean) result.get("xmc.service.support");
                    }else {
                        isSupportService = false;
                    }
                    if (result.containsKey("xmc.css.vid.enable")){
                        supportVid = (boolean) result.get("xmc.css.vid.enable");
                    }else {
                        supportVid = false;
                    }
                    if (result.containsKey("xmc.css.vid.normal")){
                        briefSwitch = (boolean) result.get("xmc.css.vid.normal");
                    }else {
                        briefSwitch = false;
                    }
                    if (result.containsKey("net.cellular.enable")){
                        cellularSwitch = (boolean) result.get("net.cellular.enable");
                    }else {
                        cellularSwitch = false;
                    }
                    // Priority is the brief switch, then video, then service. Example: vid.enable
                    // true and vid.normal false give mode 2, so the share row shows in blue1; all
                    // false give mode 0 and a hidden row.
                    if (briefSwitch) {
                        mode = 1;
                    }else if (supportVid){
                        mode = 2;
                    }else if(isSupportService){
                        mode = 3;
                    }else {
                        mode = 0;
                    }
                    refreshShareView(mode);
                    // busy follows video or cellular support, independently of the mode chosen
                    // above.
                    if (supportVid || cellularSwitch){
                        setBusy(true);
                    }else{
                        setBusy(false);
                    }
                }
            }
        }, "xmc.service");
    }

    @Override
    public void onClick(View view) {
        // Without a callback every click is ignored, including cancel.
        if (callback != null) {
            // 销毁当前列表界面
            switch (view.getId()) {
                //弹窗的取消操作
                case R.id.tv_cancel:
                    dismiss();
                    break;

                //移动到
                case R.id.tv_move_to:
                    // Each action dismisses the menu first, then reports channel to the callback.
                    dismiss();
                    this.callback.onMoveTo(channel);
                    break;

                //分享设备
                case R.id.tv_shared:{
                    dismiss();
                    this.callback.onShare(channel);
                    break;
                }

                //重命名
                case R.id.tv_rename:
                    dismiss();
                    this.callback.onRename(channel);
                    break;

                //删除设备
                case R.id.tv_delete_device:
                    dismiss();
                    this.callback.delete(channel);
                    break;

                //布防/撤防
                case R.id.tv_arm:
                    dismiss();
                    this.callback.onArm(channel);
                    break;

                //解绑
                case R.id.tv_unbind_device:
                    dismiss();
                    this.callback.onUnbind(channel);
                    break;

                //设备二维码
                case R.id.tv_share_code:
                    dismiss();
                    // The QR code row does not go through the callback; it opens the device QR
                    // dialog with the unmasked deviceId.
                    DevQrCodeDlg devQrCodeDlg = new DevQrCodeDlg();
                    devQrCodeDlg.setDevId(deviceId);
                    devQrCodeDlg.show(getActivity().getSupportFragmentManager(), "DevQrCodeDlg");
                    break;
            }
        }
    }

    public void setArmed(boolean enable) {
        // Only stored; takes effect when initViews next builds the arm label.
        armed = enable;
    }

    public void setDeviceId(String devId) {
        deviceId = devId;
        // Also updates the visible label when the view exists; otherwise initViews applies the ID.
        if(null != copyCheck) copyCheck.setLeftText(CommonUtils.maskString(devId));
    }

    public void setPermissions(boolean allowEdit, boolean allowDelete) {
        this.allowEdit = allowEdit;
        this.allowDelete = allowDelete;
        refreshButtons();
    }

    public void setCallback(ActionListener callback) {
        this.callback = callback;
    }

    public void setChannel(int channel) {
        // Should be set before the view is built or refreshed, since every device lookup in this
        // class uses it.
        this.channel = channel;
    }

    public void setShowRow(boolean show) {
        this.showRow = show;
        // view10 is changed only when sharing is enabled; before the view exists, showRow is
        // applied by initViews instead.
        if(null != contentView && shareEnabled)
            contentView.findViewById(R.id.view10).setVisibility(show? View.VISIBLE: View.GONE);
    }

    public void setShowAlarm(boolean show) {
        // Only stored; initViews and refreshButtons read it later.
        showAlarm = show;
    }

    public void setReadOnly(boolean isReadOnly) {
        this.readOnly = isReadOnly;
        refreshButtons();
    }
}
