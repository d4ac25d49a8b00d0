/*
 * Loads alarm picture thumbnails into the image views of a time-grouped media grid. A PicLoader
 * either returns a cached bitmap at once or later reports a download through onBitmapLoaded.
 * loadImage tags each view with "pic_thumb:" plus its position, and the callback finds the view by
 * that same tag. A late bitmap therefore goes to whichever view carries the tag now, or is dropped
 * if none does. Each entry in displayItems must be a MediaItem whose data is an AlarmInfo.
 */
package com.sydevia.activity.alarm.adapter;

import app.account.PicLoader;

import com.sydevia.activity.alarm.contract.AlarmPicShowContract;

import media.MediaItem;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lib.sdk.bean.AlarmInfo;
import com.sydevia.fragment.mediafragment.timeheaderrecycler.MediaRecyclerAdapter;

import java.util.ArrayList;

public class AlarmPicAdapter extends MediaRecyclerAdapter implements PicLoader.OnBitmapLoadedCallback {

	public PicLoader mPicLoader;
	public RecyclerView mRecyclerView;
	public AlarmPicShowContract.IAlarmPicShowView alarmPicListView;

	/**
	 * The mId is handed to the PicLoader, and registering this adapter as its callback routes
	 * finished downloads to onBitmapLoaded.
	 */
	public AlarmPicAdapter(String mId, int space, AlarmPicShowContract.IAlarmPicShowView alarmPicListView) {
		super(alarmPicListView.getActivity(), new ArrayList<>(), space);
		this.alarmPicListView = alarmPicListView;
		this.mRecyclerView = alarmPicListView.getRecyclerView();
		this.mPicLoader = new PicLoader(alarmPicListView.getActivity(), mId);
		this.mPicLoader.setOnBitmapLoadedCallback(this);
	}

	@Override
	public void onBitmapLoaded(boolean success, String url, Bitmap bitmap, int type, int tag) {
		if (success) {
			ImageView targetView = null;
			// type 2 is a picture thumbnail
			if (type == 2) {
				targetView = mRecyclerView.findViewWithTag(("pic_thumb:" + tag));
			}

			if (targetView != null && bitmap != null) {
				targetView.setImageBitmap(bitmap);
			}
		}
	}

	@Override
	public void loadImage(ImageView iv, int position) {
		if (iv == null || position < 0 || this.displayItems == null || position > this.displayItems.size())
			return;

		MediaItem item = (MediaItem) this.displayItems.get(position);
		if (item == null)
			return;
		AlarmInfo alarmInfo = (AlarmInfo) item.getData();
		if (alarmInfo == null)
			return;

		// The tag must be set before asking the loader, so that an asynchronous result for this
		// position can find the view.
		iv.setTag("pic_thumb:" + position);
		Bitmap bitmap = mPicLoader.loadCacheBitmap(alarmInfo, 2,
				position, 100, 62, true);
		if (bitmap != null) {
			iv.setImageBitmap(bitmap);
		} else {
			iv.setImageResource(R.drawable.bg_image_default21);
		}
	}
}
