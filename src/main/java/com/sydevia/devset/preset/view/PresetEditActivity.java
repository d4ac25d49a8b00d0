/*
 * Edits one preset: the preset bean, a smart type and a rename flag arrive as intent extras, and
 * the finished edit goes back to the caller as an activity result. Renaming, picking a snapshot
 * image and choosing a linked sensor all change the same preset bean in place. The title bar's
 * right button hands that bean to the presenter to apply it. A smart type of 0 or 1 picks the
 * presenter; the presenter loads the alarm sensors and reports back through the LinkView callbacks
 * (onSensorsLoaded, removePreset, updatePreset, onFailed). initData must read the extras and build
 * the image options before initViews runs, because initViews reads the preset name and loads its
 * image.
 */
package com.sydevia.devset.preset.view;

import alarm.dialog.RenameDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import app.preset.PresetLinkPresenter;
import app.preset.SensorAlarmController;
import common.CommonUtils;
import util.ImagePicker;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import app.contract.LinkPresenter;
import app.contract.LinkView;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.PresetBean;
import com.lib.sdk.bean.SensorDevCfgList;
import com.mobile.base.BaseActivity;
import com.mobile.main.MyApplication;
import com.ui.controls.ListSelectItem;
import com.ui.controls.XTitleBar;
import com.sydevia.devset.preset.Adapter.SensorRecycAdapter;
import com.sydevia.dialog.DialogHelper;

import common.AppContext;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * UI层——编辑预置点
 */
public class PresetEditActivity extends BaseActivity implements LinkView {
    public XTitleBar titleBar;
    public ListSelectItem nameItem;
    public ListSelectItem imageItem;
    public ListSelectItem sensorItem;
    public RecyclerView sensorList;
    public Button deleteButton;

    public RenameDialog renameDialog;

    public PresetBean preset;
    public LinkPresenter presenter;

    /**
     * Defaults to -1 when the extra is missing. A value of 0 or 1 selects a presenter, and any
     * negative value hides the sensor rows and turns toggleSensorList into a no-op.
     */
    public int smartType;
    public boolean supportSetName;
    /**
     * Set true in onResume and false in onPause, and returned by isActive, so the presenter can
     * tell whether this screen is in the foreground.
     */
    public boolean resumed;

    public DisplayImageOptions imageOptions;
    /**
     * Gets the destination path from copyImage as soon as the copy starts, before the image file
     * has been written.
     */
    public String selectedImagePath;

    /**
     * Opens the editor with request code 240. The editor replies with result 241 plus
     * DELETE_PRESET_ID, or 242 plus UPDATE_PRESET_BEAN. These extra keys must match the ones read
     * in initData.
     */
    public static void start(Activity context, PresetBean preset, int smartType, boolean supportSetName) {
        Intent intent = new Intent(context, PresetEditActivity.class);
        intent.putExtra("PRESET_BEAN", preset);
        intent.putExtra("SMART_TYPE", smartType);
        intent.putExtra("SUPPORT_SET_NAME", supportSetName);
        context.startActivityForResult(intent, 240);
    }

    /**
     * Needs preset and imageOptions to be set already, which initData does before calling this.
     */
    private void initViews() {
        titleBar = findViewById(R.id.preset_edit_titleBar);
        nameItem = findViewById(R.id.preset_edit_name);
        imageItem = findViewById(R.id.preset_edit_image);
        sensorItem = findViewById(R.id.preset_edit_sensor);
        sensorList = findViewById(R.id.preset_edit_sensors);
        deleteButton = findViewById(R.id.preset_edit_button);

        nameItem.setOnClickListener(this);
        imageItem.setOnClickListener(this);
        sensorItem.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        titleBar.setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        titleBar.setRightTvClick(new XTitleBar.OnRightClickListener() {
            @Override
            public void onRightClick() {
                // The presenter is null for smart types other than 0 and 1, so this button then
                // does nothing.
                if (presenter != null) {
                    presenter.applyPreset(preset, supportSetName);
                }
            }
        });

        if (supportSetName) {
            nameItem.setVisibility(View.VISIBLE);
        }
        titleBar.setTitleText(preset.name);
        nameItem.setRightText(preset.name);
        imageItem.setOnRightClick(new ListSelectItem.OnItemRightClickListener() {
            @Override
            public void onItemRightClick(ListSelectItem item, View rightItem) {
                pickImage();
            }
        });
        sensorItem.setOnRightClick(new ListSelectItem.OnItemRightClickListener() {
            @Override
            public void onItemRightClick(ListSelectItem item, View rightItem) {
                toggleSensorList();
            }
        });

        // Shows the saved snapshot, or the default drawable if the stored path is empty or the
        // file is missing.
        loadImage(preset.imgPath);
    }

    // 名称为空时沿用原名称，最长保留16个字符
    public final String clampName(String inputName) {
        // TextUtils.isEmpty treats null the same as "", so a cancelled entry keeps the old name. A
        // 20-character input such as "ABCDEFGHIJKLMNOPQRST" is cut to "ABCDEFGHIJKLMNOP".
        String name = TextUtils.isEmpty(inputName) ? preset.name : inputName;
        return name.length() > 16 ? name.substring(0, 16) : name;
    }

    // 删除预置点
    public void showDeleteDialog() {
        DialogHelper.showConfirmDialog(this, FunSDK.TS("make_sure_delet_preset"), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (presenter != null) {
                    // Only the presenter acts here. The removePreset callback later closes the
                    // screen with the deletion result.
                    presenter.clearPreset(preset.presetId);
                }
            }
        }, null);
    }

    // 修改预置点名称
    public void showRenameDialog() {
        renameDialog = new RenameDialog(this, preset.name, FunSDK.TS("general_modify") + FunSDK.TS("preset_name"));
        renameDialog.setResultCallback(new RenameDialog.NameCallback() {
            @Override
            public void onNameEntered(String name) {
                // Only the bean in memory and the two labels change. Nothing reaches the device
                // until the right title button applies the preset.
                String newName = clampName(name);
                preset.name = newName;
                titleBar.setTitleText(preset.name);
                nameItem.setRightText(preset.name);
            }
        });
        renameDialog.showDialog();
    }

    public final String createImagePath() {
        String dir = MyApplication.PATH_PHOTO_TEMP;
        // A timestamp to the second with the current epoch milliseconds added after it, so images
        // picked within the same second still get different file names.
        String timestamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + System.currentTimeMillis();
        return dir + File.separator + timestamp + ".jpg";
    }

    public final void initImageOptions() {
        // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888. The same placeholder is
        // used while loading and when loading fails.
        imageOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.snapshot_default_bg).showImageOnFail(R.drawable.snapshot_default_bg).build();
    }

    // 设置预置点图片
    public void pickImage() {
        launchImagePicker();
    }

    public final void launchImagePicker() {
        // Request code 244 must match the check in onActivityResult.
        ImagePicker.launch(this, 244);
    }

    public final void saveBitmap(Bitmap bitmap, String path) {
        File file = new File(path);
        if (file.exists()) file.delete();

        // Try-with-resources closes the stream. Write errors are only printed, and loadImage then
        // falls back to the default drawable because the file does not exist.
        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            // JPEG at quality 60 keeps the stored snapshot small.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fileOutputStream);
            fileOutputStream.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the new path at once, while decoding and saving happen later in the loader callback.
     * preset.imgPath changes only when that callback runs, so applying the preset before then
     * keeps the old image path.
     */
    public final String copyImage(String sourcePath) {
        final String newPath = createImagePath();
        // The target size of 160x90 dp (16:9) limits the decoded bitmap before it is saved.
        ImageLoader.getInstance().loadImage(ImageDownloader.Scheme.FILE.wrap(sourcePath), new ImageSize(CommonUtils.dp2px(this, 160), CommonUtils.dp2px(this, 90)), imageOptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                saveBitmap(loadedImage, newPath);
                loadImage(newPath);
                preset.imgPath = newPath;
            }
        });

        return newPath;
    }

    public final void loadImage(String path) {
        String uri;
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            uri = ImageDownloader.Scheme.FILE.wrap(path);
        } else {
            uri = "drawable://2131166315";
        }

        // Decodes a 48x27 dp thumbnail, also 16:9, for the image row.
        ImageLoader.getInstance().loadImage(uri, new ImageSize(CommonUtils.dp2px(this, 48), CommonUtils.dp2px(this, 27)), imageOptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                // Guards against a null bitmap so the current thumbnail is kept.
                if (loadedImage != null) {
                    imageItem.setRightImage(loadedImage);
                }
            }
        });
    }

    // 预置点更关联的报警列表
    public void toggleSensorList() {
        // Negative smart types have no sensor list.
        if (smartType < 0) {
            return;
        }

        // Flips the list between shown and gone, and updates the row's right-hand indicator to
        // match.
        if (sensorList.getVisibility() == View.VISIBLE) {
            sensorList.setVisibility(View.GONE);
            sensorItem.setRightImage(1);
        } else {
            sensorList.setVisibility(View.VISIBLE);
            sensorItem.setRightImage(0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results are used only when the request is 244 and the user confirmed.
        if (requestCode == 244 && resultCode == RESULT_OK) {
            String path = ImagePicker.getPath(this, data);
            // A URI that ImagePicker cannot turn into a path is ignored.
            if (path != null) {
                selectedImagePath = copyImage(path);
            }
        }
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent ex) {
        // This screen handles no SDK messages.
        return 0;
    }

    @Override
    public void initData(Bundle saveBundle) {
        setContentView(R.layout.preset_preview);
        preset = (PresetBean) getIntent().getSerializableExtra("PRESET_BEAN");
        smartType = getIntent().getIntExtra("SMART_TYPE", -1);
        supportSetName = getIntent().getBooleanExtra("SUPPORT_SET_NAME", false);

        // Any other smart type leaves presenter null, and every use of it in this class checks for
        // null first.
        if (smartType == 0) {
            presenter = new PresetLinkPresenter(this, this, getCurrentDeviceSn());
        } else if (smartType == 1) {
            presenter = new SensorAlarmController(this, this, getCurrentDeviceSn());
        }

        // Must come before initViews, because initViews calls loadImage, which uses imageOptions.
        initImageOptions();
        initViews();
        if (smartType >= 0) {
            sensorItem.setVisibility(View.VISIBLE);
            sensorList.setVisibility(View.VISIBLE);
            if (presenter != null) {
                // The sensor list arrives later through onSensorsLoaded.
                presenter.loadAlarm();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Releases the presenter before the activity tears down.
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean removePreset(int presetId) {
        // Non-positive ids are rejected, and the screen stays open.
        if (presetId <= 0) {
            return false;
        }

        Intent intent = new Intent();
        intent.putExtra("DELETE_PRESET_ID", presetId);
        // Result 241 carries the deleted id back to whoever started this screen with request 240.
        setResult(241, intent);
        finish();

        return true;
    }

    @Override
    public void onViewClicked(int viewId) {
        if (viewId == R.id.preset_edit_button) {
            showDeleteDialog();
        } else {
            switch (viewId) {
                case R.id.preset_edit_name:
                    showRenameDialog();
                    break;
                case R.id.preset_edit_image:
                    pickImage();
                    break;
                case R.id.preset_edit_sensor:
                    toggleSensorList();
                    break;
            }
        }
    }

    @Override
    public boolean isActive() {
        return resumed;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        if (presenter != null) {
            // Re-attaches the view on every resume, so the presenter holds the current activity
            // after it comes back from the background.
            presenter.onAttach(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (presenter != null) {
            presenter.onAttach(this);
        }
    }

    @Override
    public boolean updatePreset(PresetBean preset) {
        // A null bean is rejected without finishing.
        if (preset == null) {
            return false;
        }

        Intent intent = new Intent();
        intent.putExtra("UPDATE_PRESET_BEAN", preset);
        // Result 242 returns the applied bean to the caller.
        setResult(242, intent);
        finish();

        return true;
    }

    @Override
    public boolean onSensorsLoaded(List sensors) {
        if (sensors != null) {
            // A sensor counts as linked when the first row of its PtzLink is "Preset" followed by
            // this preset's id. If several sensors match, the last one in the list wins.
            for (int i = 0; i < sensors.size(); ++i) {
                Object[][] arr = ((SensorDevCfgList) sensors.get(i)).ConsSensorAlarm.EventHandler.PtzLink;
                if (arr[0][0].equals("Preset")) {
                    if (arr[0][1].equals(preset.presetId)) {
                        preset.linkedSensor = ((SensorDevCfgList) sensors.get(i)).DevID;
                    }
                }
            }

            final SensorRecycAdapter adapter = new SensorRecycAdapter(this, preset, sensors);
            adapter.setListener(new SensorRecycAdapter.SensorSelectListener() {
                @Override
                public void onSensorSelected(int position, SensorDevCfgList sensor) {
                    // Tapping the linked sensor unlinks it by setting an empty string, and tapping
                    // another sensor replaces it, so at most one sensor is linked.
                    // notifyDataSetChanged redraws every row so the mark moves.
                    if (preset.linkedSensor.equals(sensor.DevID)) {
                        preset.linkedSensor = "";
                    } else {
                        preset.linkedSensor = sensor.DevID;
                    }
                    adapter.notifyDataSetChanged();
                }
            });

            // The list is set up only when sensors are delivered. The method returns true either
            // way.
            sensorList.setLayoutManager(new LinearLayoutManager(this));
            sensorList.setAdapter(adapter);
        }

        return true;
    }

    @Override
    public void onFailed() {
        // Every presenter failure shows the same generic toast.
        AppContext.showToast(FunSDK.TS("operator_failed"));
    }
}
