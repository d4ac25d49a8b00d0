/*
 * Lists the files stored in the app's media folder and, on Android 10 (API 29) and later, resolves
 * a file shared to the app through a wrapped send or view intent. initData sets up the views and
 * the folder path, then runs handleIncomingIntent, and onNewIntent runs it again for each later
 * intent. A shared file that resolves to a path gets a success dialog, otherwise a failure dialog,
 * and each dialog leads through navigateToHome to the login or main screen. Rows can be deleted
 * from disk through the adapter callback, which keeps the list and the empty image in step.
 */
package com.sydevia.activity;

import app.adapter.RecordFileAdapter;

import com.sydevia.manager.DeviceManager;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import app.callback2.SizeCallback;

import com.sydevia.path.PathManager;

import app.util.FileUtils2;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.RecelveFile;
import com.lib.sdk.bean.StringUtils;
import com.mobile.base.BaseActivity;
import com.mobile.main.MyApplication;
import com.ui.controls.XTitleBar;
import com.sydevia.MainActivity;
import com.sydevia.activity.account.LoginPageActivity;
import com.sydevia.dialog.DialogHelper;

import java.io.File;
import java.util.ArrayList;

public class ReceiveFileActivity extends BaseActivity {

    /**
     * Folder whose files are listed; it is set from MyApplication.MEDIA_PATH in initData before
     * handleIncomingIntent reads it.
     */
    private String rootPath;

    private Context context;

    private ListView fileListView;

    private RecordFileAdapter fileAdapter;

    private ImageView emptyImage;

    /**
     * Backing list shared with fileAdapter; deletions remove from it and then notify the adapter,
     * so both show the same rows.
     */
    private ArrayList receivedFiles;

    private XTitleBar titleBar;

    /**
     * Path resolved from the last shared intent; it is reset to null for each handled intent, so a
     * failed resolve shows the failure dialog rather than an older path.
     */
    private String receivedPath;

    /**
     * Reads getIntent(), so when called from onNewIntent it must run after setIntent. Below
     * Android 10 only a version dialog is shown and the list is not loaded.
     */
    private void handleIncomingIntent() {
        Intent intent = getIntent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (intent != null) {
                // A missing extra counts as 0, so an intent without it is handled as a shared
                // file; any other value skips straight to listing.
                int receivedJumpFrom = intent.getIntExtra("receive_file_jump_from", 0);
                if (receivedJumpFrom == 0) {
                    receivedPath = null;
                    Intent receivedIntent = intent.getParcelableExtra("receive_file_intent");
                    if (receivedIntent != null) {
                        String action = receivedIntent.getAction();
                        if (!StringUtils.isStringNULL(action)) {
                            if (Intent.ACTION_SEND.equals(action)) {
                                // ACTION_SEND carries the file in EXTRA_STREAM, while ACTION_VIEW
                                // carries it as the intent data.
                                Uri uri = receivedIntent.getParcelableExtra(Intent.EXTRA_STREAM);
                                receivedPath = PathManager.getFilePath(this, uri);
                            } else if (Intent.ACTION_VIEW.equals(action)) {
                                String scheme = receivedIntent.getScheme();
                                // Plain file URIs can't be read, only content URIs are accepted
                                if ("file".equalsIgnoreCase(scheme)) {
                                    DialogHelper.showCancelableOkDialog(this, FunSDK.TS("TR_Receive_File_No_Permission_Tip"), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            navigateToHome();
                                        }
                                    }, false);
                                    // Returning here skips both result dialogs and the file list.
                                    return;
                                }
                                // Schemes other than file and content leave receivedPath null,
                                // which leads to the failure dialog.
                                if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                                    Uri uri = receivedIntent.getData();
                                    receivedPath = PathManager.getFilePath(this, uri);
                                }
                            }
                        }
                    }
                    // Success only means PathManager returned a non-empty path.
                    if (!TextUtils.isEmpty(receivedPath)) {
                        DialogHelper.showCancelableOkDialog(this, FunSDK.TS("TR_Receive_File_Success_Tip"), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                navigateToHome();
                            }
                        }, false);
                    } else {
                        DialogHelper.showCancelableOkDialog(this, FunSDK.TS("TR_Receive_File_Failed_Tip"), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                navigateToHome();
                            }
                        }, true);
                    }
                }
            }

            // Runs for any jump_from value, after the result dialog has been shown.
            receivedFiles = loadReceivedFiles(rootPath);
            if (receivedFiles.size() == 0) {
                fileListView.setVisibility(View.GONE);
                emptyImage.setVisibility(View.VISIBLE);
            } else {
                fileListView.setVisibility(View.VISIBLE);
                emptyImage.setVisibility(View.GONE);
            }
            fileAdapter = new RecordFileAdapter(this, receivedFiles);
            fileListView.setAdapter(fileAdapter);
            fileAdapter.setListener(new SizeCallback() {
                @Override
                public void onSize(int type, int position) {
                    // type 0 deletes the file at the given position
                    if (type == 0) {
                        // position indexes receivedFiles directly, so it must come from the
                        // adapter built on this same list.
                        RecelveFile file = (RecelveFile) receivedFiles.get(position);
                        if (file != null) {
                            FileUtils2.deleteFile(file.getFilePath());
                            // The entry is removed after the disk delete and the adapter
                            // refreshed; the empty image comes back once the last row is gone.
                            receivedFiles.remove(file);
                            fileAdapter.notifyDataSetChanged();
                            if (receivedFiles.size() == 0) {
                                fileListView.setVisibility(View.GONE);
                                emptyImage.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            });
        } else {
            DialogHelper.showCancelableOkDialog(this, FunSDK.TS("TR_Receive_File_Android_Version_Failed_Tips"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigateToHome();
                }
            }, true);
        }
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        return 0;
    }
    private void initViews() {
        fileListView = (ListView)findViewById(R.id.act_arl_listview);
       
        emptyImage = (ImageView)findViewById(R.id.act_arl_empty_image);
        titleBar = findViewById(R.id.act_arl_title_bar);
        titleBar.setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
    }

    /**
     * Builds one RecelveFile per regular file directly inside path, with name, full path and byte
     * length; subfolders are skipped. If path is not a readable directory, listFiles gives null,
     * the length access throws, and the catch returns the empty list.
     */
    private ArrayList loadReceivedFiles(String path) {
        ArrayList records = new ArrayList();
        try {
            File fileList = new File(path);
            File[] allFile = fileList.listFiles();
            for (int i = 0; i < allFile.length; i++) {
                if (allFile[i].isFile()) {
                    RecelveFile bean = new RecelveFile();
                    String fileName = allFile[i].getName();
                    String filePath = allFile[i].getPath();
                    long fileSize = allFile[i].length();
                    bean.setFilePath(filePath);
                    bean.setFileName(fileName);
                    bean.setFileSize(fileSize);
                    records.add(bean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return records;
    }

    /**
     * An empty stored user name leads to the login page, any other to the main screen; this screen
     * finishes in both cases.
     */
    private void navigateToHome() {
        String userName = DeviceManager.getInstance().getUserName();
        if (TextUtils.isEmpty(userName)) {
            startActivity(new Intent(this, LoginPageActivity.class));
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }

        finish();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so getIntent() inside handleIncomingIntent sees the new share
        // rather than the one the activity was started with.
        setIntent(intent);
        handleIncomingIntent();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_received_file_layout);
        // Must be set before handleIncomingIntent, which lists this folder; initViews must also
        // run first because the list views are used there.
        rootPath = MyApplication.MEDIA_PATH;
        context = this;
        initViews();
        handleIncomingIntent();
    }

    @Override
    public void onViewClicked(int id) {

    }
}
