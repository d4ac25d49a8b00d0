/*
 * Lets the user share one device, whose id comes from the "devId" intent extra, with other
 * accounts and withdraw existing shares. A presenter runs the search, share, cancel and QR-code
 * requests and reports back through showDevList, showShareList, onShareDevResult,
 * onCancelShareResult and showQrCode. A loading dialog is shown before each request and dismissed
 * in those callbacks. The QR code can be saved to a file and shared after a storage permission is
 * granted. A layout block changes height with an animation; its target height is measured on first
 * window focus, and expand and collapse do nothing until then.
 */
package com.sydevia.activity.share.view;

import com.sydevia.manager.DeviceManager;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback2.BeanCallback;
import app.share2.ImageShareView;
import app.util.ShareHelper;
import app.util.ThumbnailUtil;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.sydevia.activity.share.data.MyShareUserInfoBean;
import com.lib.sdk.bean.SearchUserInfoBean;
import com.mobile.base.BasePermissionActivity;
import com.mobile.main.MyApplication;
import com.ui.controls.ListSelectItem;
import com.ui.controls.XTitleBar;
import com.sydevia.activity.share.adapter.MyShareUserListAdapter;
import com.sydevia.activity.share.adapter.UserQueryUserListAdapter;
import com.sydevia.dialog.DialogHelper;

import permission.PermissionResult;

import java.io.File;
import java.util.List;

import com.sydevia.activity.share.presenter.UserQueryPresenter;

public class UserQueryActivity extends BasePermissionActivity implements ImageShareView,
        UserQueryUserListAdapter.UserClickListener,
        MyShareUserListAdapter.ShareUserActionListener {

    /**
     * Holds the search results; tapping one asks to share the device with that user.
     */
    public UserQueryUserListAdapter userQueryAdapter;

    /**
     * Holds the users this device is already shared with; an item action asks to cancel that
     * share.
     */
    public MyShareUserListAdapter myShareUserAdapter;

    public UserQueryPresenter presenter;

    public XTitleBar titleBar;

    public EditText searchInput;

    public Button searchButton;

    public RecyclerView userQueryList;

    public RecyclerView myShareList;

    public FrameLayout fragmentContainer;

    public LinearLayout expandableLayout;

    public LinearLayout listContainer;

    public ListSelectItem expandItem;

    public ImageView qrImage;

    public LinearLayout qrCodeLayout;

    public LinearLayout headerLayout;
    /**
     * Zero until the first window focus, then half the header's height; while zero, expandList and
     * collapseList return at once.
     */
    public int collapsedHeight;

    /**
     * Null until showQrCode gets a non-null bitmap; the QR click handler shows a failure toast
     * while it is null.
     */
    public Bitmap qrBitmap;

    private void closePage() {
        finish();
    }

    private void onExpandClick(View view) {
        // The current state is read back from expandItem and compared with the same constants that
        // expandList and collapseList pass to setRightImage.
        if (expandItem.getRightValue() == EXPANDED) {
            collapseList();
        } else {
            expandList();
        }
    }

    // Starts expanded, then collapses after a second.
    public final void initExpandLayout() {
        // The block is sized to collapsedHeight at once; if it has no layout params, only the
        // layouts are requested again.
        RelativeLayout.LayoutParams linearLayoutParams = (RelativeLayout.LayoutParams)
                expandableLayout.getLayoutParams();
        if (linearLayoutParams != null) {
            linearLayoutParams.height = collapsedHeight;
        }

        expandableLayout.requestLayout();
        listContainer.requestLayout();
        expandItem.setRightImage(EXPANDED);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                collapseListStatic(UserQueryActivity.this);
            }
        }, 1 * 1000);

    }

    /**
     * Passed to expandItem.setRightImage and compared against getRightValue to track the current
     * state.
     */
    private static final int EXPANDED = 1;
    private static final int COLLAPSED = 0;


    public final void collapseList() {
        // Skips until the height is known and when already collapsed, so repeated calls (for
        // example from the scroll listener) start no second animation.
        if (collapsedHeight == 0 || expandItem.getRightValue() == COLLAPSED) {
            return;
        }
        LinearLayoutManager lm = (LinearLayoutManager) userQueryList.getLayoutManager();
        float currHeight = expandItem.getHeight();
        // Animates from collapsedHeight up to expandItem's current height; expandList runs the
        // same range in the other direction.
        ValueAnimator heightAnim = ValueAnimator.ofFloat(collapsedHeight, currHeight);
        heightAnim.addUpdateListener(animation -> updateCollapseHeight(lm, animation));
        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(300);
        animSet.setInterpolator(new LinearInterpolator());
        animSet.play(heightAnim);
        animSet.start();
        // The state flips at once, not when the animation ends, so a call made during the 300 ms
        // animation returns early.
        expandItem.setRightImage(COLLAPSED);
    }

    /**
     * Used by the delayed Runnable and the scroll listener to call collapseList on the given
     * activity.
     */
    public static void collapseListStatic(UserQueryActivity activity) {
        activity.collapseList();
    }

    /**
     * Called on each animation frame: it scrolls the last visible row by the height change, then
     * applies the new height. For example, with height 200 and animated value 180.7, the offset is
     * 200 - 180.7 = 19.3, cast to 19, and the new height is 180.
     */
    public final void updateCollapseHeight(LinearLayoutManager lm, ValueAnimator animation) {
        float height = (float) animation.getAnimatedValue();
        RelativeLayout.LayoutParams linearLayoutParams = (RelativeLayout.LayoutParams)
                expandableLayout.getLayoutParams();
        if (linearLayoutParams != null) {
            int position = lm.findLastVisibleItemPosition();
            lm.scrollToPositionWithOffset(position, (int) (linearLayoutParams.height - height));
            linearLayoutParams.height = (int) (height);
        }

        expandableLayout.requestLayout();
        listContainer.requestLayout();
    }

    public final void updateExpandHeight(LinearLayoutManager lm, ValueAnimator animation) {
        float height = (float) animation.getAnimatedValue();
        RelativeLayout.LayoutParams linearLayoutParams = (RelativeLayout.LayoutParams)
                expandableLayout.getLayoutParams();
        if (linearLayoutParams != null) {
            int position = lm.findLastVisibleItemPosition();
            // The offset is taken before the height is overwritten, so it is always old height
            // minus new height.
            lm.scrollToPositionWithOffset(position, (int) (linearLayoutParams.height - height));
            linearLayoutParams.height = (int) (height);
        }

        expandableLayout.requestLayout();
        listContainer.requestLayout();
    }
    /**
     * Gives the presenter's view interface the activity itself as context.
     */
    @Override
    public Context getContext() {
        return this;
    }

    private void initViews() {
        titleBar = (XTitleBar) findViewById(R.id.title_bar_res_0x7f0b095a);
        searchInput = (EditText) findViewById(R.id.edit_login_user);
        searchButton = (Button) findViewById(R.id.bt_search);
        userQueryList = (RecyclerView) findViewById(R.id.user_query_list);
        myShareList = (RecyclerView) findViewById(R.id.myshare_list);
        fragmentContainer = (FrameLayout) findViewById(R.id.divide_s1_fragment);

        expandableLayout = (LinearLayout) findViewById(R.id.expand_layout_id);
        listContainer = (LinearLayout) findViewById(R.id.list_container);
        expandItem = (ListSelectItem) findViewById(R.id.expand);
        qrImage = (ImageView) findViewById(R.id.full_qr_code);
        qrCodeLayout = findViewById(R.id.qr_code_layout);
        headerLayout = (LinearLayout) findViewById(R.id.header_id);
    }

    private void initData() {
        Intent intent = getIntent();
        // Without an intent the screen closes before the presenter exists, which is why onDestroy
        // checks presenter for null.
        if (intent == null) {
            finish();
            return;
        }
        // getStringExtra returns null when the extra is missing, and that null is passed on to the
        // presenter unchanged.
        String devId = intent.getStringExtra("devId");
        presenter = new UserQueryPresenter(UserQueryActivity.this);
        presenter.setDevId(devId);

        userQueryAdapter = new UserQueryUserListAdapter(this);
        userQueryList.setLayoutManager(new LinearLayoutManager(this));
        userQueryList.setAdapter(userQueryAdapter);

        myShareUserAdapter = new MyShareUserListAdapter(this);
        myShareList.setLayoutManager(new LinearLayoutManager(this));
        myShareList.setAdapter(myShareUserAdapter);

        // Dismissed in showDevList when the share list arrives.
        getLoadingDialog().show();
        presenter.searchUsersByShareThisDev();

        // The QR code is requested in parallel; showQrCode also dismisses the loading dialog.
        presenter.getDevShareQrCode(this);
    }

    private void bindListeners() {
        final UserQueryActivity activity = this;

        titleBar.setLeftClick(() -> {
            closePage();
        });
        searchButton.setOnClickListener(this);

        // Starting to drag the search results collapses the block to give the list more room.
        userQueryList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        collapseListStatic(UserQueryActivity.this);
                        break;
                }
            }
        });

        expandItem.setOnClickListener(view -> activity.onExpandClick(view));

        // Stores the bitmap with DeviceManager and writes it under PATH_PHOTO. From Android 13
        // (TIRAMISU) it asks for READ_MEDIA_IMAGES, and below that for WRITE_EXTERNAL_STORAGE. The
        // file is shared only when the result reports granted. A missing bitmap or a failed save
        // shows the share-failure toast instead.
        qrCodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (qrBitmap != null) {
                    DeviceManager.getInstance().setQrCodeBitmap(qrBitmap);
                    String filePath = MyApplication.PATH_PHOTO + File.separator + "devShareQrCode.png";
                    if (ThumbnailUtil.saveBitmapAsJpeg(qrBitmap, filePath)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            UserQueryActivity.this.requestPermissionsWithCallback(
                                    FunSDK.TS("TR_No_Permission_READ_MEDIA_STORAGE"),
                                    new BeanCallback() {
                                        @Override
                                        public void onBean(PermissionResult result) {
                                            if (result != null && result.granted && result.granted) {
                                                ShareHelper.getInstance(UserQueryActivity.this).shareFile(filePath);
                                            }
                                        }
                                    },
                                    new String[]{Manifest.permission.READ_MEDIA_IMAGES});
                        } else {
                            UserQueryActivity.this.requestPermissionsWithCallback(
                                    FunSDK.TS("No_Permission_WRITE_EXTERNAL_STORAGE"),
                                    new BeanCallback() {
                                        @Override
                                        public void onBean(PermissionResult result) {
                                            if (result != null && result.granted) {
                                                ShareHelper.getInstance(UserQueryActivity.this).shareFile(filePath);
                                            }
                                        }
                                    },
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                        }
                    } else {
                        Toast.makeText(UserQueryActivity.this, FunSDK.TS("TR_Share_F"), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(UserQueryActivity.this, FunSDK.TS("TR_Share_F"), Toast.LENGTH_LONG).show();

                }
            }
        });
    }

    @Override
    public void showDevList(List result) {
        getLoadingDialog().dismiss();
        if (result == null || result.isEmpty()) {
            setVisibilityById(R.id.hint, View.VISIBLE);
        } else {
            setVisibilityById(R.id.hint, View.GONE);
        }
        // Expanding after each reload keeps the share list in view.
        expandList();
        myShareUserAdapter.setItems(result);
    }

    @Override
    public void showShareList(List result) {
        getLoadingDialog().dismiss();
        if (result == null || result.isEmpty()) {
            Toast.makeText(this, FunSDK.TS("TR_Search_User_Empty"), Toast.LENGTH_LONG).show();
        }
        userQueryAdapter.setItems(result);
    }

    @Override
    public void onUserItemClick(int position, SearchUserInfoBean userInfo) {
        // Nothing is shared until the dialog's confirm button is pressed; the null argument gives
        // the other button no extra action.
        if (userInfo != null) {
            DialogHelper.showTwoButtonDialog(this, FunSDK.TS("TR_Is_Sure_To_Share"),
                    v -> confirmShareUser(userInfo, v),
                    null);
        }
    }

    @Override
    public void onShareItemAction(int position, MyShareUserInfoBean info) {
        if (info != null) {
            DialogHelper.showTwoButtonDialog(this, FunSDK.TS("TR_Is_Sure_To_Cancel_Share"),
                    v -> cancelShare(info, v),
                    null);
        }
    }

    /**
     * On success the search results are cleared and the share list is reloaded; showDevList then
     * closes the loading dialog. On failure no reload follows, so the dialog is dismissed here.
     */
    @Override
    public void onShareDevResult(boolean isShared) {
        if (isShared) {
            Toast.makeText(this, FunSDK.TS("TR_Share_S"), Toast.LENGTH_LONG).show();
            userQueryAdapter.clearItems();
            presenter.searchUsersByShareThisDev();
        } else {
            getLoadingDialog().dismiss();
            Toast.makeText(this, FunSDK.TS("TR_Share_F"), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same as onShareDevResult: a reload keeps the dialog open, and a failure dismisses it here.
     */
    @Override
    public void onCancelShareResult(boolean isCancel) {
        if (isCancel) {
            Toast.makeText(this, FunSDK.TS("TR_Cancel_Share_S"), Toast.LENGTH_LONG).show();
            presenter.searchUsersByShareThisDev();
        } else {
            Toast.makeText(this, FunSDK.TS("TR_Cancel_Share_F"), Toast.LENGTH_LONG).show();
            getLoadingDialog().dismiss();
        }
        // Runs in both branches, before the reloaded list arrives.
        myShareUserAdapter.notifyDataSetChanged();
    }

    @Override
    public void onViewClicked(int id) {
        switch (id) {
            case R.id.bt_search:
                getLoadingDialog().show();
                presenter.userQuery(searchInput.getText().toString().trim());
                break;
        }
    }

    public final void confirmShareUser(SearchUserInfoBean userInfo, View v) {
        // Closed by onShareDevResult on failure, or by showDevList after the reload that follows
        // success.
        getLoadingDialog().show();
        presenter.shareDev(userInfo);
    }

    public final void cancelShare(MyShareUserInfoBean shareInfo, View v) {
        // Closed by onCancelShareResult on failure, or by showDevList after the reload.
        getLoadingDialog().show();
        presenter.cancelShare(shareInfo);
    }

    public final void expandList() {
        // Mirrors collapseList: returns early before measurement or when already expanded, and
        // otherwise animates from expandItem's height to collapsedHeight.
        if (collapsedHeight == 0 || expandItem.getRightValue() == EXPANDED) {
            return;
        }
        LinearLayoutManager lm = (LinearLayoutManager) userQueryList.getLayoutManager();
        float currHeight = expandItem.getHeight();
        ValueAnimator heightAnim = ValueAnimator.ofFloat(currHeight, collapsedHeight);
        heightAnim.addUpdateListener(animation -> updateExpandHeight(lm, animation));
        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(300);
        animSet.setInterpolator(new LinearInterpolator());
        animSet.play(heightAnim);
        animSet.start();
        expandItem.setRightImage(EXPANDED);
    }

    @Override
    public void onPermissionGranted(PermissionResult result) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when initData finished the activity early because it had no intent.
        if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    public void onPermissionDialogResult(boolean goToSettings, PermissionResult result) {

    }

    @Override
    public void onPermissionPermanentlyDenied(PermissionResult result) {

    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent ex) {
        return 0;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The header has no height before layout, so it is measured on the first focus. With a 240
        // px header, collapsedHeight becomes 120. Once it is non-zero, later focus changes skip
        // this step.
        if (hasFocus && collapsedHeight == 0) {
            collapsedHeight = headerLayout.getHeight() / 2;
            initExpandLayout();
        }
    }

    @Override
    public void initData(Bundle bundle) {
        // The views must be looked up before bindListeners and initData use them.
        setContentView(R.layout.user_query_layout);
        initViews();
        bindListeners();
        initData();
    }

    @Override
    public void showQrCode(Bitmap bitmap) {
        // Also closes the loading dialog for a null bitmap; in that case the previous qrBitmap
        // stays.
        getLoadingDialog().dismiss();
        if (bitmap != null) {
            qrBitmap = bitmap;
            qrImage.setImageBitmap(bitmap);
        }

    }


}
