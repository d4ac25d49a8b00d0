/*
 * Runs a file picker with one or two swipeable pages, each listing one storage root through its
 * own FileBrowserAdapter. The number of pages depends on the API level and on whether all-files
 * access is granted. onViewCreated runs initViews and then initData. initData reads the arguments,
 * builds the pages and titles, resolves the root paths, and then builds the pager and adapters;
 * setupViewPager depends on the results of the earlier steps. The title bar always shows the
 * current directory or the chosen file, and onConfirm hands that same text to the
 * PathSelectListener host. Moving into a directory (item click) or back up (title-bar left button)
 * updates the path field of the page whose list tag matches.
 */
package com.sydevia.fragment;

import app.adapter.FileBrowserAdapter;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lib.FunSDK;
import com.lib.sdk.bean.StringUtils;
import com.mobile.base.BaseListFragment;
import com.mobile.main.MyApplication;
import com.ui.controls.XTitleBar;
import com.sydevia.widget.FileManagerListLayout;
import com.sydevia.widget.IndicatorView;

import java.io.File;
import java.util.ArrayList;

public class FileManagerFragment extends BaseListFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * appStorageAdapter browses appStoragePath and externalStorageAdapter browses
     * externalStoragePath. Either one stays null when its page does not exist.
     */
    public FileBrowserAdapter appStorageAdapter = null, externalStorageAdapter = null;
    public String externalStoragePath = null;
    public String appStoragePath = null;
    /**
     * Required file ending for a selection. When StringUtils.isStringNULL accepts it, any file can
     * be picked.
     */
    public String fileSuffix;
    public XTitleBar titleBar;
    public Button confirmButton;

    public ViewPager viewPager;
    /**
     * Holds the translated page titles. Its size, 1 or 2, decides which paths and adapters are
     * used in setupViewPager, bindPageAdapter and the navigation handlers.
     */
    public ArrayList pageTitles;
    /**
     * Page views indexed by pager position. Each page's list is tagged with that same index.
     */
    public ArrayList<View> pageLayouts = new ArrayList<>();
    public IndicatorView indicator;
    /**
     * Set only when the attaching context implements PathSelectListener, and cleared in onDestroy.
     */
    public PathSelectListener pathListener;

    /**
     * cur_path seeds appStoragePath. On API 29 and above, initStoragePaths replaces it with
     * MyApplication.MEDIA_PATH.
     */
    public static FileManagerFragment newInstance(String curPath, String suffix) {
        Bundle args = new Bundle();
        args.putString("cur_path", curPath);
        args.putString("file_suffix", suffix);
        FileManagerFragment fileManagerFragment = new FileManagerFragment();
        fileManagerFragment.setArguments(args);
        return fileManagerFragment;
    }

    public final void goBack(View view) {
        getActivity().onBackPressed();
    }


    private void initData() {
        Bundle bundle = getArguments();
        appStoragePath = bundle.getString("cur_path");
        fileSuffix = bundle.getString("file_suffix");
        buildPageLayouts();
        initStoragePaths();
        setupViewPager();
        // Confirm starts enabled only when there is no suffix filter. With a filter, a matching
        // file must be picked before confirm is enabled.
        confirmButton.setEnabled(StringUtils.isStringNULL(fileSuffix));
    }

    private void setupViewPager() {
        // pageTitles is set by buildPageLayouts. Without it there are no pages to build adapters
        // for.
        if (pageTitles == null) {
            return;
        }
        FilePagerAdapter filePagerAdapter = new FilePagerAdapter();
        viewPager.setAdapter(filePagerAdapter);
        indicator.setupWithViewPager(viewPager);
        // A single page means app storage on API 29 and above, and external storage below it,
        // matching buildPageLayouts.
        if (pageTitles.size() == 1) {
            indicator.setVisibility(View.GONE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                appStorageAdapter = new FileBrowserAdapter(getContext(), appStoragePath);
                titleBar.setTitleText(appStoragePath);
            } else {
                externalStorageAdapter = new FileBrowserAdapter(getContext(), externalStoragePath);
                titleBar.setTitleText(externalStoragePath);
            }
        } else if (pageTitles.size() == 2) {
            indicator.setVisibility(View.VISIBLE);
            titleBar.setTitleText(externalStoragePath);
            externalStorageAdapter = new FileBrowserAdapter(getContext(), externalStoragePath);
            appStorageAdapter = new FileBrowserAdapter(getContext(), appStoragePath);
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                bindPageAdapter(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // ViewPager does not call onPageSelected for the page shown first, so page 0 is bound
        // directly.
        bindPageAdapter(0);
    }

    @Override
    public void onAttach(Context context) {
        if (context instanceof PathSelectListener) {
            pathListener = ((PathSelectListener) context);
        }
        super.onAttach(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        pathListener = null;
    }

    /**
     * Attaches the adapter that belongs to the page at this position, updates the title, and shows
     * the empty-tip image instead of the list when the adapter has no items. The adapter for the
     * page must already exist, because getAdapter() is read right after.
     */
    public final void bindPageAdapter(int position) {
        FileManagerListLayout fileManagerListLayout = (FileManagerListLayout) pageLayouts.get(position);
        ListView listView = fileManagerListLayout.getListView();
        ImageView imageView = fileManagerListLayout.getImageView();
        if (pageTitles != null && pageTitles.size() == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                titleBar.setTitleText(appStoragePath);
                listView.setAdapter(appStorageAdapter);
            } else {
                titleBar.setTitleText(externalStoragePath);
                listView.setAdapter(externalStorageAdapter);
            }
        } else if (pageTitles != null && pageTitles.size() == 2) {
            if (position == 0) {
                titleBar.setTitleText(externalStoragePath);
                listView.setAdapter(externalStorageAdapter);
            } else if (position == 1) {
                titleBar.setTitleText(appStoragePath);
                listView.setAdapter(appStorageAdapter);
            }
        }
        if (listView.getAdapter().getCount() == 0) {
            listView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resolves the storage roots with the same API-level branches as buildPageLayouts. Above API
     * 29 with all-files access, both roots are set. Otherwise only app storage (API 29 and above)
     * or only external storage (below API 29) is set, and the title shows it. Concatenating with
     * "" turns the File or path value into a String.
     */
    public final void initStoragePaths() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            if (Environment.isExternalStorageManager()) {
                externalStoragePath = "" + Environment.getExternalStorageDirectory();
                appStoragePath = "" + MyApplication.MEDIA_PATH;
            } else {
                appStoragePath = "" + MyApplication.MEDIA_PATH;
                titleBar.setTitleText(appStoragePath);
            }
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            appStoragePath = "" + MyApplication.MEDIA_PATH;
            titleBar.setTitleText(appStoragePath);
        } else {
            externalStoragePath = "" + Environment.getExternalStorageDirectory();
            titleBar.setTitleText(externalStoragePath);
        }
    }

    private void initViews(View root_view) {
        titleBar = root_view.findViewById(R.id.file_title_bar);
        titleBar.setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                refreshCurrentPageState();
            }
        });
        confirmButton = root_view.findViewById(R.id.btn_select);
        confirmButton.setOnClickListener(this);
        root_view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        viewPager = root_view.findViewById(R.id.view_pager);
        indicator = root_view.findViewById(R.id.indicator);
    }

    /**
     * Builds one page per storage root, in the order external first and then internal. Each page
     * gets a FileManagerListLayout whose list sends item clicks to this fragment and carries its
     * page index as its tag.
     */
    public final void buildPageLayouts() {
        pageTitles = new ArrayList();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            if (Environment.isExternalStorageManager()) {
                pageTitles.add(FunSDK.TS("TR_External_Storage"));
                pageTitles.add(FunSDK.TS("TR_Internal_Storage"));
            } else {
                pageTitles.add(FunSDK.TS("TR_Internal_Storage"));
            }
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            pageTitles.add(FunSDK.TS("TR_Internal_Storage"));
        } else {
            pageTitles.add(FunSDK.TS("TR_External_Storage"));
        }
        for (int i = 0; i < pageTitles.size(); i++) {
            FileManagerListLayout fileManagerListLayout = new FileManagerListLayout(getContext());
            fileManagerListLayout.getListView().setOnItemClickListener(this);
            // The tag is read back in onItemClick and refreshCurrentPageState to know which path
            // field to update.
            fileManagerListLayout.getListView().setTag(i);
            pageLayouts.add(fileManagerListLayout);
        }
    }

    /**
     * Moves the current page's adapter up to its parent directory and shows that path as the
     * title. Confirm is disabled because the title no longer names a selected file.
     */
    private void refreshCurrentPageState() {
        FileManagerListLayout cur_file_list_layout = ((FileManagerListLayout) viewPager.getChildAt(viewPager.getCurrentItem()));
        ListView curListView = cur_file_list_layout.getListView();
        FileBrowserAdapter fileBrowserAdapter = (FileBrowserAdapter) curListView.getAdapter();
        if (fileBrowserAdapter != null) {
            // goToParentDirectory returns the new directory path. When StringUtils.isStringNULL
            // accepts it, the title stays unchanged but the path field is still assigned that
            // value.
            String backPath = fileBrowserAdapter.goToParentDirectory();
            confirmButton.setEnabled(false);
            if (!StringUtils.isStringNULL(backPath)) {
                titleBar.setTitleText(backPath);
            }
            Object tager = curListView.getTag();
            if (tager instanceof Integer) {
                // Tag 1 updates appStoragePath; tag 0 updates appStoragePath when it is the only
                // page on API 29 and above, and externalStoragePath otherwise.
                if (((Integer) tager).intValue() == 1) {
                    appStoragePath = backPath;
                } else if (((Integer) tager).intValue() == 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && pageTitles.size() == 1) {
                        appStoragePath = backPath;
                    } else {
                        externalStoragePath = backPath;
                    }
                }
                ImageView tipImageView = cur_file_list_layout.getImageView();
                // After moving up, the list and the tip image swap depending on whether the new
                // directory has entries.
                if (fileBrowserAdapter.getCount() == 0) {
                    curListView.setVisibility(View.GONE);
                    tipImageView.setVisibility(View.VISIBLE);
                } else {
                    tipImageView.setVisibility(View.GONE);
                    curListView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Sends the title text, which is the last picked file or the current directory, to the
     * listener, then leaves through the back press.
     */
    public final void onConfirm(View view) {
        // confirm and go back
        if (pathListener != null) {
            pathListener.onPathSelected(titleBar.getTitleText());
        }
        goBack(view);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_file_manager, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Returning true consumes every touch that reaches the root, so touches do not fall
        // through to views behind this fragment.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // initViews must come first because initData writes to titleBar, confirmButton, viewPager
        // and indicator.
        initViews(view);
        initData();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_cancel:
                goBack(v);
                break;
            case R.id.btn_select:
                onConfirm(v);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each page's list has its own adapter, so the adapter is taken from the clicked list.
        FileBrowserAdapter fileBrowserAdapter = (FileBrowserAdapter) parent.getAdapter();
        String itemPath = fileBrowserAdapter.getFilePath(position);
        // An item with no path is ignored.
        if (StringUtils.isStringNULL(itemPath)) {
            return;
        }
        // A directory is entered and the selection is cleared. A file is selected only if it
        // passes the suffix check.
        File itemFile = new File(itemPath);
        if (itemFile.isDirectory()) {
            confirmButton.setEnabled(false);
            // enterDirectory returns the new directory path. The title, the path field and the tip
            // image are updated only when that path is non-empty.
            String backPath = fileBrowserAdapter.enterDirectory(position);
            if (!StringUtils.isStringNULL(backPath)) {
                titleBar.setTitleText(backPath);
                Object tager = parent.getTag();
                if (tager instanceof Integer) {
                    if (((Integer) tager).intValue() == 1) {
                        appStoragePath = backPath;
                    } else if (((Integer) tager).intValue() == 0) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && pageTitles.size() == 1) {
                            appStoragePath = backPath;
                        } else {
                            externalStoragePath = backPath;
                        }
                    }
                    // The tag doubles as the index into pageLayouts to find the page's tip image.
                    ImageView tipImageView = ((FileManagerListLayout) pageLayouts.get((Integer) tager)).getImageView();
                    if (fileBrowserAdapter.getCount() == 0) {
                        tipImageView.setVisibility(View.VISIBLE);
                    } else {
                        tipImageView.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            // select a file
            if (StringUtils.isStringNULL(fileSuffix) || itemPath.endsWith(fileSuffix)) {
                titleBar.setTitleText(itemPath);
                fileBrowserAdapter.setSelectedPosition(position);
                confirmButton.setEnabled(true);
            } else {
                Toast.makeText(getContext(), FunSDK.TS("TR_Local_Upgrade_Tip"), Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Serves the prebuilt pageLayouts views instead of creating new ones, so destroyItem only
     * detaches a view and it can be added again later.
     */
    public class FilePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageTitles == null ? 0 : pageTitles.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as the key, so the two must match by
            // identity.
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return (CharSequence) pageTitles.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = pageLayouts.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageLayouts.get(position));
        }

    }

    /**
     * Implemented by the host activity to receive the confirmed path.
     */
    public interface PathSelectListener {
        void onPathSelected(String path);
    }
}
