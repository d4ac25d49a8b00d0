/*
 * Lets the user browse local storage in a list and return a chosen path to the caller. The intent
 * supplies an optional start path ("cur_path") and required suffix ("file_suffix"), and
 * FileBrowserAdapter fills the list. Tapping a row or the title bar's left control moves through
 * the tree. After each move the title bar shows the current path and the OK button is enabled or
 * disabled. OK returns the title text as "save_path"; cancel just finishes.
 */
package com.sydevia.activity.localset;

import app.adapter.FileBrowserAdapter;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.lib.sdk.bean.StringUtils;
import com.ui.controls.XTitleBar;

import java.io.File;

import app.util.StatusBarHelper;

public class FileManagerActivity extends ListActivity
{
    /**
     * Starting directory; only read when the adapter is built, later paths live in the title bar.
     */
    public String currentPath = null;
    public FileBrowserAdapter fileAdapter = null;
    public XTitleBar titleBar;
    public Button okButton;
    public String fileSuffix;

    /**
     * Static entry used by the title bar's left-click listener so the anonymous class can reach
     * the instance method.
     */
    public static void refresh(FileManagerActivity activity) {
        activity.updatePathDisplay();
    }

    /**
     * Asks the adapter for its path after goToParentDirectory; a null or empty result leaves the
     * title and OK state unchanged.
     */
    public final void updatePathDisplay() {
        String cur_path = fileAdapter.goToParentDirectory();
        if (!StringUtils.isStringNULL(cur_path)) {
            File file = new File(cur_path);
            titleBar.setTitleText(cur_path);
            // OK is allowed only when no suffix is required, or the path is a non-directory ending
            // in the suffix. With suffix ".mp4", "/sdcard/a.mp4" enables it and "/sdcard/DCIM"
            // disables it.
            if (!StringUtils.isStringNULL(fileSuffix) && (!cur_path.endsWith(fileSuffix) || file.isDirectory())) {
                okButton.setEnabled(false);
            } else {
                okButton.setEnabled(true);
            }
        }
    }

    /**
     * Status bar styling failures are printed and ignored, so the screen still opens.
     */
    public void setupStorage() {
        try {
            StatusBarHelper.setStatusBarDarkModeActivity(this, true);
            StatusBarHelper.makeActivityStatusBarTransparent(this);
            StatusBarHelper.adjustActivityForStatusBar(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void initFromIntent() {
        Intent intent = getIntent();
        currentPath = intent.getStringExtra("cur_path");
        fileSuffix = intent.getStringExtra("file_suffix");

        // Without a "cur_path" extra the browser starts at the external storage root.
        if (currentPath == null) {
            currentPath = "" + Environment.getExternalStorageDirectory();
        }
        // Before any navigation, OK starts enabled only when no suffix filter is set, so any
        // location can be confirmed.
        okButton.setEnabled(StringUtils.isStringNULL(fileSuffix));
        titleBar.setTitleText(currentPath);
        fileAdapter = new FileBrowserAdapter(this, currentPath);
    }

    public void onCancel(View view) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131428023);
        setupStorage();
        titleBar = (XTitleBar) findViewById(2131233918);
        titleBar.setTitleText("" + Environment.getExternalStorageDirectory());
        titleBar.setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                refresh(FileManagerActivity.this);
            }
        });
        okButton = (Button) findViewById(2131233939);
        // Must run after titleBar and okButton are looked up, since it writes to both, and before
        // setListAdapter, which needs fileAdapter.
        initFromIntent();
        setListAdapter(fileAdapter);
    }

    @Override
    public void onListItemClick(ListView listview, View convertview, int index, long id)
    {
        super.onListItemClick(listview, convertview, index, id);
        // The adapter resolves the tapped row to a path; the same suffix rule as updatePathDisplay
        // then decides the OK state.
        String dir_path = fileAdapter.enterDirectory(index);
        if (!StringUtils.isStringNULL(dir_path)) {
            File file = new File(dir_path);
            titleBar.setTitleText(dir_path);
            if (!StringUtils.isStringNULL(fileSuffix) && (!dir_path.endsWith(fileSuffix) || file.isDirectory())) {
                okButton.setEnabled(false);
            } else {
                okButton.setEnabled(true);
            }
        }
    }

    public void onOk(View view) {
        Intent intent = new Intent();
        // The title text is the source of the returned path, so it must always hold the last
        // navigated path.
        intent.putExtra("save_path", titleBar.getTitleText());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
