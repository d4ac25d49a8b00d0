/*
 * Shows download tasks for recorded files as swipeable rows, each with a progress bar, a start
 * date, a start time with file size, and an action button whose text and look follow the task's
 * numeric state. Binding checks whether each task's file is on disk and corrects the task's state
 * before drawing. refreshItemProgress lets a caller redraw one row in place by finding its views
 * through per-position tags instead of rebinding. Taps on the row, the delete button and the
 * action button all reach one ViewClickCallback, with the position read back from the text after
 * the tag's underscore. A scroll listener keeps the first visible position and a visible count in
 * fields.
 */
package com.sydevia.adapter;

import common.CommonUtils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.collection.LruCache;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lib.FunSDK;
import com.lib.sdk.struct.H264_DVR_FILE_DATA;
import com.ui.controls.ButtonCheck;
import com.sydevia.data.DownloadInfo;
import com.ui.swipemenulib.SwipeMenuLayout;
import com.sydevia.widget.SwipeMenuRecyclerView;

import java.util.List;

import app.util.FileUtils2;

import app.callback2.ViewClickCallback;

public class DownloadTaskAdapter extends RecyclerView.Adapter<DownloadTaskAdapter.ViewHolder> implements
        View.OnClickListener, View.OnLongClickListener, ButtonCheck.ButtonClickListener {
    /**
     * Elements are cast to DownloadInfo whenever a row is bound or refreshed, so every entry must
     * be one; a null list counts as empty.
     */
    public List items;
    public Activity activity;
    public RecyclerView recyclerView;
    public LayoutInflater inflater;
    /**
     * Measured in kilobytes, the same unit as the budget set in initialize().
     */
    public LruCache bitmapCache;

    // 点击回调事件
    public ViewClickCallback itemClickListener;

    // 限制onScrolled被调用次数
    public boolean pendingUpdate = true;

    // 第一个可视化的View所在的位置，即Holder在list中的位置
    public int firstVisiblePosition;

    // 可视的总数量
    public int visibleItemCount;

    public int thumbSize; // 图标尺寸

    /**
     * Long side of the thumbnail: thumbSize divided by 0.618, truncated to an int.
     */
    public int thumbLength;

    public LinearLayoutManager layoutManager;

    /**
     * 构造方法
     * @param recyclerView
     */
    public DownloadTaskAdapter(Activity activity, List list, RecyclerView recyclerView, LinearLayoutManager layoutManager) {
        this.activity = activity;
        this.items = list;
        this.recyclerView = recyclerView;
        this.layoutManager = layoutManager;
        this.inflater = LayoutInflater.from(activity);

        // Runs last because it reads activity, recyclerView and layoutManager, all assigned above.
        initialize();
    }

    /**
     * 初始化
     */
    private void initialize() {
        thumbSize = (int) CommonUtils.dp2px(activity, 80.0F);
        // Example: if dp2px gives 160, thumbLength is (int) (160 / 0.618) = 258.
        thumbLength = (int) (thumbSize / 0.618F);

        // maxMemory() is in bytes, so dividing by 1024 gives kilobytes, the unit sizeOf also
        // returns. The cache may therefore hold about a third of the heap limit: a 256 MB limit
        // gives maxMem 262144 and maxCache 87381.
        int maxMem = (int) (Runtime.getRuntime().maxMemory() / 1024);
        int maxCache = maxMem / 3; // 最大允许内存/3

        // 图片缓存池
        bitmapCache = new LruCache<Object, Bitmap>(maxCache) {
            @Override
            public int sizeOf(Object object, Bitmap value) {
                // Weighs each bitmap in whole kilobytes, rounded down: 800 row bytes times 100
                // rows gives 80000 / 1024 = 78.
                return value.getRowBytes() * value.getHeight() / 1024;
            }
        };

        // Field initializers run before the constructor body, so scrollListener is already built
        // here. Calling onScrollStateChanged by hand fills both position fields before any scroll.
        // If nothing is laid out yet, both finder calls return NO_POSITION (-1), so
        // visibleItemCount becomes 0.
        recyclerView.addOnScrollListener(scrollListener);
        scrollListener.onScrollStateChanged(recyclerView,
                RecyclerView.SCROLL_STATE_IDLE);
    }


    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            // Last minus first, so rows 3 to 7 on screen give 4.
            visibleItemCount = layoutManager.findLastVisibleItemPosition() - firstVisiblePosition;
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // pendingUpdate starts true and is cleared only here, so this block runs on the first
            // scroll of a non-empty list. After that, the fields change only in
            // onScrollStateChanged.
            if (pendingUpdate && getItemCount() > 0) {
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                visibleItemCount = layoutManager.findLastVisibleItemPosition() - firstVisiblePosition;
                pendingUpdate = false;
            }
        }
    };

    // item点击事件
    public void setItemClickListener(ViewClickCallback itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = this.inflater.inflate(R.layout.device_item_downloadtask, parent, false);
        // Listeners are attached once per holder and do not capture a position. They read it from
        // the tags that onBindViewHolder rewrites each time the holder is reused.
        ViewHolder holder = new ViewHolder(itemView);

        // 添加点击监听事件
        holder.itemView.setOnClickListener(this);
        holder.itemView.setOnLongClickListener(this);

        // Both casts require the layout root to be a SwipeMenuLayout and the constructor's
        // RecyclerView to be a SwipeMenuRecyclerView; otherwise they throw ClassCastException. The
        // row borrows the list's open and close interpolators.
        SwipeMenuLayout swipeLayout = (SwipeMenuLayout) holder.itemView;
        swipeLayout.setOpenInterpolator(((SwipeMenuRecyclerView)recyclerView).getOpenInterpolator());
        swipeLayout.setCloseInterpolator(((SwipeMenuRecyclerView)recyclerView).getCloseInterpolator());
        swipeLayout.setSwipeEnable(true);

        // 删除按钮监听
        holder.deleteButton.setOnClickListener(this);
        holder.actionButton.setOnButtonClick(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // 设置tag和text
        holder.itemView.setTag("itemView_" + position);
        // Tags are the only link from a view back to its row. onClick and onButtonClick split them
        // at '_' and parse the second part, and refreshItemProgress looks them up by exact text.
        // The prefixes and the separator must stay in step with those methods.
        holder.thumbnail.setTag("ImageView" + position);
        holder.deleteButton.setTag("btDelete_" + position);
        holder.deleteButton.setText(FunSDK.TS("Delete"));

        holder.progressBar.setTag("pbDownload_" + position);

        holder.actionButton.setTag("btnDownload_" + position);
        // Default text. updateActionButton leaves the text alone for states it does not list, so
        // those rows keep showing this.
        holder.actionButton.setBottomText(FunSDK.TS("Waiting"));

        DownloadInfo downloadInfo = (DownloadInfo) items.get(position);

        // 本地录像文件存在
        if (FileUtils2.isFileExist(downloadInfo.getFileName())) {
            // A file already on disk forces state 3, which is shown with the play text, and full
            // progress. A task in state 3 whose file is gone becomes 6, which is shown as a file
            // error. Other states pass through, and any change is written into the DownloadInfo
            // itself.
            downloadInfo.setDownloadState(3);
            downloadInfo.setProgress(100);
        } else if (downloadInfo.getDownloadState() == 3) {
            downloadInfo.setDownloadState(6);
        }

        holder.progressBar.setProgress(downloadInfo.getProgress());
        updateActionButton(holder.actionButton, downloadInfo.getDownloadState());

        // getObj() must hold an H264_DVR_FILE_DATA, or this cast throws.
        H264_DVR_FILE_DATA fileData = (H264_DVR_FILE_DATA) downloadInfo.getObj();
        // 日期
        holder.dateText.setText(fileData.getStartDate());
        // 时间和大小
        holder.sizeText.setText(fileData.getStartTimeOfDay() + "  " + CommonUtils.formatFileSize(fileData.st_1_size));
    }

    // child item点击事件
    @Override
    public void onClick(View view) {
        if (itemClickListener != null) {
            // Example: the tag "btDelete_4" splits into "btDelete" and "4", so index 4 is
            // reported. A tag without '_' would make parts[1] throw
            // ArrayIndexOutOfBoundsException.
            String[] parts = (view.getTag().toString()).split("_");
            String idxStr = parts[1];
            if (idxStr != null) {
                int idx = Integer.parseInt(idxStr);
                itemClickListener.onViewClick(view, idx);
            }
        }
    }

    // child item点击事件
    @Override
    public boolean onLongClick(View view) {
        // Returning false leaves the long press unconsumed, so the view's default handling goes
        // on.
        return false;
    }

    /** ButtonClick回调 */
    @Override
    public boolean onButtonClick(ButtonCheck button, boolean focus) {
        if (itemClickListener != null) {
            String[] parts = (button.getTag().toString()).split("_");
            // Same parsing as onClick: "btnDownload_2" gives index 2.
            int idx = Integer.parseInt(parts[1]);
            itemClickListener.onViewClick(button, idx);
        }

        return false;
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    /**
     * 刷新选中item的进度
     * @param itemPosition
     */
    public void refreshItemProgress(int itemPosition) {
        // Only a null list is guarded; a position outside the list throws from get().
        if (items == null) {
            return;
        }

        DownloadInfo downloadInfo = (DownloadInfo) items.get(itemPosition);
        // Updates the bar without rebinding. States -1 and 4 empty it, 2 copies the model's
        // progress, and 3 fills it. Any other state leaves the bar as it is.
        switch (downloadInfo.getDownloadState()) {
            case -1:
            case 4:
                // findViewWithTag returns null when no view under the list carries this tag, such
                // as when the row is not on screen, so each lookup is checked.
                ProgressBar pbDownload = (ProgressBar)recyclerView.findViewWithTag("pbDownload_" + itemPosition);
                if (pbDownload != null) {
                    pbDownload.setProgress(0);
                }
                break;
            case 2:
                ProgressBar pbDownload2 = (ProgressBar)recyclerView.findViewWithTag("pbDownload_" + itemPosition);
                if (pbDownload2 != null) {
                    pbDownload2.setProgress(downloadInfo.getProgress());
                }
                break;
            case 3:
                ProgressBar pbDownload3 = (ProgressBar)recyclerView.findViewWithTag("pbDownload_" + itemPosition);
                if (pbDownload3 != null) {
                    pbDownload3.setProgress(100);
                    // The model is set to 100 only when the bar was found.
                    downloadInfo.setProgress(100);
                }
                break;
        }

        // The button is refreshed for every state, including those the switch skips.
        ButtonCheck actionButton = (ButtonCheck) recyclerView.findViewWithTag("btnDownload_" + itemPosition);
        if (actionButton != null) {
            updateActionButton(actionButton, downloadInfo.getDownloadState());
        }
    }

    /**
     * Maps a download state to the button's text, value and background. The background and value
     * are cleared first, so a recycled holder or a restarted row keeps no look of its last state.
     * States 1 and 2 then set only the text, and unlisted states keep the text it had.
     */
    public final void updateActionButton(ButtonCheck actionButton, int state) {
        actionButton.setBackgroundResource(0);
        actionButton.setBtnValue(0);
        switch (state) {
            case 7:
                actionButton.setBottomText(FunSDK.TS("Download_Failure"));
                actionButton.setBackgroundResource(R.drawable.down_after);
                break;
            case -1:
            case 0:
            case 5:
                actionButton.setBottomText(FunSDK.TS("Waiting"));
                actionButton.setBtnValue(0);
                break;
            case 1:
            case 2:
                actionButton.setBottomText(FunSDK.TS("Downloading"));
                break;
            case 3:
                actionButton.setBottomText(FunSDK.TS("play"));
                actionButton.setBtnValue(1);
                break;
            case 4:
                actionButton.setBottomText(FunSDK.TS("wnd_download"));
                actionButton.setBackgroundResource(R.drawable.down_after);
                break;
            case 6:
                actionButton.setBottomText(FunSDK.TS("File_Error"));
                actionButton.setBackgroundResource(R.drawable.down_after);
                break;
        }
    }

    /**
     * ViewHolder
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail; // 预览图

        // 右侧菜单
        public TextView deleteButton;// 删除按钮

        public ProgressBar progressBar; // 进度条

        public TextView dateText;// 日期

        public TextView sizeText; // 文件大小

        public ButtonCheck actionButton; // 右侧菜单-进度按钮

        /**
         * Looks up the child views once per holder, so binding only touches these fields. Each id
         * must exist in device_item_downloadtask.
         */
        public ViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.device_item_download_task_thumb);

            deleteButton = (TextView) view.findViewById(R.id.menu_delete);
            progressBar = (ProgressBar) view.findViewById(R.id.device_item_download_task_seekbar);
            dateText = (TextView) view.findViewById(R.id.device_item_download_task_date);
            sizeText = (TextView) view.findViewById(R.id.device_item_download_task_file_info);
            actionButton = (ButtonCheck) view.findViewById(R.id.deivce_item_download_task_action);
        }
    }
}
