/*
 * Shows one card per device with the state of its video cloud storage and cellular data services,
 * read from config keys of each SysDevAbilityInfoBean. onBindViewHolder binds the cellular part,
 * then the video part, then the device name from DeviceManager, and records the row position on
 * both buttons. The bind methods choose a status code of 1, 2 or 3. The apply methods turn that
 * code into button text, colors, backgrounds and a tag. Click handlers read the row's device id,
 * and for video the tag, and forward them to the LocalCloudView listener.
 */
package com.sydevia.activity.cloud.adapter;

import common.ActionGuard;
import common.CalendarUtils;

import android.content.res.Resources;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lib.FunSDK;
import com.lib.sdk.bean.SysDevAbilityInfoBean;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.mobile.base.BaseActivity;
import com.ui.controls.BtnColorBK;
import com.ui.controls.ButtonTouch;
import com.ui.controls.ListSelectItem;

import java.util.List;

import cloud.LocalCloudView;
import com.sydevia.manager.DeviceManager;

public class LocalCloudServerAdapter extends RecyclerView.Adapter<LocalCloudServerAdapter.ServerViewHolder> {

    /**
     * Raw list cast to SysDevAbilityInfoBean per row. Null counts as empty.
     */
    public List items;
    public LocalCloudView listener;

    public LocalCloudServerAdapter(LocalCloudView listener) {
        this.listener = listener;
    }

    public class ServerViewHolder extends RecyclerView.ViewHolder {
        public ListSelectItem videoItem, cellItem, deviceItem;
        public BtnColorBK bkButton;
        public ButtonTouch videoButton, cellButton;
        public TextView videoExpireText, videoStatusText, cellExpireText, cellStatusText;

        public ServerViewHolder(View view) {
            super(view);
            this.videoItem = view.findViewById(R.id.videoService);
            this.cellItem = view.findViewById(R.id.cellularService);
            this.deviceItem = view.findViewById(R.id.listCloudDevice);
            this.bkButton = view.findViewById(R.id.renewContainer);
            // The action buttons and the expire and status texts live inside each ListSelectItem's
            // extra views, not in the row layout itself.
            this.videoButton = (ButtonTouch) this.videoItem.getRightExtraView();
            this.cellButton = (ButtonTouch) this.cellItem.getRightExtraView();
            View videoView = this.videoItem.getTipExView();
            this.videoExpireText = videoView.findViewById(R.id.expireDateText);
            this.videoStatusText = videoView.findViewById(R.id.statusText);
            View cellView = this.cellItem.getTipExView();
            this.cellExpireText = cellView.findViewById(R.id.expireDateText);
            this.cellStatusText = cellView.findViewById(R.id.statusText);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ActionGuard drops repeated taps on the same view that come too close
                    // together.
                    if (ActionGuard.getInstance().isFastClick(v.hashCode())) {
                        return;
                    }
                    try {
                        // A stale position, including NO_POSITION, makes items.get throw. The
                        // catch prints the error and the tap is lost.
                        int position = getAdapterPosition();
                        SysDevAbilityInfoBean serverItem = (SysDevAbilityInfoBean) items.get(position);
                        if (null != listener) {
                            listener.onItemClick(serverItem.getDevId());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            this.videoButton.setOnClick(new ButtonTouch.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    try {
                        // The tag holds the status last set by applyVideoStatus: 1 goes to
                        // onVideoEnableClick and any other value to onVideoRenewClick. A null tag
                        // fails to unbox and is caught.
                        int status = (Integer) videoButton.getTag();
                        // position comes from ButtonTouch, which got it through setPosition in
                        // onBindViewHolder.
                        SysDevAbilityInfoBean serverItem = (SysDevAbilityInfoBean) items.get(position);
                        if (status == 1) {
                            if (null != listener) {
                                listener.onVideoEnableClick(serverItem.getDevId());
                            }
                        } else {
                            if (null != listener) {
                                listener.onVideoRenewClick(serverItem.getDevId());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            this.cellButton.setOnClick(new ButtonTouch.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    try {
                        // The cellular button always goes to onCellularClick, and its status tag
                        // is not read here.
                        SysDevAbilityInfoBean serverItem = (SysDevAbilityInfoBean) items.get(position);
                        if (null != listener) {
                            listener.onCellularClick(serverItem.getDevId());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public final void bindVideoStatusText(ServerViewHolder holder, boolean videoEnable, boolean videoStatus, boolean dataExpire) {
        String status = null;
        // Enabled, normal and unexpired gives status 1. Enabled but abnormal or expired gives 2.
        // Not enabled gives 3. The text is set after applyVideoStatus has styled the button.
        if (videoEnable) {
            if (videoStatus && !dataExpire) {
                status = FunSDK.TS("in_normal_use");
                applyVideoStatus(holder, 1);
            } else {
                status = FunSDK.TS("TR_Cloud_Storage_Exprie_Tips");
                applyVideoStatus(holder, 2);
            }
        } else {
            status = FunSDK.TS("TR_Cloud_Storage_Not_Open_Tips");
            applyVideoStatus(holder, 3);
        }

        holder.videoStatusText.setText(status);
    }

    public final void bindVideoCloudInfo(ServerViewHolder holder, SysDevAbilityInfoBean bean, Resources resources) {
        boolean videoSupport = false;
        boolean videoEnable = false;
        boolean videoStatus = false;
        // Starts as expired, so a missing, zero or unparsable expiration time shows an enabled
        // service as expired.
        boolean dataExpire = true;
        if (bean.isConfigSupport("xmc.css.vid.support")) {
            videoSupport = true;
            videoEnable = bean.isConfigSupport("xmc.css.vid.enable");
            videoStatus = bean.isConfigSupport("xmc.css.vid.normal");
            try {
                // The value is in seconds. It is multiplied by 1000 for formatting and compared
                // with the current time divided by 1000.
                Object expireObj = bean.getConfig("xmc.css.vid.expirationtime", "0");
                long validTime = Long.parseLong(expireObj.toString());
                String timeStr = "";
                if (validTime > 0) {
                    timeStr = CalendarUtils.formatDate(validTime * 1000);
                    // A time equal to the current second counts as expired.
                    dataExpire = validTime <= System.currentTimeMillis() / 1000;
                }

                // An empty string clears the date when the time is 0 or negative.
                holder.videoExpireText.setText(timeStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (videoSupport) {
            holder.videoItem.setVisibility(View.VISIBLE);
            // bindVideoStatusText calls applyVideoStatus next, which replaces this button text.
            holder.videoButton.setText(FunSDK.TS("video_cloud"));
            bindVideoStatusText(holder, videoEnable, videoStatus, dataExpire);
        } else {
            holder.videoItem.setVisibility(View.GONE);
        }
    }

    public final void bindTrafficInfo(ServerViewHolder viewHolder, boolean dataExpire, float netCellularUsed, float netCellularSpace, Resources resources) {
        // Expired data skips the traffic text. Status 2 makes applyCellularStatus set the status
        // text to out_of_date.
        if (dataExpire) {
            applyCellularStatus(viewHolder, 2);
        } else {
            String text = "";
            // A total space of 20 or more is shown as unlimited, whatever the usage.
            if (netCellularSpace >= 20) {
                text = String.format(FunSDK.TS("TR_Unlimited_Traffic"));
                applyCellularStatus(viewHolder, 1);
            } else if (netCellularSpace > 0) {
                if (netCellularUsed >= netCellularSpace) {
                    // Integer.toHexString of an ARGB color with nonzero alpha gives eight digits,
                    // and substring(2) drops the alpha pair. So 0xFFFF0000 becomes #ff0000 for the
                    // HTML color. Usage at or past the total gets the expired color and status 2.
                    text = String.format(FunSDK.TS("TR_Flow_Consumed"), "#" + Integer.toHexString(resources.getColor(R.color.expired_text_color)).substring(2), netCellularUsed) + "<br />" + String.format(FunSDK.TS("TR_Flow_Total"), netCellularSpace);
                    applyCellularStatus(viewHolder, 2);
                } else {
                    // The usage ratio is compared with 0.8: 9 used of 10 gives 0.9.
                    if ((netCellularUsed / netCellularSpace) > 0.8f) {
                        text = String.format(FunSDK.TS("TR_Flow_Consumed"), "#" + Integer.toHexString(resources.getColor(R.color.info_text_red)).substring(2), netCellularUsed) + "<br />" + String.format(FunSDK.TS("TR_Flow_Total"), netCellularSpace);
                        applyCellularStatus(viewHolder, 1);
                    } else {
                        text = String.format(FunSDK.TS("TR_Flow_Consumed"), "#" + Integer.toHexString(resources.getColor(R.color.info_text_red)).substring(2), netCellularUsed) + "<br />" + String.format(FunSDK.TS("TR_Flow_Total"), netCellularSpace);
                        applyCellularStatus(viewHolder, 1);
                    }
                }
            } else {
                // A space of 0 or less is shown in the expired color with status 2.
                text = String.format(FunSDK.TS("TR_Flow_Consumed"), "#" + Integer.toHexString(resources.getColor(R.color.expired_text_color)).substring(2), netCellularUsed) + "<br />" + String.format(FunSDK.TS("TR_Flow_Total"), netCellularSpace);
                applyCellularStatus(viewHolder, 2);
            }
            // Parsed as HTML so the color argument and the <br /> line break take effect. This
            // replaces the status text applyCellularStatus set just before.
            viewHolder.cellStatusText.setText(Html.fromHtml(text));
        }
    }


    public final void bindCellularInfo(ServerViewHolder holder, SysDevAbilityInfoBean bean, Resources resources) {
        boolean cellEnable = false;
        float cellUsed = 0, cellSpace = 0;
        // 过期时间解析失败时按已过期处理
        boolean cellExpire = true;
        // Without the support key the row is hidden. With it, a disabled service gets status 3 and
        // no numbers are parsed.
        if (bean.isConfigSupport("net.cellular.support")) {
            holder.cellItem.setVisibility(View.VISIBLE);
            cellEnable = bean.isConfigSupport("net.cellular.enable");
            if (cellEnable) {
                Object usedObj = bean.getConfig("net.cellular.used", "0");
                Object totalObj = bean.getConfig("net.cellular.storagespace", "0");
                // These casts and parses sit outside the try, so both configs must be numeric
                // strings.
                cellUsed = Float.parseFloat((String) usedObj);
                cellSpace = Float.parseFloat((String) totalObj);
                try {
                    Object expireObj = bean.getConfig("net.cellular.expirationtime", "0");
                    long validTime = Long.parseLong(expireObj.toString());
                    String timeStr = "";
                    if (validTime > 0) {
                        timeStr = CalendarUtils.formatDate(validTime * 1000);
                        // As for video, a time at or before the current second counts as expired.
                        cellExpire = validTime > System.currentTimeMillis() / 1000 ? false : true;
                    } else {
                        cellExpire = true;
                    }

                    holder.cellExpireText.setText(timeStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Also reached when the expiration failed to parse, with cellExpire still true,
                // which leads to status 2.
                bindTrafficInfo(holder, cellExpire, cellUsed, cellSpace, resources);

            } else {
                applyCellularStatus(holder, 3);
            }

        } else {
            holder.cellItem.setVisibility(View.GONE);
        }
    }

    @Override
    public ServerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_local_cloud_service, parent, false);
        // Texts are translated before the holder looks up its views.
        BaseActivity.translateViewTexts((ViewGroup) root);
        return new ServerViewHolder(root);
    }

    public final void applyCellularStatus(ServerViewHolder holder, int status) {
        if (null == holder) {
            return;
        }
        Resources resources = holder.itemView.getResources();
        if (null == resources) {
            return;
        }
        // Judging by the button texts each case sets, 1 is the open state, 2 the renew state and 3
        // the not-opened state. colors hold the normal and pressed text colors, and backgrounds
        // the normal and pressed images.
        int colors[] = new int[2];
        int backgrounds[] = new int[2];

        switch (status) {
            case 2:
                colors[0] = resources.getColor(R.color.expired_text_color);
                colors[1] = resources.getColor(R.color.white);

                backgrounds[0] = R.mipmap.list_btn_renew_n;
                backgrounds[1] = R.mipmap.list_btn_renew_p;

                holder.cellExpireText.setTextColor(colors[0]);
                holder.cellButton.setText(FunSDK.TS("TR_To_Renew_Service"));
                // In bindTrafficInfo's unexpired paths the setText that follows replaces this
                // out_of_date text. Only the expired path keeps it.
                holder.cellStatusText.setText(FunSDK.TS("out_of_date"));
                holder.cellStatusText.setTextColor(colors[0]);
                break;
            case 1:
                colors[0] = resources.getColor(R.color.device_state_gray);
                colors[1] = resources.getColor(R.color.text_normal_see);

                backgrounds[0] = R.mipmap.list_btn_already_open_n;
                backgrounds[1] = R.mipmap.list_btn_already_open_p;

                holder.cellExpireText.setTextColor(resources.getColor(R.color.info_text_red));
                holder.cellButton.setText(FunSDK.TS("TR_Traffic_Data"));
                // Cleared here because bindTrafficInfo sets the traffic text right after applying
                // status 1.
                holder.cellStatusText.setText("");
                break;
            case 3:
                colors[0] = resources.getColor(R.color.info_text_red);
                colors[1] = resources.getColor(R.color.info_text_red);

                backgrounds[0] = R.mipmap.list_btn_open_n;
                backgrounds[1] = R.mipmap.list_btn_open_p;

                holder.cellExpireText.setTextColor(resources.getColor(R.color.info_text_red));
                holder.cellButton.setText(FunSDK.TS("TR_To_Open_Service"));
                holder.cellStatusText.setText(FunSDK.TS("TR_Cloud_Flow_Not_Open_Tips"));
                break;
        }

        holder.cellButton.setNormalBackground(backgrounds[0]);
        holder.cellButton.setSelectBackground(backgrounds[1]);

        holder.cellButton.setTextColor(colors[0]);
        holder.cellButton.setNormalTextColor(colors[0]);
        holder.cellButton.setSelectTextColor(colors[1]);
        // The status is stored on the button as its tag.
        holder.cellButton.setTag(status);
    }

    public final void applyVideoStatus(ServerViewHolder holder, int status) {
        if (null == holder) {
            return;
        }
        Resources resources = holder.itemView.getResources();
        if (null == resources) {
            return;
        }
        int colors[] = new int[2];
        int backgrounds[] = new int[2];

        switch (status) {
            case 2:
                colors[0] = resources.getColor(R.color.expired_text_color);
                colors[1] = resources.getColor(R.color.white);

                backgrounds[0] = R.mipmap.list_btn_renew_n;
                backgrounds[1] = R.mipmap.list_btn_renew_p;

                holder.videoExpireText.setTextColor(colors[0]);
                holder.videoButton.setText(FunSDK.TS("TR_To_Renew_Service"));
                break;
            case 1:
                colors[0] = resources.getColor(R.color.text_normal_see);
                colors[1] = resources.getColor(R.color.device_state_gray);

                backgrounds[0] = R.mipmap.list_btn_already_open_n;
                backgrounds[1] = R.mipmap.list_btn_already_open_p;

                holder.videoExpireText.setTextColor(resources.getColor(R.color.info_text_red));
                holder.videoButton.setText(FunSDK.TS("video_cloud"));
                break;
            case 3:
                colors[0] = resources.getColor(R.color.info_text_red);
                colors[1] = resources.getColor(R.color.info_text_red);

                backgrounds[0] = R.mipmap.list_btn_open_n;
                backgrounds[1] = R.mipmap.list_btn_open_p;

                holder.videoExpireText.setTextColor(resources.getColor(R.color.info_text_red));
                holder.videoButton.setText(FunSDK.TS("TR_To_Open_Service"));
                break;
        }
        holder.videoButton.setNormalBackground(backgrounds[0]);
        holder.videoButton.setSelectBackground(backgrounds[1]);

        holder.videoButton.setTextColor(colors[0]);
        holder.videoButton.setNormalTextColor(colors[0]);
        holder.videoButton.setSelectTextColor(colors[1]);
        // Unlike the cellular case, the video status text color follows the button's normal color.
        holder.videoStatusText.setTextColor(colors[0]);
        // This tag decides between enable and renew in the video button's click handler.
        holder.videoButton.setTag(status);
    }

    @Override
    public void onBindViewHolder(ServerViewHolder holder, int position) {
        // Cellular is bound before video, and each hides its own row when the bean lacks its
        // support key.
        SysDevAbilityInfoBean bean = (SysDevAbilityInfoBean) items.get(position);
        Resources resources = holder.itemView.getResources();
        if (null != bean) {
            bindCellularInfo(holder, bean, resources);
            bindVideoCloudInfo(holder, bean, resources);
            // The name is looked up by device id. If no info is found, the title is left
            // unchanged.
            SDBDeviceInfo deviceInfo = DeviceManager.getInstance().getDeviceInfo(bean.getDevId());
            if (deviceInfo != null) {
                holder.deviceItem.setTitle(deviceInfo.getDevName());
            }
            // These positions are what the button click handlers pass to items.get.
            holder.videoButton.setPosition(position);
            holder.cellButton.setPosition(position);
        }
    }

    public SysDevAbilityInfoBean getItem(int position) {
        // Returns null for a null list or for an index at or past the end.
        if (null == items || position >= items.size()) {
            return null;
        }
        return (SysDevAbilityInfoBean) items.get(position);
    }

    @Override
    public int getItemCount() {
        if (null != this.items) {
            return items.size();
        }
        return 0;
    }

    public void setItems(List items, boolean selectCount) {
        this.items = items;
        // With false, the new list is stored but no change is notified.
        if (selectCount) {
            this.notifyDataSetChanged();
        }
    }

}
