/*
 * Shows locally stored photos and recordings as two swipeable pages of three-column grids, each
 * page backed by its own LocalMediaRecyclerAdapter. On every resume, loadMedia scans the photo and
 * video directories on an IO thread, zips both result lists and fills the adapters on the main
 * thread. A long press or the title bar's right button enters edit mode, which swaps the host
 * activity's tab bar for a bottom bar of delete, cancel, select-all and share buttons. Those
 * buttons act on whichever adapter getCurrentAdapter picks from the visible page. Listeners set on
 * the shared EventDispatcher add newly reported files to the matching grid, and a restore row
 * copies media from an older location and then rescans.
 */
package com.sydevia.fragment.mediafragment;

import media.MediaItem;
import media.PicItem;

import common.ActionGuard;
import common.CommonUtils;
import com.sydevia.path.PathManager;
import app.util.EventDispatcher;
import app.util.FileUtils2;
import app.util.ShareHelper;
import app.callback2.BeanCallback;
import permission.PermissionResult;
import common.AppContext;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lib.FunSDK;
import com.lib.sdk.struct.SDK_FishEyeFrame;
import com.lib.sdk.struct.SDK_FishEyeFrameSW;
import com.mobile.base.BasePermissionFragment;
import com.mobile.main.MyApplication;
import com.ui.controls.ButtonCheck;
import com.ui.controls.ListSelectItem;
import com.ui.controls.XTitleBar;
import com.sydevia.MainActivity;
import com.sydevia.R;
import com.sydevia.activity.localset.LocalImageShowActivity;
import com.sydevia.activity.localset.LocalVideoActivity;
import com.sydevia.dialog.DialogHelper;
import com.sydevia.fragment.mediafragment.timeheaderrecycler.LocalMediaRecyclerAdapter;
import com.sydevia.fragment.mediafragment.timeheaderrecycler.MediaRecyclerAdapter;
import com.sydevia.widget.IndicatorView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Receives the edit bar's ButtonCheck clicks and the title bar's right-icon click; both act on the
 * adapter of the page currently shown.
 */
public class MediaFragment extends BasePermissionFragment implements ButtonCheck.ButtonClickListener, XTitleBar.OnRightClickListener {
    public View rootView;
    public XTitleBar titleBar;
    public IndicatorView indicatorView;
    public ViewPager viewPager;
    public RecyclerView pictureRecycler;
    public LocalMediaRecyclerAdapter pictureAdapter;
    public RecyclerView videoRecycler;
    public LocalMediaRecyclerAdapter videoAdapter;
    /**
     * Reset to true each time edit mode is entered, so the first select-all press after that
     * checks every item and the next one unchecks them.
     */
    public boolean editMode = true;  // 全选按钮下一次点击时的选中值
    public RelativeLayout editLayout;
    public ButtonCheck deleteButton;
    public ButtonCheck cancelButton;
    public ButtonCheck selectAllButton;
    public ButtonCheck shareButton;
    public ListSelectItem restoreItem; // 恢复数据
    public ImageView pictureEmptyView;
    public ImageView videoEmptyView;
    /**
     * Obtained from EventDispatcher.getInstance; initScanListeners sets its first and second
     * listeners to feed new files into the grids.
     */
    public EventDispatcher mediaScanner;

    // 初始化viewPager相关数据
    private void initViewPager() {

        // Both pages come from the same layout; page 0 holds pictures and page 1 videos, and
        // getCurrentAdapter, onButtonClick, the page listener and getPageTitle all depend on that
        // index order.
        List<View> viewList = new ArrayList<>();

        View picturePage = LayoutInflater.from(getContext()).inflate(R.layout.page_recyclerview, viewPager, false);
        pictureRecycler = picturePage.findViewById(R.id.item_recycler);
        pictureEmptyView = picturePage.findViewById(R.id.iv_empty_content);
        GridLayoutManager pictureLayoutManager = new GridLayoutManager(getContext(), 3);
        pictureRecycler.setLayoutManager(pictureLayoutManager);
        // Splits the width left after padding on both sides into three columns, e.g. a 1080 px
        // screen with 12 px start padding gives (1080 - 24) / 3 = 352 px; integer division drops
        // any remainder.
        int itemWidth = (screenWidth - pictureRecycler.getPaddingStart() * 2) / 3;
        // Starts with an empty list; loadMedia fills it once the scan finishes.
        pictureAdapter = new LocalMediaRecyclerAdapter(getActivity(), new ArrayList<>(), itemWidth);
        pictureRecycler.setAdapter(pictureAdapter);
        // Both grids share one listener, which uses getCurrentAdapter to find the adapter it
        // should act on.
        pictureAdapter.setItemListener(itemClickListener);
        viewList.add(picturePage);

        View videoPage = LayoutInflater.from(getContext()).inflate(R.layout.page_recyclerview, viewPager, false);
        videoRecycler = videoPage.findViewById(R.id.item_recycler);
        videoEmptyView = videoPage.findViewById(R.id.iv_empty_content);
        GridLayoutManager videoLayoutManager = new GridLayoutManager(getContext(), 3);
        videoRecycler.setLayoutManager(videoLayoutManager);
        int itemWidth1 = (screenWidth - videoRecycler.getPaddingStart() * 2) / 3;
        videoAdapter = new LocalMediaRecyclerAdapter(getActivity(), new ArrayList<>(), itemWidth1);
        videoRecycler.setAdapter(videoAdapter);
        videoAdapter.setItemListener(itemClickListener);
        viewList.add(videoPage);

        viewPager.setAdapter(new SimpleViewPagerAdapter(viewList));
        indicatorView.setupWithViewPager(viewPager);
        // Leaves edit mode on both grids once a drag that began on one page ends on another, so no
        // selection carries over between pages.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            public int scrollStartPage;
            public int selectedPage;

            @Override
            public void onPageScrollStateChanged(int state) {
                // scrollStartPage is recorded only when a drag begins, but the comparison below
                // runs on every state change. Swiping from page 0 to 1 records 0, onPageSelected
                // then sets selectedPage to 1, and at the next state change 0 != 1 exits edit
                // mode.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    scrollStartPage = viewPager.getCurrentItem();
                }
                if (scrollStartPage != selectedPage) {
                    // Checked first because setEditMode(false) also shows the tab bar and hides
                    // the edit bar, which should only happen for a grid that is actually in edit
                    // mode.
                    if (pictureAdapter.isEditMode()) {
                        // 切换页面时先退出编辑模式，不记录前一页选中的item
                        setEditMode(pictureAdapter, false);
                    }
                    if (videoAdapter.isEditMode()) {
                        setEditMode(videoAdapter, false);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                selectedPage = position;
            }
        });
    }

    // 设置Item点击事件
    public MediaRecyclerAdapter.ItemClickListener itemClickListener = new MediaRecyclerAdapter.ItemClickListener() {
        @Override
        public void onItemLongClick(View view, MediaItem item, int pos, boolean isEdit) {
            // From browse mode a long press enters edit mode on the visible page. From edit mode
            // it leaves it, yet the pressed item is still marked checked below.
            setEditMode(getCurrentAdapter(), !isEdit);
            // 标记该项为选中
            ((PicItem) item).checked = true;
            // Refreshes only the pressed cell so its checked state is drawn.
            getCurrentAdapter().notifyItemChanged(pos);
        }

        @Override
        public void onItemClick(View view, MediaItem item, int pos, boolean isEdit) {
            // While editing, a tap opens no viewer.
            if (isEdit) {
                return;
            }
            // Skips the tap whenever ActionGuard's count for this activity and view hash is above
            // one.
            if (ActionGuard.getInstance().getClickCount(getActivity(), view.hashCode()) > 1) {
                return;
            }
            String path = item.getPath();
            try {
                // The checks run in order. MP4 goes to the video player only if its size is above
                // zero. .fvideo, .fyuv and JPGs with readable fisheye EXIF also go to the player.
                // Any other JPG goes to the image viewer, and any other suffix opens nothing.
                if (path.endsWith(".mp4")) { //播放本地视频
                    if (FileUtils2.getFileSize(path) > 0) {
                        Intent intent = new Intent(getActivity(), LocalVideoActivity.class);
                        intent.putExtra("filePaths", new String[]{path});
                        startActivity(intent);
                    } else {
                        Toast.makeText(getActivity().getApplicationContext(), FunSDK.TS("File_Not_Exist"), Toast.LENGTH_SHORT).show();
                    }
                } else if (path.endsWith(".fvideo") || path.endsWith(".fyuv")
                        || (path.endsWith(".jpg") && FunSDK.JPGHead_Read_Exif(path) != null)) { // 播放鱼眼录像或鱼眼图片
                    // A JPG reaches this branch when JPGHead_Read_Exif returns non-null for it, so
                    // the player shows it instead of the plain image viewer.
                    Intent intent = new Intent(getActivity(), LocalVideoActivity.class);
                    intent.putExtra("filePaths", new String[]{path});
                    startActivity(intent);
                } else if (path.endsWith(".jpg")) {
                    Intent showIntent = new Intent(getContext(), LocalImageShowActivity.class);
                    // The extra keys must match what LocalImageShowActivity reads, so they are
                    // kept exactly as spelled.
                    showIntent.putExtra("iamgePath", path);
                    showIntent.putExtra("isShowSave", false);
                    startActivity(showIntent);
                }
            } catch (Exception e) {
                // Any exception from the size or EXIF reads or from starting the activity is
                // printed and the tap is dropped.
                e.printStackTrace();
            }
        }
    };

    @Override
    public boolean onButtonClick(ButtonCheck v, boolean isChecked) {
        // Every edit-bar button acts on the visible page's adapter; getCurrentAdapter throws for
        // an index other than 0 or 1.
        LocalMediaRecyclerAdapter adapter = getCurrentAdapter();
        switch (v.getId()) {
            case R.id.btn_cancel: // 退出编辑模式
                setEditMode(adapter, false);
                break;
            case R.id.btn_delete: {
                // With nothing selected, nothing is deleted; only a toast is shown.
                if (adapter.getSelectedItems().size() <= 0) {
                    Toast.makeText(activity, FunSDK.TS("delete_failed_no_item_checked"), Toast.LENGTH_SHORT).show();
                } else {
                    // Each selected file is deleted from disk by path before the entries are
                    // removed from the grid.
                    for (int i = 0; i < adapter.getSelectedItems().size(); i++) {
                        FileUtils2.deleteFile(((MediaItem) adapter.getSelectedItems().get(i)).getPath());
                    }
                    adapter.removeItems(adapter.getSelectedItems());
                    // Exiting edit mode here also restores the tab bar and hides the edit bar.
                    setEditMode(adapter, false);
                }
                // 如果Adapter中的数据全部删除后，需要展示空提示
                if (adapter.getItemCount() <= 0) {
                    if (viewPager.getCurrentItem() == 0) {
                        pictureEmptyView.setVisibility(View.VISIBLE);
                        pictureRecycler.setVisibility(View.GONE);
                    } else if (viewPager.getCurrentItem() == 1) {
                        videoEmptyView.setVisibility(View.VISIBLE);
                        videoRecycler.setVisibility(View.GONE);
                    }
                }
            }
            break;
            case R.id.btn_all_selected:
                // Applies the stored value and then flips it. Right after entering edit mode, the
                // first press checks all (true) and leaves false, and the second press unchecks
                // all.
                adapter.setAllChecked(editMode);
                editMode = !editMode;
                break;
            case R.id.btn_share: {
                // Paths are copied into a local list so the permission callback shares the
                // selection as it was when the button was pressed.
                List<String> tempSelectedItems = new ArrayList<>();
                for (int i = 0; i < adapter.getSelectedItems().size(); i++) {
                    tempSelectedItems.add(((MediaItem) adapter.getSelectedItems().get(i)).getPath());
                }
                if (tempSelectedItems.size() <= 0) {
                    Toast.makeText(activity, FunSDK.TS("share_tip"), Toast.LENGTH_SHORT).show();
                } else {
                    // From API 33 the check is for READ_MEDIA_IMAGES; below it, for
                    // WRITE_EXTERNAL_STORAGE. The two callbacks otherwise behave the same.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        checkAndRequestPermissions(FunSDK.TS("TR_No_Permission_READ_MEDIA_STORAGE"), new BeanCallback() {
                            @Override
                            public void onBean(PermissionResult result) {
                                if (result != null && result.granted && result.granted) {
                                    // The page is read when the permission result arrives, not
                                    // when the button was pressed.
                                    if (viewPager.getCurrentItem() == 0) { // 分享图片
                                        ShareHelper.getInstance(activity).shareFiles(tempSelectedItems);
                                    } else if (viewPager.getCurrentItem() == 1) { // 分享视频
                                        // The video page shares one file at a time; with more than
                                        // one selected only a toast appears. In both video cases
                                        // edit mode then ends, while the picture page stays in
                                        // edit mode after sharing.
                                        if (tempSelectedItems.size() > 1) {
                                            Toast.makeText(activity, FunSDK.TS("share_video_tip"), Toast.LENGTH_SHORT).show();
                                        } else {
                                            ShareHelper.getInstance(activity).shareVideo(tempSelectedItems.get(0));
                                        }
                                        // 退出编辑模式
                                        setEditMode(adapter, false);
                                    }
                                }
                            }
                        }, Manifest.permission.READ_MEDIA_IMAGES);
                    } else {
                        checkAndRequestPermissions(FunSDK.TS("No_Permission_WRITE_EXTERNAL_STORAGE"), new BeanCallback() {
                            @Override
                            public void onBean(PermissionResult result) {
                                if (result != null && result.granted) {
                                    if (viewPager.getCurrentItem() == 0) { // 分享图片
                                        ShareHelper.getInstance(activity).shareFiles(tempSelectedItems);
                                    } else if (viewPager.getCurrentItem() == 1) { // 分享视频
                                        if (tempSelectedItems.size() > 1) {
                                            Toast.makeText(activity, FunSDK.TS("share_video_tip"), Toast.LENGTH_SHORT).show();
                                        } else {
                                            ShareHelper.getInstance(activity).shareVideo(tempSelectedItems.get(0));
                                        }
                                        // 退出编辑模式
                                        setEditMode(adapter, false);
                                    }
                                }
                            }
                        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                }
                break;
            }
            default: {
            }
        }
        return false;
    }

    // 切换编辑模式，同时隐藏/显示MainActivity的TabBar
    public final void setEditMode(LocalMediaRecyclerAdapter adapter, boolean edit) {
        if (adapter != null) {
            adapter.setEditMode(edit);
        }
        if (edit) {
            ((MainActivity) activity).hideTabBar();
            editLayout.setVisibility(View.VISIBLE);
            // The edit bar animates in only when shown; hiding it is immediate.
            Animation anim = AnimationUtils.loadAnimation(activity, R.anim.tab_in);
            editLayout.startAnimation(anim);
            // Resets the select-all toggle so that its next press checks everything; leaving edit
            // mode does not touch it.
            editMode = true;
            // The right title-bar button shows value 1 in edit mode and 0 otherwise.
            titleBar.setRightBtnValue(1);
        } else {
            ((MainActivity) activity).showTabBar();
            editLayout.setVisibility(View.GONE);
            titleBar.setRightBtnValue(0);
        }
    }

    // 加载本地媒体文件(图片和视频)
    public final void loadMedia() {
        // The loading indicator is hidden from onNext, from onError and again from onComplete, so
        // a successful scan hides it twice.
        AppContext.showLoading();
        long startTime = System.currentTimeMillis();
        // Suffixes are matched with endsWith on the full path. .fyuv files are picked up from the
        // photo directory as well as the video one, and getMediaItem flags them as video either
        // way.
        Observable<List<MediaItem>> pictureObservable =
                scanMediaFiles(MyApplication.PATH_PHOTO, "jpg", "fyuv");
        Observable<List<MediaItem>> videoObservable =
                scanMediaFiles(MyApplication.PATH_VIDEO, "mp4", "fvideo", "fyuv");
        // zip emits once both lists arrive. Both sources observe on the main thread, so apply runs
        // there and can touch views directly.
        Observable.zip(pictureObservable, videoObservable, new BiFunction<List<MediaItem>, List<MediaItem>, Object>() {
            @Override
            public Object apply(List<MediaItem> mediaItemList, List<MediaItem> mediaItems2) {
                long endTime = System.currentTimeMillis();
                Log.d("devlog", "从文件夹读取文件耗时 = " + (endTime - startTime) + ";文件总数 = " + (mediaItemList.size() + mediaItems2.size()));
                // An empty list shows the empty view; the adapter keeps whatever items it had
                // before.
                if (mediaItemList.isEmpty()) {
                    pictureEmptyView.setVisibility(View.VISIBLE);
                    pictureRecycler.setVisibility(View.GONE);
                } else {
                    pictureAdapter.setItems(mediaItemList);
                    pictureRecycler.setVisibility(View.VISIBLE);
                    pictureEmptyView.setVisibility(View.GONE);
                }

                if (mediaItems2.isEmpty()) {
                    videoEmptyView.setVisibility(View.VISIBLE);
                    videoRecycler.setVisibility(View.GONE);
                } else {
                    // Drops duplicate recordings. "a.mp4" and "a_thumb.mp4" both map to "a.mp4",
                    // so whichever the directory listing returns first stays and the later one is
                    // removed from mediaItems2.
                    List<String> temp = new ArrayList<>();
                    Iterator<MediaItem> it = mediaItems2.iterator();
                    while (it.hasNext()) {
                        MediaItem item = it.next();
                        String videoName = item.getPath();
                        if (videoName.endsWith("_thumb.mp4")) { // 如果视频文件是“_thumb.mp4”后缀，需要将其替换为“.mp4”后缀
                            videoName = videoName.replace("_thumb.mp4", ".mp4");
                        }
                        // contains is a linear search, so this pass grows quadratically with the
                        // number of recordings.
                        if (!temp.contains(videoName)) {
                            temp.add(videoName);
                        } else {
                            it.remove();
                        }
                    }

                    // The list is handed over here; the grids redraw only when onNext calls
                    // notifyDataSetChanged.
                    videoAdapter.setItems(mediaItems2);
                    videoEmptyView.setVisibility(View.GONE);
                    videoRecycler.setVisibility(View.VISIBLE);
                }

                // The return value only triggers onNext; its content is never read.
                return 1;
            }
        }).subscribe(new Observer<Object>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                pictureAdapter.notifyDataSetChanged();
                videoAdapter.notifyDataSetChanged();
                long endTime = System.currentTimeMillis();
                Log.d("devlog", "总耗时 = " + (endTime - startTime));
                AppContext.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                AppContext.hideLoading();
            }

            @Override
            public void onComplete() {
                AppContext.hideLoading();
            }
        });
    }

    @Override
    public void onRightClick() {
        // Toggles edit mode for the visible page only.
        setEditMode(getCurrentAdapter(), !getCurrentAdapter().isEditMode());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rescans both directories every time the fragment resumes, including on return from the
        // viewers.
        loadMedia();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_media, container, false);
        // initViews runs first because initScanListeners uses restoreItem, and it also builds the
        // pager and adapters that the listeners touch.
        initViews(rootView);
        initScanListeners();
        return rootView;
    }

    private void initScanListeners() {
        // The second listener feeds the picture grid and the first feeds the video grid; the event
        // type is ignored by both.
        mediaScanner = EventDispatcher.getInstance();
        mediaScanner.setSecondListener(new EventDispatcher.SecondListener() {
            @Override
            public void onSecondEvent(int type, String path) {
                // The null checks let events that arrive before the grids exist skip the view
                // work. The empty view is changed only when the grid exists.
                if (pictureRecycler != null) {
                    pictureRecycler.setVisibility(View.VISIBLE);
                    pictureEmptyView.setVisibility(View.GONE);
                    pictureRecycler.smoothScrollToPosition(0);
                }
                if (pictureAdapter != null) {
                    // Builds the item through getMediaItem so its video and fisheye flags match
                    // items from a full scan.
                    pictureAdapter.addItem(getMediaItem(path));
                }
            }
        });
        mediaScanner.setFirstListener(new EventDispatcher.FirstListener() {
            @Override
            public void onFirstEvent(int type, String path) {
                if (videoRecycler != null) {
                    videoRecycler.setVisibility(View.VISIBLE);
                    videoEmptyView.setVisibility(View.GONE);
                    videoRecycler.smoothScrollToPosition(0);
                }
                if (videoAdapter != null) {
                    videoAdapter.addItem(getMediaItem(path));
                }
            }
        });
        // The restore row is shown only while PathManager reports files left to restore.
        if (PathManager.getInstance(getContext()).isHaveFilesNeedRestore(getContext())) {
            restoreItem.setVisibility(View.VISIBLE);
        } else {
            restoreItem.setVisibility(View.GONE);
        }
    }

    public final void initViews(View myView) {
        titleBar = myView.findViewById(R.id.mtb_media);
        // Below API 35 the title bar is padded by the status bar height; from API 35 it is left
        // unpadded.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            titleBar.setPadding(0, CommonUtils.getStatusBarHeight(activity), 0, 0);
        }
        indicatorView = myView.findViewById(R.id.indicator_media);
        viewPager = myView.findViewById(R.id.vp_media);
        restoreItem = myView.findViewById(R.id.lsi_move);
        editLayout = myView.findViewById(R.id.rl_media_edit_bottom);
        deleteButton = myView.findViewById(R.id.btn_delete);
        cancelButton = myView.findViewById(R.id.btn_cancel);
        selectAllButton = myView.findViewById(R.id.btn_all_selected);
        shareButton = myView.findViewById(R.id.btn_share);
        deleteButton.setOnButtonClick(this);
        cancelButton.setOnButtonClick(this);
        selectAllButton.setOnButtonClick(this);
        shareButton.setOnButtonClick(this);
        titleBar.setRightIvClick(this);
        // Asks for confirmation; the cancel button gets no listener. On confirm, media is copied
        // from the old location.
        restoreItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showConfirmCancelDialog(
                        MediaFragment.this.getContext(),
                        FunSDK.TS("TR_Have_Files_Need_Restore_Tips"),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                PathManager.getInstance(MediaFragment.this.getContext()).copyMediaFilesFromOldPath(MediaFragment.this.getContext(), new PathManager.OnCopyFilesListener() {
                                    @Override
                                    public void onCompleted(boolean success) {
                                        // The row is hidden only on success, but the directories
                                        // are rescanned either way.
                                        if (success) {
                                            restoreItem.setVisibility(View.GONE);
                                        }
                                        loadMedia();    // 重新扫描
                                    }
                                });
                            }
                        },
                        null
                );
            }
        });
        // Runs last, because it needs viewPager and indicatorView found above.
        initViewPager();
    }

    /**
     * Maps page 0 to pictureAdapter and page 1 to videoAdapter. Any other index throws, so callers
     * never get null.
     */
    public final LocalMediaRecyclerAdapter getCurrentAdapter() {
        int currentIndex = viewPager.getCurrentItem();
        LocalMediaRecyclerAdapter adapter = null;
        if (currentIndex == 0) { //picture
            adapter = pictureAdapter;
        } else if (currentIndex == 1) {
            adapter = videoAdapter;
        } else {
            String msg = "???当前viewPager index = " + currentIndex;
            throw new RuntimeException(msg);
        }
        return adapter;
    }

    // 扫描指定路径下面指定后缀文件：Observable用法
    public final Observable<List<MediaItem>> scanMediaFiles(String directoryPath, String... suffixes) {
        // A null path or a missing directory yields one empty list, so the zip in loadMedia still
        // emits and the empty views appear.
        if (directoryPath == null) {
            return Observable.just(new ArrayList<>());
        }
        File file = new File(directoryPath);
        if (!file.exists()) { // 文件夹不存在时返回空列表
            return Observable.just(new ArrayList<>());
        } else { // 扫描文件夹file中指定类型的媒体文件
            return Observable
                    .just(file)
                    /* 过滤不是文件夹 且 没有文件的 路径 */
                    .filter(new Predicate<File>() {
                        public boolean isNonEmptyDirectory(File f) {
                            boolean is = false;
                            if (f != null) {
                                File[] tempFiles = f.listFiles();
                                if (f.isDirectory() && tempFiles != null && tempFiles.length > 0) {
                                    is = true;
                                }
                            }
                            return is;
                        }

                        @Override
                        public boolean test(File f) {
                            return isNonEmptyDirectory(f);
                        }
                    })
                    .flatMap(new Function<File, ObservableSource<File>>() {
                        public ObservableSource<File> listChildren(File file) {
                            // Emits only the directory's direct children; subdirectories are not
                            // searched, and the isFile check below drops them.
                            return Observable.fromArray(file.listFiles());
                        }

                        @Override
                        public ObservableSource<File> apply(File file) {
                            return listChildren(file);
                        }
                    })
                    /* 只保留指定后缀的文件 */
                    .filter(new Predicate<File>() {
                        public boolean matchesSuffix(File f) {
                            boolean matches = false;
                            if (f != null && f.isFile()) {
                                String fpath = f.getPath();
                                // Stops at the first suffix that matches; entries that are not
                                // plain files never match.
                                for (int i = 0; i < suffixes.length; i++) {
                                    if (fpath != null && fpath.endsWith(suffixes[i])) {
                                        matches = true;
                                        break;
                                    }
                                }
                            }
                            return matches;
                        }

                        @Override
                        public boolean test(File f) {
                            return matchesSuffix(f);
                        }
                    })
                    .map(new Function<File, MediaItem>() {
                        public MediaItem toMediaItem(File file) {
                            return getMediaItem(file.getPath());
                        }

                        @Override
                        public MediaItem apply(File file) {
                            return toMediaItem(file);
                        }
                    })
                    .toList()
                    .subscribeOn(Schedulers.io())//指定 subscribe() 所发生的线程，
                    .observeOn(AndroidSchedulers.mainThread())// 观察 onNext()、onComplete()、onError()在UI线程
                    .toObservable();
        }
    }

    /**
     * Builds the grid model for any path. isVideo is true only for .mp4, .fyuv and .fvideo, so
     * "clip.fyuv" is a video even when it comes from the photo directory.
     */
    public final PicItem getMediaItem(String path) {
        PicItem item = new PicItem(path);
        item.setMode(0);
        // The EXIF header is read for every path, videos included; only an SDK_FishEyeFrameSW
        // result marks the item as fisheye.
        SDK_FishEyeFrame exif = FunSDK.JPGHead_Read_Exif(item.getPath()); // 需要知道图片是否是鱼眼图片
        item.isVideo = false;
        if (item.getPath().endsWith(".mp4") || item.getPath().endsWith(".fyuv") || item.getPath().endsWith(".fvideo")) {
            item.isVideo = true;
        }
        item.isFisheye = false;
        if (exif != null && exif instanceof SDK_FishEyeFrameSW) {
            item.isFisheye = true;
        }
        return item;
    }

    /**
     * Serves a fixed list of pre-built page views, and each view is also its own page key, which
     * is why isViewFromObject compares by identity.
     */
    public class SimpleViewPagerAdapter extends PagerAdapter {
        public List<View> pages;

        public SimpleViewPagerAdapter(List<View> pages) {
            this.pages = pages;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is only detached from the container; it stays in pages so instantiateItem
            // can add the same instance again.
            container.removeView(pages.get(position));
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow the page order set in initViewPager: pictures first, then recordings.
            switch (position) {
                case 0:
                    return FunSDK.TS("Pictures");
                case 1:
                    return FunSDK.TS("Records");
                default:
                    return super.getPageTitle(position);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup parent, int position) {
            parent.addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object arg1) {
            return view == arg1;
        }
    }
}
