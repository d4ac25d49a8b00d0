/*
 * Drives a nine-shot panorama capture and shows it in a 3x3 grid. Pressing the progress bar
 * registers the PanoramaCapture presenter. Its callbacks then mark a cell as loading, fill it with
 * the returned image or mark it failed, and advance the progress bar. When the presenter finishes,
 * the image list goes to ShowPanormicActivity and this screen closes. A failed cell can be tapped
 * to retry that step. Pause and resume are passed on to the presenter, it is unregistered on stop
 * and destroy, and returning after a stop asks the user to restart or leave.
 */
package com.sydevia.devset.panoramic.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.panorama.PanoramaCapture;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.StringUtils;
import com.mobile.base.BaseActivity;
import com.ui.controls.PanoramaView;
import com.ui.controls.RotateView;
import com.ui.controls.SimpleProgressBar;
import com.ui.controls.XTitleBar;
import com.sydevia.dialog.DialogHelper;
import com.sydevia.widget.SquareImageView;

import java.util.ArrayList;

import app.panoramaview.PanoramicView;

public class PanoramicPTZActivity extends BaseActivity implements PanoramicView {

    public PanoramaCapture presenter;
    public RecyclerView recyclerView;
    public PanoramicAdapter adapter;
    public SimpleProgressBar progressBar;

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_panoramic_ptz);
        initViews(); // 初始化视图
        initPresenter(); // 初始化 Presenter
    }

    private void initPresenter() {
        // 初始化 Presenter
        presenter = new PanoramaCapture(this,getCurrentDeviceSn(),this);
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        return 0;
    }

    private void initViews() {
        // 初始化标题栏
        XTitleBar titleBar = (XTitleBar) findViewById(R.id.panoramic_titlebar);
        titleBar.setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });

        // 初始化 RecyclerView
        recyclerView = (RecyclerView) findViewById(R.id.panoramic_ptz_PanoramicRecyclerView);
        // Three columns over the adapter's nine fixed cells give a 3x3 grid.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PanoramicAdapter();
        recyclerView.setAdapter(adapter);
        progressBar = (SimpleProgressBar) findViewById(R.id.panoramic_ptz_BtnPanoramic);
        progressBar.setPbColorId(R.color.res_color_green_2399e2);
        // The activity is the listener; onViewClicked matches this bar's id to start capture.
        progressBar.setOnClickListener(this);
        progressBar.setText(FunSDK.TS("Create_Panorama"));
    }

    @Override
    public void onItemStart(int index) {
        // Indexes of 9 or more are dropped because states has only nine entries and setItemLoading
        // would index past it.
        if(index < 9) {
            adapter.setItemLoading(index, true);
        }
    }

    @Override
    public void onItemProgress(int index, String data) {
        // 更新适配器数据页
        if(index < 9) {
            if (!StringUtils.isStringNULL(data)) {
                // Progress only moves for a step that returned data. For example, index 4 gives
                // 5/9 ≈ 0.556 and the text "5/9". An empty result still goes to setItemImage,
                // which marks the cell as failed.
                progressBar.setProgress((index + 1) * 1.0f / 9.0f);
                progressBar.setText((index + 1) + "/9");
            }
            adapter.setItemImage(index, data);
        }
    }

    @Override
    public void onComplete(ArrayList<String> imageList) {
        Intent intent = new Intent(this, ShowPanormicActivity.class);
        // "imgList" is the extra key that ShowPanormicActivity reads.
        intent.putStringArrayListExtra("imgList", imageList);
        startActivity(intent);
        finish();
    }

    @Override
    public void onViewClicked(int id) {
        // 处理全景按钮点击事件
        if(id == progressBar.getId()) {
            // Registering is what starts the capture sequence; the same call is used to restart
            // after an interruption.
            presenter.register();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.unregister();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping ends the capture. onRestart then offers a full restart, because a stopped
        // capture does not resume by itself.
        presenter.unregister();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.resume();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // onRestart always follows onStop, which unregistered the presenter. The dialog is posted
        // to the main looper 500 ms later. Confirm marks every cell failed and registers again;
        // the other button closes the screen.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                DialogHelper.showConfirmDialog(PanoramicPTZActivity.this,
                        FunSDK.TS("Operation_Interrupted_Retry"),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                adapter.resetStates();
                                presenter.register();
                            }
                        },new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
            }
        },500L);

    }



    /**
     * Holds one state per cell in states (1 loading, 2 done, 3 failed). It does not rebind through
     * notify calls; it finds cell views by tag with recyclerView.findViewWithTag. A cell that is
     * not attached is skipped visually, but its state still updates.
     */
    public class PanoramicAdapter extends RecyclerView.Adapter {

        // 各格状态：1 加载中，2 成功，3 失败（可点击重试）
        public int[] states = new int[9];


        public void bindItem(PanoramicHolder holder, int index) {
            // These tags are the keys that setItemLoading and setItemImage use to find this cell's
            // views.
            holder.imageView.setTag("imageView:"+index);
            holder.rotateView.setTag("rotateView:"+index);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a failed cell retries. Taps on loading or finished cells do nothing.
                    if(states[index] == 3){
                        presenter.gotoStep(index);
                    }
                }
            });
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItem((PanoramicHolder)holder, position);
        }

        @Override
        public int getItemCount() {
            // Always nine cells, one per capture step, whatever the presenter delivers.
            return states.length;
        }

        public class PanoramicHolder extends RecyclerView.ViewHolder {

            public SquareImageView imageView;
            public RotateView rotateView;

            public PanoramicHolder(@NonNull View itemView) {
                super(itemView);
                if (itemView != null) {
                    // 初始化 ImageView 和 RotateView
                    imageView = (SquareImageView) itemView.findViewById(R.id.panoramic_ptz_pic);
                    rotateView = (RotateView) itemView.findViewById(R.id.panoramic_ptz_rotateView);
                }
            }
        }

        @NonNull
        @Override
        public PanoramicHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_panoramic_ptz, parent, false);
            PanoramicHolder holder = new PanoramicHolder(itemView);
            return holder;
        }

        // 设置加载状态（显示旋转动画）
        public void setItemLoading(int position, boolean isLoading) {
            RotateView rotateView = (RotateView) recyclerView.findViewWithTag("rotateView:" + position);
            if (rotateView != null) {
                rotateView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
            }
            // Only a start of loading changes state. Passing false just hides the spinner and
            // leaves the state to setItemImage.
            if(isLoading){
                // A cell being retried after failure has its placeholder cleared so the new image
                // replaces it.
                if(states[position] == 3) {
                    SquareImageView imageView = (SquareImageView) recyclerView.findViewWithTag("imageView:" + position);
                    if (imageView != null) {
                        imageView.setImageBitmap(null);
                    }
                }
                states[position] = 1;
            }
        }

        // 设置图片
        public void setItemImage(int position, String imageData) {
            // A null view here means the cell is not attached. The state is then left unchanged,
            // but the spinner call below still runs.
            SquareImageView imageView = (SquareImageView) recyclerView.findViewWithTag("imageView:" + position);
            if (imageView != null) {
                if(!StringUtils.isStringNULL(imageData)) {
                    // 解码并设置图片
                    Bitmap bitmap = PanoramaView.decodeBitmap(imageData, imageView.getWidth(), imageView.getHeight());
                    imageView.setImageBitmap(bitmap);
                    states[position] = 2;
                }else{
                    // Null or empty data shows the placeholder and marks the cell failed, so it
                    // becomes tappable for retry.
                    imageView.setImageResource(R.drawable.bg_panoramic_ptz_item_holder);
                    states[position] = 3;
                }
            }
            // The spinner is hidden for both success and failure.
            setItemLoading(position, false); // 隐藏旋转动画
        }

        public void resetStates(){
            if(states != null){
                for (int i = 0; i < states.length; i++) {
                    // Every cell is marked failed (3), and any spinner is hidden, before
                    // registering again. Each cell can then be retried individually until the
                    // presenter refills it.
                    states[i] = 3;
                    setItemLoading(i,false);
                }
            }
        }
    }
}
