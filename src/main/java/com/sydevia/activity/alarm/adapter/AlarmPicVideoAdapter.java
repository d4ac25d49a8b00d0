/*
 * Backs a RecyclerView list of alarm entries in which each row shows either a video layout or a
 * picture layout, plus an optional date header. Shared state drives every bind: alarmList holds
 * the data, selectPosition marks the single highlighted row, and isSelect, isShowCheckBox,
 * selectAll and alarmPicVideoInfoHashMap track multi-selection by position. Row taps are forwarded
 * to the click area and reach onPicFlagClick or onVideoFlagClick. In select mode those call
 * toggleItemSelection; otherwise they call listener.onItemClick with 1 for video or 2 for picture.
 * Thumbnails are tagged "video_thumb:" or "pic_thumb:" plus the position, so onBitmapLoaded can
 * place late downloads. setSelectMode(true) must run before any selection call, because it creates
 * the map.
 */
package com.sydevia.activity.alarm.adapter;

import app.account.PicLoader;
import app.account.PushLinkManager;

import common.CommonUtils;

import alarm.AlarmPicListener;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lib.sdk.bean.AlarmInfo;
import com.sydevia.activity.alarm.data.AlarmPicVideoInfo;
import com.mobile.base.BaseActivity;
import com.ui.swipemenulib.SwipeMenuLayout;

import java.util.HashMap;
import java.util.List;

public class AlarmPicVideoAdapter extends RecyclerView.Adapter<AlarmPicVideoAdapter.AlarmViewHolder>
		implements PicLoader.OnBitmapLoadedCallback {
	/**
	 * Holds the caller's list by reference as set in setData, so reset() clears the caller's list
	 * too.
	 */
	public List<AlarmPicVideoInfo> alarmList;
	public PicLoader mPicLoader;
	/**
	 * isShowCheckBox also feeds the last argument of loadCacheBitmap during binding, while
	 * selectAll records whether every position is in the selection map.
	 */
	public boolean selectAll, isSelect, isShowCheckBox;
	/**
	 * Maps adapter position to the selected entry; it stays null until setSelectMode(true), and
	 * its keys only stay meaningful while alarmList is unchanged.
	 */
	public HashMap<Integer, AlarmPicVideoInfo> alarmPicVideoInfoHashMap;
	/**
	 * Marks the row highlighted outside select mode; reset, setData and setSelectMode(true) all
	 * return it to 0.
	 */
	public int selectPosition;
	public AlarmPicListener listener;
	public RecyclerView mRecyclerView;

	/**
	 * The loader starts without a device id, which filter sets later; the RecyclerView is kept for
	 * tag lookups of thumbnails and flag icons.
	 */
	public AlarmPicVideoAdapter(Context context, RecyclerView mRecyclerView) {
		this.mPicLoader = new PicLoader(context);
		mPicLoader.setOnBitmapLoadedCallback(this);
		this.mRecyclerView = mRecyclerView;
	}

    /**
     * An index past the end falls back to row 0, so position 5 on a 3-entry list selects row 0. A
     * negative index returns false.
     */
    public boolean onItemClick(int position) {
        if (alarmList == null || alarmList.isEmpty() || position < 0) return false;

        if (position >= alarmList.size()) {
            position = 0;
        }

        AlarmPicVideoInfo alarmPicVideoInfo = alarmList.get(position);
        if (alarmPicVideoInfo == null || alarmPicVideoInfo.getAlarmInfo() == null) return false;
        selectPosition = position;

        AlarmInfo alarmInfo = alarmPicVideoInfo.getAlarmInfo();

        // An entry that is neither video nor picture still updates selectPosition and returns
        // true, but the listener is not notified.
        if (alarmInfo != null) {
            if (alarmInfo.isVideoInfo()) {
                if (listener != null) {
                    listener.onItemClick(null, 1, position);
                }
            }
            else if (alarmInfo.isHavePic()) {
                if (listener != null) {
                    listener.onItemClick(null, 2, position);
                }
            }
        }

        return true;
    }

	/**
	 * Always requests type 2 with tag -1 and reports to the given callback rather than to
	 * onBitmapLoaded, so the view tags used for binding play no part here.
	 */
	public void loadThumbnail(int pos, PicLoader.OnBitmapLoadedCallback callback) {
		if (alarmList == null || pos >= alarmList.size())
			return;
		AlarmPicVideoInfo info = alarmList.get(pos);
		if (info == null || info.getAlarmInfo() == null)
			return;

		AlarmInfo alarmInfo = info.getAlarmInfo();
		if (alarmInfo != null) {
			mPicLoader.downloadBitmap(alarmInfo,
					2, 0, 0, -1,
					callback);
		}
	}

	/**
	 * The checked icon is 16dp against the unchecked 10dp, and requestLayout makes the size change
	 * take effect. The drawable differs between select mode and single-highlight mode.
	 */
	public final void setCheckedIcon(ImageView ivSelect) {
		if (ivSelect == null) {
			return;
		}

		ivSelect.setImageResource(isSelect ? R.drawable.face_type_checked : R.drawable.dev_store_checked);
		ViewGroup.LayoutParams params = ivSelect.getLayoutParams();
		if (params != null) {
			params.width = CommonUtils.dp2px(ivSelect.getContext(), 16.0F);
			params.height = CommonUtils.dp2px(ivSelect.getContext(), 16.0F);
		}
		ivSelect.requestLayout();
	}

	/**
	 * Returns null for an index past the end or an entry without an AlarmInfo.
	 */
	public String getStartTimeAt(int position) {
		if (alarmList == null || position >= alarmList.size()) {
			return null;
		}

		AlarmPicVideoInfo info = alarmList.get(position);
		if (info == null || info.getAlarmInfo() == null) {
			return null;
		}

		AlarmInfo alarmInfo = info.getAlarmInfo();
		return alarmInfo != null ? alarmInfo.getStartTime() : null;
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	@Override
	public void onBitmapLoaded(boolean success, String url, Bitmap bitmap, int type, int tag) {
		if (success) {
			ImageView targetView = null;
			// type 2 is a picture thumbnail, type 1 a video thumbnail
			if (type == 2) {
				targetView = mRecyclerView.findViewWithTag(("pic_thumb:" + tag));
			} else if (type == 1) {
				targetView = mRecyclerView.findViewWithTag(("video_thumb:" + tag));
			}

			if (targetView != null && bitmap != null) {
				targetView.setImageBitmap(bitmap);
			}
		}
	}

	/**
	 * Groups one row variant's views. Every holder fills two instances, one for the picture layout
	 * and one for the video layout, and binding picks one by visibility.
	 */
	public class ItemViews {
		public RelativeLayout itemLayout;
		public TextView alarmTimeView;
		public TextView eventView;
		public TextView durationView;
		public ImageView thumbView;
		public ImageView bottomFlag;
		public RelativeLayout topFlagLayout;
		public RelativeLayout bottomFlagLayout;
		public ImageView flagIcon;
		public ImageView checkButton;
		public RelativeLayout clickArea;
		public SwipeMenuLayout swipeMenu;
	}

	public class AlarmViewHolder extends RecyclerView.ViewHolder {
		public TextView timeText;
		public LinearLayout headerLayout;
		public ItemViews picItems;
		public ItemViews videoItems;

		/**
		 * Row taps are re-fired on the click area, so a tap anywhere on the row runs the same
		 * flag-click logic.
		 */
		private void onPicItemClick(View v) {
			picItems.clickArea.performClick();
		}

		public final boolean onPicLongClick(View v) {
			return picItems.clickArea.performLongClick();
		}

		public final boolean onVideoLongClick(View v) {
			return videoItems.clickArea.performLongClick();
		}

		public final void onVideoItemClick(View v) {
			videoItems.clickArea.performClick();
		}

		public AlarmViewHolder(View itemView) {
			super(itemView);
			timeText = itemView.findViewById(R.id.alarm_time_txt);
			headerLayout = itemView.findViewById(R.id.alarm_rlayout);

			picItems = new ItemViews();
			picItems.itemLayout = itemView.findViewById(R.id.alarm_pic_layout);
			picItems.alarmTimeView = itemView.findViewById(R.id.alarm_pic_hour_text);
			picItems.eventView = itemView.findViewById(R.id.alarm_pic_event_txt);
			picItems.thumbView = itemView.findViewById(R.id.alarm_pic_image);
			picItems.durationView = itemView.findViewById(R.id.alarm_pic_num_text);
			picItems.bottomFlag = itemView.findViewById(R.id.item_alarm_spilit_fillet);
			picItems.topFlagLayout = itemView.findViewById(R.id.item_alarm_layout_top);
			picItems.bottomFlagLayout = itemView.findViewById(R.id.item_alarm_layout_bottom);
			picItems.flagIcon = itemView.findViewById(R.id.item_alarm_select_but);
			picItems.checkButton = itemView.findViewById(R.id.alarm_select_checkbox);
			picItems.clickArea = itemView.findViewById(R.id.alarm_playicon_rlayout);
			picItems.swipeMenu = itemView.findViewById(R.id.sw_pic_list_item);

			videoItems = new ItemViews();
			videoItems.itemLayout = itemView.findViewById(R.id.alarm_video_layout);
			videoItems.alarmTimeView = itemView.findViewById(R.id.alarm_video_hour_text);
			videoItems.eventView = itemView.findViewById(R.id.alarm_video_event_txt);
			videoItems.thumbView = itemView.findViewById(R.id.alarm_video_image);
			videoItems.durationView = itemView.findViewById(R.id.alarm_video_num_text);
			videoItems.bottomFlag = itemView.findViewById(R.id.item_alarm_spilit_fillet_video);
			videoItems.topFlagLayout = itemView.findViewById(R.id.item_alarm_layout_top_video);
			videoItems.bottomFlagLayout = itemView.findViewById(R.id.item_alarm_layout_bottom_video);
			videoItems.flagIcon = itemView.findViewById(R.id.item_alarm_select_but_video);
			videoItems.checkButton = itemView.findViewById(R.id.alarm_select_checkbox_video);
			videoItems.clickArea = itemView.findViewById(R.id.alarm_playicon_rlayout_video);
			videoItems.swipeMenu = itemView.findViewById(R.id.sw_video_list_item);

			// Only the click areas carry the real handlers; item layout clicks and long clicks are
			// forwarded to them.
			picItems.itemLayout.setOnClickListener(v -> onPicItemClick(v));
			picItems.clickArea.setOnClickListener(v -> onPicFlagClick(v));
			videoItems.itemLayout.setOnClickListener(v -> onVideoItemClick(v));
			videoItems.clickArea.setOnClickListener(v -> onVideoFlagClick(v));
			picItems.itemLayout.setOnLongClickListener(v -> onPicLongClick(v));

			picItems.clickArea.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// Outside select mode, a long press is consumed and asks the listener to
					// select all. In select mode it returns false and is left unconsumed.
					if (!isSelect) {
						listener.setSelectAll(true);
						return true;
					}
					return false;
				}
			});

			videoItems.itemLayout.setOnLongClickListener(v -> onVideoLongClick(v));

			videoItems.clickArea.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (!isSelect) {
						listener.setSelectAll(true);
						return true;
					}
					return false;
				}
			});

			picItems.checkButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Any exception from the lookup is caught, for example getAdapterPosition
					// returning -1 on an unbound holder, so closeMenu still runs.
					try {
						int position = getAdapterPosition();
						AlarmPicVideoInfo alarmPicVideoInfo = alarmList.get(position);
						listener.onVideoClick(v, alarmPicVideoInfo, position);
					} catch (Exception e) {
						e.printStackTrace();
					}
					picItems.swipeMenu.closeMenu();
				}
			});

			// Same as the picture check button, but it closes the video variant's swipe menu.
			videoItems.checkButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						int position = getAdapterPosition();
						AlarmPicVideoInfo alarmPicVideoInfo = alarmList.get(position);
						listener.onVideoClick(v, alarmPicVideoInfo, position);
					} catch (Exception e) {
						e.printStackTrace();
					}
					videoItems.swipeMenu.closeMenu();
				}
			});
		}

		/**
		 * getAdapterPosition gives -1 when the holder is not bound, which the range check rejects.
		 * In select mode, the flag found by tag toggles this row's membership in the selection
		 * map. Otherwise, the previous highlight is unchecked, the new position is stored, and the
		 * listener gets type 2. The full rebind then redraws every icon from this state.
		 */
		public final void onPicFlagClick(View v) {
			int position = getAdapterPosition();
			if (position >= 0 && position < alarmList.size()) {
				if (isSelect) {
					ImageView takeButton = mRecyclerView.findViewWithTag("pic_flag:" + position);
					AlarmPicVideoAdapter.this.toggleItemSelection(takeButton, position, true);
				} else {
					if (listener != null) {
						ImageView checkedIcon = mRecyclerView.findViewWithTag("pic_flag:" + selectPosition);
						if (checkedIcon != null) {
							setUncheckedIcon(checkedIcon);
						}
						selectPosition = position;
						listener.onItemClick(v, 2, selectPosition);
					}
				}
				notifyDataSetChanged();
			}
		}

		public final void onVideoFlagClick(View v) {
			int position = getAdapterPosition();
			if (position >= 0 && position < alarmList.size()) {
				if (isSelect) {
					ImageView takeButton = mRecyclerView.findViewWithTag("video_flag:" + position);
					AlarmPicVideoAdapter.this.toggleItemSelection(takeButton, position, true);
				} else {
					if (listener != null) {
						ImageView checkedIcon = mRecyclerView
								.findViewWithTag("video_flag:" + selectPosition);
						if (checkedIcon != null) {
							setUncheckedIcon(checkedIcon);
						}
						selectPosition = position;
						listener.onItemClick(v, 1, selectPosition);
						// The video branch also checks the tapped row's icon at once; the
						// following rebind draws it again from selectPosition.
						setCheckedIcon(videoItems.flagIcon);
					}
				}
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * Does not notify the RecyclerView, so refresh() is needed to redraw. The clearCache flag is
	 * passed straight to the loader's clear.
	 */
	public void reset(boolean clearCache) {
		if (alarmList != null) {
			alarmList.clear();
		}
		if (alarmPicVideoInfoHashMap != null) {
			alarmPicVideoInfoHashMap.clear();
		}

		if (mPicLoader != null) {
			mPicLoader.clear(clearCache);
		}

		selectPosition = 0;
		isSelect = false;
		selectAll = false;
		isShowCheckBox = false;
	}

	/**
	 * While selectAll is on, every new position is added to the selection map before refreshAt
	 * dispatches a click at refreshPos. Returns false for a null or empty list or when an
	 * exception is caught.
	 */
	public boolean setData(List<AlarmPicVideoInfo> dataList, int refreshPos) {
		if (dataList == null)
			return false;

		try {
			this.alarmList = dataList;
			this.selectPosition = 0;

			if (selectAll) {
				for (int i = 0; i < this.alarmList.size(); i++) {
					AlarmPicVideoInfo alarmPicVideoInfo = this.alarmList.get(i);
					this.alarmPicVideoInfoHashMap.put(i, alarmPicVideoInfo);
				}
			}

			return refreshAt(refreshPos);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Only the loader's device id changes; list contents are untouched.
	 */
	public void filter(String requestId) {
		if (mPicLoader != null) {
			mPicLoader.setDevId(requestId);
		}
	}

	/**
	 * Checkboxes stay visible during select mode whatever the argument.
	 */
	public void updateSelectionActive(boolean hasActiveEntry) {
		if (hasActiveEntry || isSelect) {
			isShowCheckBox = true;
		} else {
			isShowCheckBox = false;
		}
	}

	/**
	 * Enabling starts a fresh map, dropping any earlier selection. Disabling clears the existing
	 * map but keeps the object, and also turns selectAll off.
	 */
	public void setSelectMode(boolean enable) {
		this.isSelect = enable;
		this.isShowCheckBox = enable;
		if (enable) {
			this.alarmPicVideoInfoHashMap = new HashMap<>();
			selectPosition = 0;
		} else {
			if (this.alarmPicVideoInfoHashMap != null) {
				this.alarmPicVideoInfoHashMap.clear();
			}
			this.selectAll = false;
		}

		notifyDataSetChanged();
	}

	@Override
	public AlarmViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The view is inflated without attaching to the parent, because the RecyclerView attaches
		// it itself. The text pass runs before the holder looks up its views.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_alarm_subll, parent, false);
		BaseActivity.translateViewTexts((ViewGroup) view);
		AlarmViewHolder holder = new AlarmViewHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(AlarmViewHolder holder, int position) {
		// Video wins when an entry has both kinds of media. The tags of the hidden variant are
		// nulled so that late thumbnails and flag lookups cannot reach it. An entry with neither
		// kind leaves both layouts as the recycled holder had them.
		AlarmPicVideoInfo alarmPicVideoInfo = alarmList.get(position);
		if (alarmPicVideoInfo == null)
			return;

		Bitmap bitmap = null;
		if (alarmPicVideoInfo.isHaveVideo()) {
			holder.picItems.itemLayout.setVisibility(View.GONE);
			holder.videoItems.itemLayout.setVisibility(View.VISIBLE);
			holder.videoItems.alarmTimeView.setText(alarmPicVideoInfo.getAlarmTime());
			holder.videoItems.eventView.setText(PushLinkManager.getAlarmMessage(alarmPicVideoInfo.getAlarmEvent()));
			holder.videoItems.thumbView.setTag("video_thumb:" + position);
			holder.videoItems.durationView.setText("6\'");
			holder.videoItems.itemLayout.setTag("video_layout:" + position);
			holder.videoItems.flagIcon.setTag("video_flag:" + position);
			holder.picItems.thumbView.setTag(null);
			holder.picItems.flagIcon.setTag(null);
			// The video is requested as type 1 and the picture below as type 2, at 96x54, with the
			// last argument true only while checkboxes are hidden.
			bitmap = mPicLoader.loadCacheBitmap(alarmPicVideoInfo.getAlarmInfo(), 1, position,
					96, 54, !isShowCheckBox);
			holder.videoItems.swipeMenu.setSwipeEnable(!isSelect);

			// With false, toggleItemSelection only redraws the icon from the map and leaves the
			// selection unchanged.
			if (isSelect) {
				toggleItemSelection(holder.videoItems.flagIcon, position, false);
			} else {
				if (selectPosition == position) {
					setCheckedIcon(holder.videoItems.flagIcon);
				} else {
					setUncheckedIcon(holder.videoItems.flagIcon);
				}
			}
		} else if (alarmPicVideoInfo.isHavePic()) {
			holder.videoItems.itemLayout.setVisibility(View.GONE);
			holder.picItems.itemLayout.setVisibility(View.VISIBLE);
			holder.picItems.alarmTimeView.setText(alarmPicVideoInfo.getAlarmTime());
			holder.picItems.eventView.setText(PushLinkManager.getAlarmMessage(alarmPicVideoInfo.getAlarmEvent()));
			holder.picItems.thumbView.setTag("pic_thumb:" + position);
			holder.picItems.itemLayout.setTag("pic_layout:" + position);
			holder.picItems.flagIcon.setTag("pic_flag:" + position);
			holder.videoItems.thumbView.setTag(null);
			holder.videoItems.flagIcon.setTag(null);
			bitmap = mPicLoader.loadCacheBitmap(alarmPicVideoInfo.getAlarmInfo(), 2, position,
                    96, 54, !isShowCheckBox);
			holder.picItems.swipeMenu.setSwipeEnable(!isSelect);

			if (isSelect) {
				toggleItemSelection(holder.picItems.flagIcon, position, false);
			} else {
				if (selectPosition == position) {
					setCheckedIcon(holder.picItems.flagIcon);
				} else {
					setUncheckedIcon(holder.picItems.flagIcon);
				}
			}
		}

		// The date header appears only on entries flagged as the top of a group.
		if (alarmPicVideoInfo.isShowTopFlag()) {
			holder.headerLayout.setVisibility(View.VISIBLE);
			holder.timeText.setText(alarmPicVideoInfo.getAlarmDate());
		} else {
			holder.headerLayout.setVisibility(View.GONE);
		}

		// The bottom divider is hidden when isShowBottomFlag is true and shown otherwise, and only
		// on the visible variant.
		if (alarmPicVideoInfo.isShowBottomFlag()) {
			if (holder.videoItems.itemLayout.getVisibility() == View.VISIBLE) {
				holder.videoItems.bottomFlag.setVisibility(View.GONE);
			} else if (holder.picItems.itemLayout.getVisibility() == View.VISIBLE) {
				holder.picItems.bottomFlag.setVisibility(View.GONE);
			}
		} else {
			if (holder.videoItems.itemLayout.getVisibility() == View.VISIBLE) {
				holder.videoItems.bottomFlag.setVisibility(View.VISIBLE);
			} else if (holder.picItems.itemLayout.getVisibility() == View.VISIBLE) {
				holder.picItems.bottomFlag.setVisibility(View.VISIBLE);
			}
		}

		// A cache miss shows the default image until onBitmapLoaded replaces it by tag.
		if (holder.picItems.itemLayout.getVisibility() == View.VISIBLE) {
			if (bitmap != null) {
				holder.picItems.thumbView.setImageBitmap(bitmap);
			} else {
				holder.picItems.thumbView.setImageResource(R.drawable.bg_image_default);
			}
		} else if (holder.videoItems.itemLayout.getVisibility() == View.VISIBLE) {
			if (bitmap != null) {
				holder.videoItems.thumbView.setImageBitmap(bitmap);
			} else {
				holder.videoItems.thumbView.setImageResource(R.drawable.bg_image_default);
			}
		}
	}

	@Override
	public int getItemCount() {
		return this.alarmList == null ? 0 : alarmList.size();
	}

	/**
	 * Does nothing before setSelectMode(true) has created the map. Each call flips selectAll and
	 * then either fills the map with every position or empties it. It does not call
	 * listener.setEditMode.
	 */
	public void selectAll() {
		if (alarmPicVideoInfoHashMap != null && alarmList != null) {
			selectAll = !selectAll;
			if (selectAll) {
				for (int i = 0; i < alarmList.size(); i++) {
					AlarmPicVideoInfo alarmPicVideoInfo = alarmList.get(i);
					alarmPicVideoInfoHashMap.put(i, alarmPicVideoInfo);
				}
			} else {
				alarmPicVideoInfoHashMap.clear();
			}
			notifyDataSetChanged();
		}
	}

	// Refreshes the list and dispatches a click for the given position
	public final boolean refreshAt(int pos) {
		notifyDataSetChanged();
		onItemClick(pos);

		// Because onItemClick falls back to row 0, pos 7 on a 3-entry list clicks row 0 and
		// returns true.
		return this.alarmList != null && !this.alarmList.isEmpty();
	}

	// With shouldDeselect set the item's selection is toggled, otherwise only its icon is updated
	public final void toggleItemSelection(ImageView checkButton, int position, boolean shouldDeselect) {
		// With shouldDeselect true: an absent row is added and checked, and a present row is
		// removed, unchecked and clears selectAll. With false: present rows are drawn checked, and
		// absent rows unchecked with selectAll cleared.
		if (position < 0 || position >= alarmList.size()) {
			return;
		}

		try {
			AlarmPicVideoInfo alarmPicVideoInfo = alarmPicVideoInfoHashMap.get(position);
			if (alarmPicVideoInfo == null) {
				if (shouldDeselect) {
					alarmPicVideoInfo = alarmList.get(position);
					alarmPicVideoInfoHashMap.put(position, alarmPicVideoInfo);
					setCheckedIcon(checkButton);
				} else {
					selectAll = false;
					setUncheckedIcon(checkButton);
				}
			} else {
				if (!shouldDeselect) {
					setCheckedIcon(checkButton);
				} else {
					alarmPicVideoInfoHashMap.remove(position);
					selectAll = false;
					setUncheckedIcon(checkButton);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reports whether every row is now selected; 3 selected out of 3 sends true, and 2 out of
		// 3 sends false.
		if (this.listener != null) {
			this.listener.setEditMode(this.alarmPicVideoInfoHashMap.size() == alarmList.size());
		}
	}

	/**
	 * Shrinks the icon back to 10dp, the counterpart of setCheckedIcon's 16dp.
	 */
	public final void setUncheckedIcon(ImageView ivSelect) {
		if (ivSelect == null) {
			return;
		}

		ivSelect.setImageResource(R.drawable.dev_store_unchecked);
		ViewGroup.LayoutParams params = ivSelect.getLayoutParams();
		if (params != null) {
			params.width = CommonUtils.dp2px(ivSelect.getContext(), 10.0F);
			params.height = CommonUtils.dp2px(ivSelect.getContext(), 10.0F);
		}
		ivSelect.requestLayout();
	}

	/**
	 * Hands out the live map rather than a copy, so callers see and cause later changes; it is
	 * null before select mode.
	 */
	public HashMap<Integer, AlarmPicVideoInfo> getSelectedMap() {
		return alarmPicVideoInfoHashMap;
	}

	/**
	 * False both before select mode and when nothing is selected.
	 */
	public boolean hasSelection() {
		return alarmPicVideoInfoHashMap != null && !alarmPicVideoInfoHashMap.isEmpty();
	}

	/**
	 * Reports isShowCheckBox, which updateSelectionActive can turn on outside select mode.
	 */
	public boolean isSelectionActive() {
		return isShowCheckBox;
	}

	public boolean isSelectMode() {
		return isSelect;
	}

    public void setListener(AlarmPicListener listener) {
        this.listener = listener;
    }
}
