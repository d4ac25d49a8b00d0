/*
 * Lists a device's recorded video files with a thumbnail for each. Thumbnails come from the
 * inherited bitmap cache keyed by start time, or from local snapshot files, or from the device
 * through FunSDK. Scroll events record the visible window and start background threads that call
 * loadThumbnail for each position. Local results reach the UI through imageHandler, and remote
 * downloads come back through OnFunSDKResult, which uses the position as the sequence number. Both
 * paths find the image view by the position tag that getView sets.
 */
package app.adapter;

import common.CommonUtils;
import com.sydevia.manager.DeviceManager;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.FileUtils2;
import app.util.RecordFileName;

import com.basic.BasicUtils;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.lib.sdk.bean.HandleConfigData;
import com.lib.sdk.bean.OPCompressPicBean;
import com.lib.sdk.struct.H264_DVR_FILE_DATA;
import com.mobile.main.MyApplication;
import com.sydevia.widget.MyListView;

import java.io.File;
import java.util.List;

public class RecordListAdapter
        extends BitmapCacheAdapter
        implements AbsListView.OnScrollListener, IFunSDKResult {

    public Activity activity;
    public List records;
    public LayoutInflater inflater;
    public MyListView listView;
    public boolean showCheckbox = false;
    /**
     * Handle from FunSDK.RegUser(this); it routes results of DevSearchPicture back to
     * OnFunSDKResult.
     */
    public int userHandle;
    public String deviceId;
    public int thumbWidth;
    /**
     * One shared 160 by 100 request bean. Each remote request rewrites its PicName under the
     * bean's lock, because loader threads can run at the same time.
     */
    public OPCompressPicBean compressConfig;
    /**
     * Created with the constructing thread's Looper, so it must be built on the main thread. It
     * lets background loaders update views there.
     */
    public Handler imageHandler = new Handler() {

        public void handleMessage(Message msg) {
            // arg1 is the row position, matched against the position tag from getView. A null view
            // means the row is off screen.
            ImageView view = (ImageView) listView.findViewWithTag(msg.arg1);
            switch (msg.what) {
                // Code 0 shows the bitmap loadThumbnail has just cached under the record's start
                // time. Code 1 shows the default photo.
                case 0:
                    H264_DVR_FILE_DATA data = (H264_DVR_FILE_DATA) records.get(msg.arg1);
                    if (data != null) {
                        Bitmap bitmap = getBitmap(data.getLongStartTime());
                        if (view != null && bitmap != null) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                    break;
                case 1:
                    if (view != null) {
                        view.setImageResource(R.drawable.sh_def_photo);
                    }
                    break;
            }
            super.handleMessage(msg);
        }

    };


    /**
     * Handles a finished picture download. seq is the position given to DevSearchPicture, and str
     * is the saved file path.
     */
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        if (msg.arg1 >= 0 && msg.what == 5133) {
            System.out.println("download ok:" + msgContent.str + " seq:" + msgContent.seq);
            Bitmap bm = BitmapFactory.decodeFile(msgContent.str);
            ImageView view = (ImageView) listView.findViewWithTag(msgContent.seq);
            // The bitmap is cached only when its row is still visible and decoding worked.
            // Otherwise the file on disk is found again on the next load.
            if (view != null && bm != null) {
                view.setImageBitmap(bm);
                H264_DVR_FILE_DATA data = (H264_DVR_FILE_DATA) records.get(msgContent.seq);
                if (data != null)
                    putBitmap(data.getLongStartTime(), bm);
            }
        } else {
            System.out.println("download error:" + msg.arg1);
        }
        return 0;
    }

    public RecordListAdapter(Activity activity, MyListView listView, List records) {
        this.activity = activity;
        this.listView = listView;
        this.inflater = LayoutInflater.from(activity);
        this.records = records;
        init();
    }

    /**
     * Registers with FunSDK and the scroll callbacks before any getView. A null activity leaves
     * thumbWidth at 0, which turns off the size rules in getView.
     */
    private void init() {
        userHandle = FunSDK.RegUser(this);
        deviceId = DeviceManager.getInstance().getCurrentDevId();
        listView.setOnScrollListener(this);
        compressConfig = new OPCompressPicBean();
        compressConfig.Width = 160;
        compressConfig.Height = 100;
        // 获取屏幕像素
        if (activity != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            thumbWidth = metrics.widthPixels;
        }
    }

    public int getCount() {
        return records.size();
    }

    public Object getItem(int position) {
        return records.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        RecordViewHolder holder = null;
        H264_DVR_FILE_DATA data = (H264_DVR_FILE_DATA) records.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.record_file_item, parent, false);
            holder = new RecordViewHolder();

            holder.rowLayout = convertView.findViewById(R.id.rowLayout);
            holder.thumbView = (ImageView) convertView.findViewById(R.id.item_thumb);
            holder.fileNameText = (TextView) convertView.findViewById(R.id.item_title);
            holder.timeText = (TextView) convertView.findViewById(R.id.item_time);
            holder.durationText = (TextView) convertView.findViewById(R.id.item_duration);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.fisheye_icon);
            convertView.setTag(holder);
        } else {
            holder = (RecordViewHolder) convertView.getTag();
        }
        // A null record keeps the row's space but hides it. The checkbox and sizing rules below
        // still apply.
        if (data != null) {
            holder.rowLayout.setVisibility(View.VISIBLE);
            String title;
            if (CommonUtils.isNotEmpty(data.getStartTimeOfYear())) {
                title = data.getStartTimeOfYear();
            } else {
                title = "";
            }
            holder.thumbView.setTag(position);
            holder.timeText.setText(title);
            holder.fileNameText.setText(BasicUtils.bytesToString(data.st_2_fileName));
            // Shows only what is already cached. Loading is left to the scroll callbacks, so
            // uncached rows show the default photo until then.
            Bitmap bitmap = getBitmap(data.getLongStartTime());
            if (bitmap != null) {
                holder.thumbView.setImageBitmap(bitmap);
            } else {
                holder.thumbView.setImageResource(R.drawable.sh_def_photo);
            }
        } else {
            holder.rowLayout.setVisibility(View.INVISIBLE);
        }
        if (isShowCheckbox()) {
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkIcon.setVisibility(View.GONE);
        }
        // The first two children each get a quarter of the screen at 8:5. A 1080 px screen gives
        // 270 by 168, as 1350/8 rounds down.
        ViewGroup.LayoutParams lp = holder.rowLayout.getChildAt(0).getLayoutParams();
        if (lp != null && thumbWidth > 0) {
            lp.width = thumbWidth / 4;
            lp.height = (lp.width * 5) / 8;
        }
        lp = holder.rowLayout.getChildAt(1).getLayoutParams();
        if (lp != null && thumbWidth > 0) {
            lp.width = thumbWidth / 4;
            lp.height = (lp.width * 5) / 8;
        }
        return convertView;
    }

    public boolean isShowCheckbox() {
        return showCheckbox;
    }

    public void setShowCheckbox(boolean showCheckbox) {
        this.showCheckbox = showCheckbox;
    }

    /**
     * 当前可见项的开始索引
     */
    public int firstVisible;

    /**
     * 当前可见项的项数
     */
    public int visibleCount;

    /**
     * Set again by resetLoading and cleared once onScroll has loaded the first visible page.
     */
    public boolean needsLoad = true;

    /**
     * 获取录像所对应的图片
     * @param position
     * @param compress 是否需要通过sdk获取远程图片
     */
    public final void loadThumbnail(final int position, boolean compress) {
        // The context check and the bounds check stop stale or out-of-range positions, including
        // -1 from loadThumbnailRange.
        if (!CommonUtils.isContextValid(activity)) {
            return;
        }
        if (position < 0 || position >= records.size()) {
            return;
        }
        final H264_DVR_FILE_DATA data = (H264_DVR_FILE_DATA) records.get(position);
        String smallPicFileName = MyApplication.PATH_PHOTO_TEMP + File.separator + RecordFileName.buildFileName(data, 1, true);
        String picFileName = MyApplication.PATH_PHOTO_TEMP + File.separator + RecordFileName.buildFileName(data, 1, false);
        long size = FileUtils2.getFileSize(smallPicFileName);
        long size2 = FileUtils2.getFileSize(picFileName);
        // A non-positive size counts as absent. If the small file is missing but the full picture
        // exists, the full one is used.
        if (size <= 0 && size2 > 0) {
            smallPicFileName = picFileName;
        }
        if (size <= 0 && size2 <= 0) {
            // With neither file present, a compressed copy is requested from the device and saved
            // under the small-file name. The result arrives later in OnFunSDKResult with this
            // position as its sequence.
            if (compress) {
                synchronized (compressConfig) {
                    compressConfig.PicName = BasicUtils.bytesToString(data.st_2_fileName);
                    FunSDK.DevSearchPicture(
                            userHandle,
                            deviceId,
                            1448,
                            50000,
                            6000,
                            HandleConfigData.getSendData(
                                    "OPCompressPic",
                                    "0x01",
                                    compressConfig).getBytes(), visibleCount, -1,
                            smallPicFileName, position);
                }
            }
        } else {
            // A file is decoded only when the cache lacks the record. A decode that fails deletes
            // the small file, so the next pass fetches it again.
            Bitmap bitmap = getBitmap(data.getLongStartTime());
            if (bitmap == null) {
                bitmap = loadThumbnail(smallPicFileName);
            }
            if (bitmap != null) {
                putBitmap(data.getLongStartTime(), bitmap);
                Message msg = Message.obtain();
                msg.what = 0;
                msg.arg1 = position;
                imageHandler.sendMessage(msg);
            } else {
                FileUtils2.deleteFile(smallPicFileName);
            }
        }
    }

    /**
     * Loads indices start-1 to count-1 inclusive. Start 10 and count 16 load positions 9 to 15,
     * and start 0 turns into -1, which loadThumbnail rejects.
     */
    public final void loadThumbnailRange(int start, int count) {
        for (int i = start; i <= count; i++) {
            loadThumbnail(i - 1, true);
        }
    }

    /**
     * Makes the next onScroll reload the visible page and lets getView restyle the rows.
     */
    public void resetLoading() {
        // 需要重新加载
        needsLoad = true;
        // 供getView方法刷新列表样式
        notifyDataSetChanged();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisible = firstVisibleItem;
        this.visibleCount = visibleItemCount;
        // The first load waits until more than two rows are visible, then runs once until
        // resetLoading sets the flag again.
        if (needsLoad && visibleItemCount > 2) {
            loadVisiblePage();
            needsLoad = false;
            notifyDataSetChanged();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // At the top of the list idle events do nothing, because the first load from onScroll
        // already covered that page.
        if (firstVisible == 0) {
            return;
        }
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            loadNextPage();
        }
    }

    /**
     * Runs on a new thread so file decoding and SDK requests stay off the main thread. With
     * firstVisible 10 and visibleCount 6 it loads positions 9 to 15.
     */
    public final void loadNextPage() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadThumbnailRange(firstVisible, firstVisible + visibleCount);
            }
        }).start();
    }

    /**
     * Passes visibleCount as the end index. It matches loadNextPage only while firstVisible is 0,
     * which is how it is reached from onScroll at the top of the list.
     */
    public final void loadVisiblePage() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadThumbnailRange(firstVisible, visibleCount);
            }
        }).start();
    }

    public class RecordViewHolder {
        public RelativeLayout rowLayout;
        public ImageView thumbView;
        public ImageView checkIcon;
        public TextView fileNameText;
        public TextView timeText;
        public TextView durationText;
    }

}
