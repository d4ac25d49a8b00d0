/*
 * Shows recorded video files as a strip of thumbnail tiles, each a SquareProgressBar sized from an
 * 80dp height at a 16:9 ratio, where a null entry in the item list is labelled Live. Thumbnails
 * load asynchronously: requestLoad posts a message to the handler, which decodes a cached or
 * on-disk image, or else asks the SDK for one using the position as its sequence number.
 * OnFunSDKResult then either calls requestLoad again or clears the tile. Each tile carries its
 * position as a view tag so that the handler and the selection code can find it. In play mode the
 * selected tile is enlarged and a clicked tile shows its play button, while in the other mode
 * tiles show check buttons whose 0/1 values live in checkedStates.
 */
package app.adapter;

import common.CommonUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Gallery;

import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.lib.cloud.CloudDirectory;
import com.lib.sdk.struct.H264_DVR_FILE_DATA;
import com.mobile.main.MyApplication;
import com.mobile.main.R;
import com.ui.controls.SquareProgressBar;
import com.ui.controls.data.PercentStyle;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import threadpool.ThreadPoolManager;
import app.util.FileUtils2;
import app.util.RecordFileName;

/**
 * 录像缩略图画廊适配器
 */
public class PlaybackGalleryAdapter extends BitmapCacheAdapter implements
        OnItemSelectedListener, OnItemClickListener, IFunSDKResult {
    public View getView(int position, View convertView,
                        ViewGroup parent) {
        ProgressHolder holder;
        // Tile setup runs only when a view is freshly inflated; recycled views keep that setup and
        // are only rebound below.
        if (convertView == null) {
            holder = new ProgressHolder();
            convertView = this.inflater.inflate(R.layout.device_gallery_record_image_item,
                    parent, false);
            holder.progressBar = (SquareProgressBar) convertView.findViewById(R.id.dfci_progress_shield);
            holder.progressBar.setImageResource(R.color.img_bk);
            holder.progressBar.setClearOnHundred(true);
            holder.progressBar.setColor("#C9C9C9");
            holder.progressBar.setOutlineShown(false);
            holder.progressBar.hideProgressText();
            holder.progressBar.hideSpeedBtn();
            holder.progressBar.setPercentStyle(this.percentStyle);
            holder.progressBar.setWidth(0);
            holder.progressBar.setOnSpeedPlayBtnClickListener(this.playBtnClickListener);
            convertView.setTag(holder);
        } else {
            holder = (ProgressHolder) convertView.getTag();
        }
        // 加载图像
        if (this.items.size() > position) {
            // Positions beyond the list fall to the else branch, which only shrinks the tile.
            H264_DVR_FILE_DATA _data = (H264_DVR_FILE_DATA) this.items
                    .get(position);
            // A null entry is labelled Live and is given no start-time title.
            if (_data == null) {
                // 远程
                holder.progressBar.setBottomText(FunSDK.TS("Live"));
            } else {
                holder.progressBar.setTitleName(
                        _data.getStartTimeOfDay());
                holder.progressBar.setBottomText(FunSDK.TS("PlayBack"));
            }

            // This position tag is how the handler, selectPosition, togglePlayBtn and setItemTitle
            // find this tile again with findViewWithTag.
            holder.progressBar.setTag(position);
            // Only a cached bitmap is applied here; otherwise the image is left as it is until a
            // requestLoad for this position delivers one.
            Bitmap _bitmap = super.getBitmap(position);
            if (_bitmap != null) {
                holder.progressBar.setImageBitmap(_bitmap);
            }
            // In play mode the tile is full size when it is the selected one, and it shows its
            // play button when it is also the clicked one.
            if (mode == MODE_PLAY) {
                holder.progressBar.getPlayBtn().setBackgroundResource(R.drawable.ant_play_btn_bg);
                updateItemLayout(holder.progressBar,
                        this.selectedPosition == position, this.clickedPosition == position,
                        false);
            } else {
                holder.progressBar.getPlayBtn().setNormalBg(R.drawable.ic_dev_cf);
                holder.progressBar.getPlayBtn().setSelectedBg(R.drawable.ic_dev_c);
                // Outside play mode the play button acts as a check box whose value comes from
                // checkedStates, defaulting to 0 for positions never toggled, and every tile is
                // drawn at the reduced size.
                if (checkedStates.containsKey(position)) {
                    holder.progressBar.getPlayBtn().setBtnValue((Integer) checkedStates.get(position));
                } else {
                    holder.progressBar.getPlayBtn().setBtnValue(0);
                }
                updateItemLayout(holder.progressBar,
                        false, false,false);
            }
        } else {
            // 无对应数据
            updateItemLayout(holder.progressBar, false, false, false);
        }
        return convertView;
    }

    public class ProgressHolder {
        public SquareProgressBar progressBar;
    }

    ;
    /**
     * Entries are H264_DVR_FILE_DATA records or null; indices into this list double as tile tags
     * and SDK sequence numbers.
     */
    public List items;
    public static final int MODE_PLAY = 0;
    /**
     * Any value other than MODE_PLAY switches getView to check-box tiles and turns selectPosition
     * and setItemTitle into no-ops.
     */
    public int mode = MODE_PLAY;
    /**
     * Id of the last started thumbnail download; while it is 0, OnFunSDKResult ignores download
     * completions.
     */
    public int downloadTaskId;
    /**
     * A value of 0 downloads record images from the device through FunSDK, and 1 downloads cloud
     * thumbnails through CloudDirectory.
     */
    public int downloadType;

    public LayoutInflater inflater;
    public Context context;

    public PercentStyle percentStyle;
    /**
     * Both positions start at -1 so that no tile matches before the first selection or click.
     */
    public int selectedPosition = -1;
    public int clickedPosition = -1;
    public View galleryView;
    public int itemWidth;
    public int itemHeight;
    public OnItemSelectedListener externalSelectListener;
    public ItemClickListener itemClickListener;
    /**
     * Maps a position to its check value, 1 for checked and 0 for unchecked.
     */
    public HashMap checkedStates;
    public SquareProgressBar.OnSpeedPlayBtnClickListener playBtnClickListener;
    public String deviceSn;
    public int funSdkHandle;
    /**
     * Number of tiles to preload, set by setViewportWidth.
     */
    public int visibleCount;
    /**
     * Window computed by preloadAround and read by the pool task when that task runs; rangeEnd is
     * a count of items, not an end index.
     */
    public int rangeStart;
    public int rangeEnd;
    public boolean autoScrollEnabled = false;

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the adapter, and queueDownloads posts here from a pool thread. A message with
     * what 0 loads the thumbnail for position arg1, and what 1 resets that tile to the plain
     * background.
     */
    public Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            View view = galleryView.findViewWithTag(msg.arg1);
            // If the tile for that position is not attached under the gallery, the message is
            // dropped, and a later requestLoad is needed to load it.
            if (view == null) {
                return;
            }
            SquareProgressBar progressBar = (SquareProgressBar) view;
            switch (msg.what) {
                case 0: {
                    if (items == null) {
                        break;
                    }
                    if (msg.arg1 >= items.size()) {
                        break;
                    }

                    H264_DVR_FILE_DATA _data = (H264_DVR_FILE_DATA) items.get(msg.arg1);
                    if (_data == null) {
                        if (progressBar != null) {
                            progressBar.setImageResource(R.color.img_bk);
                        }
                        break;
                    }

                    // Two candidate file names are built from the record that differ only in the
                    // boolean flag, and either one with a positive size counts as a downloaded
                    // thumbnail.
                    String _img_dir = MyApplication.PATH_PHOTO_TEMP;
                    String _img_path1 = _img_dir + File.separator
                            + RecordFileName.buildFileName(_data, 1, true);
                    String _img_path2 = _img_dir + File.separator
                            + RecordFileName.buildFileName(_data, 1, false);
                    long size1 = FileUtils2.fileSize(_img_path1);
                    long size2 = FileUtils2.fileSize(_img_path2);
                    if (size1 <= 0 && size2 <= 0) {
                        // A download starts only for records whose status is -1, which
                        // queueDownloads sets; the position is passed as the sequence number that
                        // OnFunSDKResult later receives.
                        if (_data.downloadStatus == -1) {
                            // 未下载，开始下载
                            int timeType = FunSDK.ToTimeType(new int[]{
                                    _data.st_3_beginTime.st_0_year,
                                    _data.st_3_beginTime.st_1_month,
                                    _data.st_3_beginTime.st_2_day,
                                    _data.st_3_beginTime.st_4_hour,
                                    _data.st_3_beginTime.st_5_minute,
                                    _data.st_3_beginTime.st_6_second});
                            if (downloadType == 0) {
                                downloadTaskId = FunSDK.DownloadRecordBImage(
                                        funSdkHandle, deviceSn, 0, timeType,
                                        _img_path1, 0, msg.arg1);
                            } else if (downloadType == 1) {
                                String ex = _data.getAlarmExFileInfo();
                                downloadTaskId = CloudDirectory.DownloadThumbnail(
                                        funSdkHandle, deviceSn, ex, _img_path1,
                                        160, 90, msg.arg1);
                            }
                        }
                    } else {
                        // The cache is checked first; on a miss the first existing file is
                        // decoded, and _img_path1 is repointed to the second path so a failed
                        // decode deletes the file that was actually read.
                        Bitmap _bitmap = PlaybackGalleryAdapter.this.getBitmap(msg.arg1);
                        if (_bitmap == null) {
                            if (size1 > 0) {
                                _bitmap = BitmapFactory.decodeFile(_img_path1);
                            } else {
                                _bitmap = BitmapFactory.decodeFile(_img_path2);
                                _img_path1 = _img_path2;
                            }
                        }
                        if (_bitmap != null) {
                            // Status 3 is the same value OnFunSDKResult sets after a completed
                            // download.
                            _data.downloadStatus = 3;
                            PlaybackGalleryAdapter.this.putBitmap(msg.arg1, _bitmap);
                            if (progressBar != null) {
                                progressBar.setImageBitmap(_bitmap);
                            }
                        } else {
                            FileUtils2.deleteFile(_img_path1);
                        }
                    }
                }
                break;
                case 1: {
                    if (progressBar != null) {
                        progressBar.setImageResource(R.color.img_bk);
                    }
                }
                break;
            }
            super.handleMessage(msg);
        }

        ;
    };

    public PlaybackGalleryAdapter(Context context, List items,
                                  View gallery) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.percentStyle = new PercentStyle(Paint.Align.CENTER, 80, true);
        this.galleryView = gallery;
        // Tile height is 80dp converted to pixels and the width is 16/9 of that, so a height of
        // 80px gives a width of (int) 142.2 = 142.
        this.itemHeight = CommonUtils.dp2px(this.context, 80);
        this.itemWidth = (int) (this.itemHeight * (16f / 9f));

        // Selection and click callbacks are hooked up here only when the view is a Gallery.
        if (galleryView instanceof Gallery) {
            ((Gallery) gallery).setOnItemSelectedListener(this);
            ((Gallery) gallery).setOnItemClickListener(this);
        }

        initFunSdk();
    }

    private void initFunSdk() {
        // The handle is passed to every device and cloud download call and is released by
        // releaseFunSdk.
        funSdkHandle = FunSDK.RegUser(this);
        checkedStates = new HashMap();
    }

    /**
     * Because range is a count, positions start to start+range-1 are visited, skipping any past
     * the end of the list. Resetting the status to -1 re-arms each record so the handler downloads
     * its thumbnail if no file exists, and null entries are still requested so the handler paints
     * them with the background.
     */
    private void queueDownloads(int start, int range) {
        for (int i = start; i < start + range; i++) {
            if (i < items.size()) {
                H264_DVR_FILE_DATA fileData = (H264_DVR_FILE_DATA) items.get(i);
                if (fileData != null) {
                    fileData.downloadStatus = -1;
                }
                requestLoad(i);
            }
        }
    }

    public interface ItemClickListener {
        void onItemChecked(View view, int position, boolean isItemSelected);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setExternalSelectListener(OnItemSelectedListener listener) {
        this.externalSelectListener = listener;
    }

    public void setPlayBtnClickListener(SquareProgressBar.OnSpeedPlayBtnClickListener l) {
        this.playBtnClickListener = l;
    }

    /**
     * Writes an entry for every current position, so getCheckedPositions then returns either all
     * of them or none.
     */
    public void setAllChecked(boolean isChecked) {
        for (int i = 0; i < this.items.size(); i++) {
            checkedStates.put(i, isChecked ? 1 : 0);
        }
        notifyDataSetChanged();
    }

    public void setAutoScrollEnabled(boolean autoScrollEnabled) {
        this.autoScrollEnabled = autoScrollEnabled;
    }

    /**
     * Only a tile that findViewWithTag can reach is toggled; the new 0/1 value is stored in
     * checkedStates so getView restores it when the tile is rebound.
     */
    public void togglePlayBtn(int position) {
        SquareProgressBar progressBar = (SquareProgressBar) galleryView.findViewWithTag(position);
        if (progressBar != null) {
            int nextValue = progressBar.getPlayBtn().getBtnValue() == 0 ? 1 : 0;
            checkedStates.put(position, nextValue);
            progressBar.getPlayBtn().setBtnValue(nextValue);
        }
    }

    /**
     * Does nothing outside play mode. selectedPosition is read but not updated here;
     * onItemSelected updates it afterwards, which lets this method shrink the previously selected
     * tile and restore its title to the record's start time.
     */
    public void selectPosition(int position, boolean isSelected, boolean isPlaying) {
        if (mode == MODE_PLAY) {
            if (selectedPosition != position) {
                SquareProgressBar prevPb = (SquareProgressBar) galleryView.findViewWithTag(selectedPosition);
                this.updateItemLayout(prevPb, false, false, isPlaying);
                if (selectedPosition >= 0 && selectedPosition < items.size()) {
                    H264_DVR_FILE_DATA fileData = (H264_DVR_FILE_DATA) items.get(selectedPosition);
                    if (fileData != null) {
                        if (null != prevPb) {
                            prevPb.setTitleName(fileData.getStartTimeOfDay());
                        }
                    }
                }
            }
            SquareProgressBar nextPb = (SquareProgressBar) galleryView.findViewWithTag(position);
            // The new tile is always enlarged, and isSelected decides whether it also shows its
            // play button and becomes the clicked position.
            updateItemLayout(nextPb, true, isSelected, isPlaying);
            if (isSelected) {
                clickedPosition = position;
            }
        }
    }

    /**
     * A title set here reaches only a tile that findViewWithTag finds, and it lasts until
     * selectPosition moves away and resets the title to the start time.
     */
    public void setItemTitle(int position, String title) {
        if (mode == MODE_PLAY) {
            SquareProgressBar nextPb = (SquareProgressBar) galleryView.findViewWithTag(position);
            if (nextPb != null) {
                nextPb.setTitleName(title);
            }
        }
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        // The seq value is the position that was passed when the download was started.
        switch (msg.what) {
            case 5535:
            case 6204: {
                // Both of these codes mark the record as done and reload the tile, which then
                // decodes the downloaded file; results arriving after cancelDownloads has zeroed
                // downloadTaskId are ignored.
                if (downloadTaskId != 0 && msgContent.seq < items.size()) {
                    ((H264_DVR_FILE_DATA) items.get(msgContent.seq)).downloadStatus = 3;
                    requestLoad(msgContent.seq);
                    System.out.println("loadBitmp--------->" + msgContent.str);
                }
            }
            break;
            case 5534: {
                // This code resets the tile for that position to the background through the
                // handler.
                Message _msg = Message.obtain();
                _msg.what = 1;
                _msg.arg1 = msgContent.seq;
                handler.sendMessage(_msg);
            }
            break;
        }
        return 0;
    }

    @Override
    public int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items == null ? null : this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // A click on the tile that is already clicked reports false and leaves the layout
        // unchanged; any other click reports true and makes that tile the clicked, enlarged one.
        final boolean isItemSelected = clickedPosition != position;
        if (itemClickListener != null) {
            itemClickListener.onItemChecked(view, position, isItemSelected);
        }
        if (isItemSelected) {
            selectPosition(position, true, false);
        }
    }

    @Override
    public void onItemSelected(AdapterView parent, View view,
                               int position, long id) {
        // selectPosition must run before selectedPosition is updated, because it uses the old
        // value to find the tile to shrink.
        if (selectedPosition != position) {
            selectPosition(position, clickedPosition == position, false);
            preloadAround(position);
            selectedPosition = position;
        }
        if (externalSelectListener != null) {
            externalSelectListener.onItemSelected(parent, view, position, id);
        }
    }

    @Override
    public void onNothingSelected(AdapterView parent) {

    }

    /**
     * Unselected tiles are drawn at 3/4 size, so 142x80 becomes 106x60 with integer division, and
     * they lose their title and bottom text; a clicked tile shows those again along with its play
     * button. isInPlay only turns the playing state on and never clears it.
     */
    public final void updateItemLayout(SquareProgressBar progressBar, boolean isSelected, boolean isClicked, boolean isInPlay) {
        if (progressBar == null || progressBar.getLayoutParams() == null) {
            return;
        }
        android.view.ViewGroup.LayoutParams params = progressBar.getLayoutParams();
        if (isSelected) {
            params.width = itemWidth;
            params.height = itemHeight;
        } else {
            params.width = itemWidth * 3 / 4;
            params.height = itemHeight * 3 / 4;
            progressBar.hideTitle();
            progressBar.hideBottomText();
        }
        if (isClicked) {
            progressBar.showTitle();
            progressBar.showBottomText();
            progressBar.showPlayBtn();
        } else {
            progressBar.hidePlayBtn();
        }
        if (isInPlay) {
            progressBar.showPlaying();
        }
        progressBar.requestLayout();
    }

    /**
     * Shrinks the selected tile, stops the active download for the current download type, clears
     * the clicked position and empties the bitmap cache. selectedPosition is kept, so selecting
     * that same position again does not re-run selectPosition.
     */
    public void cancelDownloads() {
        // 释放当前选择元素
        updateItemLayout(
                (SquareProgressBar) galleryView.findViewWithTag(selectedPosition), false, false, false);
        if (downloadTaskId != 0) {
            if (downloadType == 0) {
                FunSDK.CancelDownloadRecordImage(this.deviceSn, downloadTaskId);
            } else if (downloadType == 1) {
                CloudDirectory.StopDownloadThumbnail();
            }
            // Zeroing the id also makes OnFunSDKResult ignore completions from downloads still in
            // flight.
            downloadTaskId = 0;
        }
        clickedPosition = -1;
        // 清空缓冲中的bitmap
        clearCache();
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
        // Check states are discarded on every mode switch, so all tiles start unchecked.
        checkedStates.clear();
        this.notifyDataSetChanged();
    }

    /**
     * Returns the checked positions in ascending order, so {5:1, 2:1, 3:0} gives [2, 5].
     */
    public List getCheckedPositions() {
        List checkedPositions = new ArrayList();
        Iterator it = checkedStates.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            Integer position = (Integer) entry.getKey();
            Integer isChecked = (Integer) entry.getValue();

            if (isChecked == 1) {
                checkedPositions.add(position);
            }
        }
        Collections.sort(checkedPositions, new Comparator<Integer>() {
            @Override
            public int compare(Integer item1, Integer item2) {
                return item1 - item2;
            }
        });

        return checkedPositions;
    }

    /**
     * 去加载图片
     */
    public final void requestLoad(int position) {
        // Out-of-range positions are ignored, and the actual loading happens on the handler's
        // thread.
        if (position < 0 || position >= items.size()) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = 0;
        msg.arg1 = position;
        handler.sendMessage(msg);
    }

    public void update(String deviceSn) {
        this.deviceSn = deviceSn;
        this.notifyDataSetChanged();
    }

    public void releaseFunSdk() {
        if (funSdkHandle != 0) {
            FunSDK.UnRegUser(funSdkHandle);
        }
    }

    /**
     * Does nothing unless auto scroll is enabled. The window is centred on start: with
     * visibleCount 17, start 3 gives rangeStart -5, which is clamped to 0 with a count of 9
     * (positions 0 to 8), while start 20 gives rangeStart 12 with a count of 17 (positions 12 to
     * 28). The pool task reads these fields when it runs, so a later call can change them before
     * that happens.
     */
    public void preloadAround(int start) {
        if (!autoScrollEnabled) {
            return;
        }
        int boundLength = visibleCount;
        rangeStart = start - (boundLength / 2);
        if (rangeStart < 0) {
            rangeEnd = (boundLength / 2) + 1;
            rangeStart = 0;
        } else {
            rangeEnd = boundLength;
        }
        ThreadPoolManager.getInstance().execute(new Thread() {
            @Override
            public void run() {
                queueDownloads(rangeStart, rangeEnd);
                super.run();
            }
        });
    }

    public void setViewportWidth(int width) {
        // Counts the tiles that fit across the width and adds 10, so a width of 1080 gives 1080 /
        // 142 = 7, then 17.
        visibleCount = (width / itemWidth) + 10;
    }

    public void setDownloadType(int downloadType) {
        this.downloadType = downloadType;
    }
}
