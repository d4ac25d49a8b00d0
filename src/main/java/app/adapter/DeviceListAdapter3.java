/*
 * Renders the user's devices as swipeable rows in a drag-enabled list, one SDBDeviceInfo per row.
 * getView binds each row's name, masked id and online icon, and starts a background ThumbnailTask
 * that decodes the device's cached snapshot. For each bound device it also asks the shared caches
 * for alarm settings and signal info. Row actions go to the inherited listener as numeric codes
 * with the row position. Live state icons are refreshed later through tags on the row and its
 * state icon: updateStateIcon, startLoadingAnimation and refreshItemState all find rows this way.
 */
package app.adapter;

import common.ActionGuard;
import common.CommonUtils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.device2.Net4GManager;
import app.device.cache.DeviceAbilityCache;
import app.device.cache.ResultCallback;

import com.basic.BasicUtils;
import com.lib.FunSDK;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.lib.sdk.struct.SDK_FishEyeFrame;
import com.lib.sdk.struct.SDK_FishEyeFrameSW;
import com.mobile.base.BaseActivity;
import com.mobile.main.MyApplication;
import com.ui.controls.BtnColorBK;
import com.ui.swipemenulib.SwipeMenuLayout;
import com.sydevia.dialog.DialogHelper;
import com.sydevia.fragment.device.AlarmPresenter;
import com.sydevia.widget.DragListView;

import app.swipe.SwipeStateListener;
import thumbnail.ThumbnailLoader;
import com.sydevia.manager.DeviceManager;
import devicetype.DeviceTypeUtils;
import ability.DeviceAbilityUtils;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class DeviceListAdapter3 extends AnimatedListAdapter {

    /**
     * Rows are read as SDBDeviceInfo. The constructor keeps the caller's list itself, and
     * updateDevices normally does too, so insert and removeItem change that shared list.
     */
    public List devices;
    public DisplayMetrics metrics;
    /**
     * getView overwrites this with the bound row's st_7_nType, and the alarm dialog sets it to 1.
     * It therefore holds whatever was written last, not a per-row value.
     */
    public int deviceType = -1;
    public boolean editMode = false; //是否为编辑模式
    /**
     * Each holder made by getView is appended here and nothing removes it, so the list grows with
     * every inflated row.
     */
    public List viewHolders = new ArrayList();
    public DeviceListAdapter2.StateProvider stateListener;
    /**
     * Read by each row's swipe listener, so swiping is blocked while the user drags the list.
     */
    public boolean isScrolling;
    public DragListView dragListView;
    /**
     * Captured once in the constructor; getView uses it to size each row's first child.
     */
    public int screenWidth;

    public DeviceListAdapter3(Activity activity, DragListView listView, List devices) {
        this.activity = activity;
        this.devices = devices;
        dragListView = listView;
        // Only the scroll-state callback does work. The other two are empty because the adapter
        // needs only the isScrolling flag.
        dragListView.setOnScrollListener(new DragListView.ListViewScrollCallback() {
            @Override
            public void onListScrolled(View view) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only touch scrolling sets the flag and only idle clears it. A fling after a
                // touch scroll therefore leaves swipes disabled until the list stops.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    isScrolling = true;
                } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    isScrolling = false;
                }
            }
        });
        metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;

        helper = Net4GManager.getInstance();
    }

    /**
     * Invalidates first so the list drops its current views, swaps in the new data, then notifies
     * a change. A null list keeps the old rows.
     */
    public void updateDevices(List list) {
        notifyDataSetInvalidated();
        if (list != null) {
            // The passed list is still strongly referenced, so get() returns that same list. The
            // copy into a new ArrayList runs only if get() yields null.
            SoftReference sr = new SoftReference(list);
            devices = (List) sr.get();
            if (devices == null) {
                devices = new ArrayList();
                devices.addAll(list);
            }
        }
        notifyDataSetChanged();
    }

    public int getCount() {
        // An unset list shows as empty. getItem and getView still assume the list is present.
        return devices == null ? 0 : devices.size();
    }

    public Object getItem(int position) {
        return devices.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Binding order matters. Tags are set before the low-power state update and before other code
     * can look the row up by position. The thumbnail task overwrites the thumbnail's position tag
     * with its file path.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.home_device_item, parent,
                    false);
            holder = new ViewHolder();
            holder.itemLayout = convertView.findViewById(R.id.itemLayout);
            holder.container = (ViewGroup) convertView.findViewById(R.id.my_devices_item_inner_lay);
            BaseActivity.translateViewTexts(holder.container);

            holder.swipeMenu = convertView.findViewById(R.id.devicesm);

            holder.thumbView = (ImageView) convertView.findViewById(R.id.devices_bg);
            holder.thumbScaleType = holder.thumbView.getScaleType();
            holder.nameText = (TextView) convertView.findViewById(R.id.devices_sb_name);
            holder.idText = (TextView) convertView.findViewById(R.id.devices_sb_dh);
            holder.stateIcon = (ImageView) convertView.findViewById(R.id.devices_sb_connect_state);
            holder.selectIcon = (ImageView) convertView.findViewById(R.id.device_select);
            holder.fishEyeIcon = (ImageView) convertView.findViewById(R.id.fisheye_icon);

            holder.playButton = (BtnColorBK) convertView.findViewById(R.id.devices_palybackbtn);
            holder.shareIcon = (ImageView) convertView.findViewById(R.id.iv_share);
            holder.alarmButton = (BtnColorBK) convertView.findViewById(R.id.devices_alermbtn);
            // The holder goes under a keyed tag so the plain tag stays free for the position.
            // startLoadingAnimation finds rows by that position and then reads this key.
            convertView.setTag(Integer.MAX_VALUE, holder);
            viewHolders.add(holder);
        } else {
            holder = (ViewHolder) convertView.getTag(Integer.MAX_VALUE);
        }
        // Rebinding a recycled view replaces its old position, so lookups by position find only
        // the row now showing that device.
        convertView.setTag(position);


        // Edit mode shows the selection mark, disables the row click and closes any open swipe
        // menu. Leaving edit mode reverses the first two but leaves menus as they are.
        if (editMode) {
            holder.selectIcon.setVisibility(View.VISIBLE);
            holder.itemLayout.setEnabled(false);
            holder.swipeMenu.closeMenu();
        } else {
            holder.selectIcon.setVisibility(View.GONE);
            holder.itemLayout.setEnabled(true);
        }
        String mId = BasicUtils.bytesToString(((SDBDeviceInfo) devices.get(position)).st_0_Devmac);
        boolean isOnline = ((SDBDeviceInfo) devices.get(position)).isOnline;

        holder.thumbView.setTag(position);
        // refreshItemState finds this icon by the same "dev_state:" prefix plus id.
        holder.stateIcon.setTag("dev_state:" + mId);
        String name;
        // A missing name falls back to the masked id, so the name and id lines then show the same
        // text.
        if (((SDBDeviceInfo) devices.get(position)).st_1_Devname != null) {
            name = BasicUtils.formatName(BasicUtils.decodeBytes(((SDBDeviceInfo) devices
                    .get(position)).st_1_Devname, "UTF-8"));
        } else {
            name = CommonUtils.maskString(mId);
        }
        holder.nameText.setText(name);
        holder.idText.setText(CommonUtils.maskString(mId));

        holder.stateIcon.setBackgroundResource(isOnline ? R.drawable.main_state_online : R.drawable.main_state_offline);


        // An empty id skips the thumbnail, fisheye check and scale-type update, and hides the
        // image.
        if (!CommonUtils.isEqual(mId, "")) {
            deviceType = ((SDBDeviceInfo) devices.get(position)).st_7_nType;
            // Types 9, 10 and 17 crop to fill. Every other type restores the scale type saved at
            // inflation, so a recycled view never keeps a previous row's crop.
            if (deviceType == 10 || deviceType == 9 || deviceType == 17) {
                holder.thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                holder.thumbView.setScaleType(holder.thumbScaleType);
            }
            // The snapshot path is per device and per user, e.g. PATH_PHOTO_TEMP/<id>_<user>.jpg.
            // ThumbnailTask later loads this same path.
            String picName = MyApplication.PATH_PHOTO_TEMP + File.separator + mId + "_" + DeviceManager.getInstance().getUserName() + ".jpg";
            // The fisheye badge appears only when the JPEG header holds an SDK_FishEyeFrameSW
            // frame. No header, or another frame type, hides it.
            SDK_FishEyeFrame exif = FunSDK.JPGHead_Read_Exif(picName);
            if (exif != null) {
                if (exif instanceof SDK_FishEyeFrameSW) {
                    holder.fishEyeIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.fishEyeIcon.setVisibility(View.GONE);
                }
            } else {
                holder.fishEyeIcon.setVisibility(View.GONE);
            }
            // Each bind starts its own task on a newly created cached thread pool. The task's path
            // tag lets a late result for a recycled view be dropped.
            new ThumbnailTask(activity, holder.thumbView, picName).executeOnExecutor(Executors.newCachedThreadPool());
            holder.thumbView.setVisibility(View.VISIBLE);
        } else {
            holder.thumbView.setVisibility(View.GONE);
        }

        // Sizes the row's first child to a quarter of the screen at a 5:3 ratio. On a 1080 px
        // screen that is 270 px wide and 162 px high.
        ViewGroup.LayoutParams lp = holder.itemLayout.getChildAt(0).getLayoutParams();
        if (lp != null && screenWidth > 0) {
            lp.width = screenWidth / 4;
            lp.height = (lp.width * 3) / 5;

        }

        // Only low-power devices get the richer state icon. It replaces the online or offline icon
        // set above, and only while the device is online.
        if (DeviceTypeUtils.isLowPower(((SDBDeviceInfo) devices.get(position)).st_7_nType)) {
            updateStateIcon(position, mId, holder.stateIcon);
        }

        // Any non-negative selectedPosition animates every row bound, not just the selected one.
        if (selectedPosition >= 0) {
            playItemAnimation(convertView);
        }

        bindClickListeners(holder, position);
        // Every bind re-queries the alarm configuration and alarm settings for the device. Signal
        // info is requested only when the helper has none yet.
        requestAlarmSetting(mId, position);
        deviceMenu.requestAlarmConfig(mId);
        if (!helper.hasSignalInfo(mId)) {
            helper.refreshSignal(mId, true);
        }
        return convertView;
    }

    public void onStateChanged(String mId, boolean isOnline) {
    }

    /**
     * Maps the provider's state code to an icon. Codes 10002 and 10004 share the update icon, and
     * unknown codes leave the icon unchanged. Offline devices are skipped, and stateListener must
     * be set first because it is used without a null check.
     */
    public void updateStateIcon(int position, String mId, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        if (((SDBDeviceInfo) devices.get(position)).isOnline) {
            switch (stateListener.getState(mId)) {
                case 10000:
                    // The drawable is assumed to be an AnimationDrawable. It must be started by
                    // hand, or only its first frame shows.
                    imageView.setBackgroundResource(R.drawable.screen_loading);
                    AnimationDrawable animDraw = (AnimationDrawable) imageView.getBackground();
                    animDraw.start();
                    break;
                case 10001:
                    imageView.setBackgroundResource(R.drawable.main_state_online);
                    break;
                case 10002:
                case 10004:
                    imageView.setBackgroundResource(R.drawable.main_device_update);
                    break;
                case 10003:
                    // For code 10003 an awake device shows online. Otherwise the icon depends on
                    // whether wake-up is disabled for that id.
                    if (DeviceAbilityUtils.isAwake(mId)) {
                        imageView.setBackgroundResource(R.drawable.main_state_online);
                    } else {
                        if (DeviceAbilityUtils.isWakeUpDisabled(mId)) {
                            imageView.setBackgroundResource(R.drawable.bind_ios_sucess_icon);
                        } else {
                            imageView.setBackgroundResource(R.drawable.bind_sign_icon);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The change goes into the shared list, and notifying makes the list rebind so positions after
     * index shift by one.
     */
    public void insert(int index, SDBDeviceInfo deviceModel) {
        this.devices.add(index, deviceModel);
        this.notifyDataSetChanged();
    }

    /**
     * Starts the loading animation on a visible row, returning early when the provider, data, row
     * view or holder is missing. It finds the row through the position tag set in getView, so
     * off-screen positions do nothing.
     */
    public void startLoadingAnimation(int position) {
        if (stateListener == null) {
            return;
        }
        SDBDeviceInfo data = (SDBDeviceInfo) devices.get(position);
        if (data == null) {
            return;
        }
        View view = dragListView.findViewWithTag(position);
        if (view == null) {
            return;
        }

        ViewHolder holder = (ViewHolder) view.getTag(Integer.MAX_VALUE);
        if (holder == null) {
            return;
        }
        holder.stateIcon.setBackgroundResource(R.drawable.screen_loading);
        AnimationDrawable animDraw = (AnimationDrawable) holder.stateIcon.getBackground();
        animDraw.start();
    }

    /**
     * Listeners are rebound on each getView so their captured position matches the recycled row.
     * Each action passes a fixed code and the position to the shared listener.
     */
    public final void bindClickListeners(final ViewHolder holder, final int position) {
        holder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The play button and the share icon report the same code 11. Only share is
                // guarded against fast repeat clicks, and only the buttons close the swipe menu.
                listener.onValues(11, position);
                holder.swipeMenu.closeMenu();
            }
        });

        holder.shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fast-click checks are keyed on the view's hash code, so each view is throttled
                // on its own.
                if (ActionGuard.getInstance().isFastClick(v.hashCode())) {
                    return;
                }

                listener.onValues(11, position);
            }
        });

        holder.alarmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onValues(12, position);
                holder.swipeMenu.closeMenu();
            }
        });

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActionGuard.getInstance().isFastClick(v.hashCode())) {
                    return;
                }
                listener.onValues(13, position);
            }
        });
        holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onValues(14, position);
                return true;
            }
        });

        holder.swipeMenu.setSwipeMenuStateListener(new SwipeStateListener() {

            @Override
            public void onSwipeStateChanged(boolean isOpen) {

            }

            @Override
            public boolean isSwipeEnabled() {
                // Swiping is allowed only outside edit mode and while no touch scroll is in
                // progress.
                return !editMode && !isScrolling;
            }
        });
    }

    /**
     * Reads and then clears the cached flag for the device, passing the read value into the config
     * request. The flag is cleared right after the request is issued, not inside the callback.
     */
    public final void requestAlarmSetting(final String mId, final int position) {
        boolean cached = DeviceAbilityCache.getInstance().getFlag(mId);
        DeviceAbilityCache.getInstance().getConfigSupports(this.activity, mId, cached, new ResultCallback() {
            public void onResult(Object result) {
                handleConfig((Map) result);
            }

            public void handleConfig(Map map) {
                if (map == null) {
                    return;
                }
                // A missing "xmc.service.enable" key counts as false. A present key must hold a
                // Boolean or the cast fails.
                if (map.containsKey("xmc.service.enable") ? ((Boolean) map.get("xmc.service.enable")).booleanValue()
                        : false) {
                    // When the tip should be shown, a confirm dialog is shown with the id in the
                    // translated text. Pressing confirm sets deviceType to 1 and reports code 1
                    // with the position.
                    if (deviceMenu.shouldShowAlarmTips(activity, mId)) {
                        String tip = String.format(FunSDK.TS("TR_Please_Open_Alarm"), mId);
                        DialogHelper.showConfirmDialog(activity, tip, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deviceType = 1;
                                if (listener != null) {
                                    listener.onValues(deviceType, position);
                                }
                            }
                        }, null);
                        // The tip is marked dismissed as soon as it is shown, whatever button is
                        // pressed, so shouldShowAlarmTips governs whether it appears again.
                        deviceMenu.dismissAlarmTips(activity, mId);
                    }
                }
            }
        }, "xmc.service");
        DeviceAbilityCache.getInstance().clearFlag(mId);
    }

    /**
     * Takes effect only at the next getView, so callers must refresh the list to show or hide the
     * selection marks.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * The row is removed from the shared list and later positions move up by one. An out-of-range
     * position throws from the list.
     */
    public void removeItem(int position) {
        devices.remove(position);
        this.notifyDataSetChanged();
    }

    public void setStateListener(DeviceListAdapter2.StateProvider stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * Refreshes one device's state icon if its row is on screen. The icon is found by its
     * "dev_state:" tag, and the row by matching getSN against sn. The icon tag is built from
     * st_0_Devmac, so both must give the same string for the update to run.
     */
    public void refreshItemState(String sn) {
        ImageView imageView = (ImageView) dragListView.findViewWithTag("dev_state:" + sn);
        if (imageView == null) {
            return;
        }
        int position = -1;
        for (int i = 0; i < devices.size(); i++) {
            String id = ((SDBDeviceInfo) devices.get(i)).getSN();
            if (id.equals(sn)) {
                position = i;
                break;
            }
        }

        if (position < 0) {
            return;
        }

        updateStateIcon(position, sn, imageView);
    }

    public void setDeviceFragment(AlarmPresenter deviceMenu) {
        this.deviceMenu = deviceMenu;
    }

    /**
     * Holds the row's child views, stored under a keyed tag of the row view so lookups by position
     * do not disturb it.
     */
    public class ViewHolder {
        public RelativeLayout itemLayout;
        public ViewGroup container;
        public SwipeMenuLayout swipeMenu;
        public ImageView thumbView;
        /**
         * The scale type from the inflated layout, kept so rows that are not cropped can go back
         * to it.
         */
        public ImageView.ScaleType thumbScaleType;
        public TextView nameText;
        public TextView idText;
        public ImageView stateIcon;
        public ImageView fishEyeIcon;
        public ImageView selectIcon;
        public ImageView shareIcon;
        public BtnColorBK playButton;
        public BtnColorBK alarmButton;
    }

    /**
     * Loads one snapshot file off the main thread and puts it into an ImageView. The view's path
     * tag is the ownership check that discards results for views rebound in the meantime.
     */
    public class ThumbnailTask extends AsyncTask<Void, Void, Integer> {

        public Bitmap bitmap = null;
        public String filePath;
        public ImageView target;
        public String saveDir;

        public ThumbnailTask(Context context, ImageView target, String path) {
            this.target = target;
            this.filePath = path;
            // Overwrites the position tag set in getView, so the image view's plain tag now names
            // the file this task owns.
            target.setTag(path);
            this.saveDir = MyApplication.PATH_PHOTO_TEMP;
        }

        /**
         * Runs on the worker thread and decodes the thumbnail to 352 by 288. The return value is
         * not read afterwards.
         */
        @Override
        protected Integer doInBackground(Void... params) {//图像压缩
            bitmap = ThumbnailLoader.loadFileThumbnail(saveDir, filePath, 352, 288);
            return 0;
        }

        /**
         * Runs on the main thread. The result is applied only if the view still carries this
         * task's path. The bitmap shown before is kept under a keyed tag, so it can be recycled
         * once the new one is set.
         */
        protected void onPostExecute(Integer result) {//image回显
            String path = (String) target.getTag();
            Bitmap oldBitmap = null;
            if (path != null && filePath.equals(path)) {
                oldBitmap = (Bitmap) target.getTag(R.id.devices_sb_connect_state);
                if (bitmap != null) {
                    target.setImageBitmap(bitmap);
                    //Update view tag
                    File file = new File(filePath);
                    Long lastModified = file.lastModified();
                    target.setTag(R.id.devices_bg, lastModified);
                    target.setTag(R.id.devices_sb_connect_state, bitmap);
                } else {
                    // Clearing the tag when decoding fails means a later task has no previous
                    // bitmap to recycle, and a placeholder is shown instead.
                    target.setTag(R.id.devices_sb_connect_state, null);
                    target.setImageResource(R.drawable.default_video_icon);
                }
                if (oldBitmap != null) {
                    oldBitmap.recycle();
                }
            } else {
                // The view now belongs to another path, so the decoded bitmap is never shown and
                // is recycled straight away.
                if (bitmap != null) {
                    bitmap.recycle();
                    bitmap = null;
                }
            }
        }

    }
}
