/*
 * Lets the user choose the alarm ring for the current device from a list of ringtones.
 * onViewCreated loads the ringtone list and the saved ring index for the current device id, and
 * RingtoneAdapter renders each entry as a CheckedTextView. Tapping an entry saves its position for
 * the device at once, refreshes the check marks, stops any preview that is playing and plays the
 * chosen ringtone in ringtone audio mode. onStop stops the preview, and onDestroyView releases the
 * adapter and puts the audio mode back to normal.
 */
package com.sydevia.fragment;

import app.media.RingtoneUtils;

import com.sydevia.manager.DeviceManager;

import devicetype.DeviceTypeUtils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.Ringtone;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lib.FunSDK;
import com.mobile.main.MyApplication;
import com.ui.controls.XTitleBar;

import java.util.List;

/**
 * 警报铃声选择
 */
public class IDRSelectRingFragment extends com.mobile.base.BaseListFragment {
    public XTitleBar titleBar;
    public RingtoneAdapter ringtoneAdapter;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_idr_select_ring, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Consuming all touches on the root keeps them from reaching views behind this fragment.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        titleBar = view.findViewById(R.id.idr_title_bar);
        titleBar.setLeftClick(new XTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                getActivity().onBackPressed();
            }
        });
        // The save button only goes back. Each tap has already saved the choice.
        view.findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancel(v);
            }
        });
        getListView().setDivider(new ColorDrawable(Color.parseColor("#d4d4d4")));
        // 0.8dp is converted with the system display metrics and then truncated. At density 2.0 it
        // gives 1.6, which becomes 1 px.
        getListView().setDividerHeight((int) dipToPixels(0.8f));
        List ringtoneList = RingtoneUtils.getRingtoneList(getActivity());
        // ringId is compared against each item's getPosition() value, not against its index in the
        // list.
        int ringId = DeviceTypeUtils.getRingIndex(getActivity(), DeviceManager.getInstance().getCurrentDevId());
        setListAdapter(ringtoneAdapter = new RingtoneAdapter(ringtoneList, ringId));

    }


    public void onCancel(View view) {
        getActivity().onBackPressed();
    }

    /**
     * Uses the system display metrics, so no Context is needed. At density 3.0, 12dp gives 36.0
     * px.
     */
    public static float dipToPixels(float dipValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, Resources.getSystem().getDisplayMetrics());
    }

    public static final class RingtoneAdapter extends BaseAdapter {
        public List ringtones;
        public AudioManager audioManager;
        /**
         * Holds a RingtoneItem position value rather than a list index. -1 means the default
         * ringtone when the item is tapped.
         */
        public int selectedIndex;
        /**
         * The last ringtone started for preview. It is stopped before the next one plays, and
         * again in stopPreview and release.
         */
        public Ringtone currentRingtone;

        public RingtoneAdapter(List ringtones, int selectedIndex) {
            this.ringtones = ringtones;
            this.selectedIndex = selectedIndex;
            // The audio mode is switched to ringtone as soon as the adapter is built.
            // onDestroyView sets it back to normal.
            audioManager = (AudioManager) MyApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
            // 设置模式为铃声
            audioManager.setMode(AudioManager.MODE_RINGTONE);
        }

        @Override
        public int getCount() {
            return ringtones == null ? 0 : ringtones.size();
        }

        @Override
        public RingtoneUtils.RingtoneItem getItem(int position) {
            return (RingtoneUtils.RingtoneItem) ringtones.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The click listener is attached only when a row is first created. Recycled rows still
            // act on the right item because the tag is rewritten with the current position on
            // every bind.
            if (convertView == null) {
                convertView = createItemView(parent);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag is the list index. It is mapped to the item's own position value
                        // before that value is saved for the device.
                        selectedIndex = ((RingtoneUtils.RingtoneItem) ringtones.get(((int) v.getTag()))).getPosition();
                        DeviceTypeUtils.saveAlarmRingIndex(v.getContext(),
                                DeviceManager.getInstance().getCurrentDevId(), selectedIndex);

                        // Redraws every row so that only the new selection shows as checked.
                        notifyDataSetChanged();

                        if (currentRingtone != null) {
                            currentRingtone.stop();
                        }

                        // -1 plays the default ringtone, and falls back to the ringtone at index 0
                        // when there is no default.
                        if (selectedIndex == -1) {
                            currentRingtone = RingtoneUtils.getDefaultRingtone(v.getContext());
                            if (currentRingtone == null) {
                                currentRingtone = RingtoneUtils.getRingtoneAt(v.getContext(), 0);
                            }
                        } else {
                            currentRingtone = RingtoneUtils.getRingtoneAt(v.getContext(), selectedIndex);
                        }
                        if (currentRingtone != null) {
                            // Sets the ringtone mode again if it changed after construction. After
                            // release(), audioManager is null and this step is skipped.
                            if (audioManager != null && audioManager.getMode() != AudioManager.MODE_RINGTONE) {
                                // 设置模式为铃声
                                audioManager.setMode(AudioManager.MODE_RINGTONE);
                            }
                            // 播放铃声
                            currentRingtone.play();
                        } else {
                            // Shown when no ringtone could be obtained for the selection.
                            Toast.makeText(v.getContext(), FunSDK.TS("cannot_play"), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
            convertView.setTag(position);
            CheckedTextView t = (CheckedTextView) convertView;
            RingtoneUtils.RingtoneItem item = (RingtoneUtils.RingtoneItem) ringtones.get(position);
            t.setText(item.getTitle());
            // 数据源的position若等于selectedIndex则代表需要选中
            t.setChecked(item.getPosition() == selectedIndex);
            // The checked row gets a coral text colour and all other rows get black, so recycled
            // rows are recoloured on every bind.
            if (t.isChecked()) {
                t.setTextColor(Color.parseColor("#f88383"));
            } else {
                t.setTextColor(Color.BLACK);
            }
            return t;
        }

        public final CheckedTextView createItemView(ViewGroup parent) {
            final CheckedTextView view = new CheckedTextView(parent.getContext());
            view.setTextSize(16);
            view.setBackgroundResource(android.R.color.white);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The padding is 12dp on the left, top and right and 14dp at the bottom, each
            // truncated to whole pixels.
            view.setPadding((int) IDRSelectRingFragment.dipToPixels(12),
                    (int) IDRSelectRingFragment.dipToPixels(12), (int) IDRSelectRingFragment.dipToPixels(12),
                    (int) IDRSelectRingFragment.dipToPixels(14));
            // The check-box selector is drawn at the right end of the row and follows the row's
            // checked state.
            view.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sel_item_ring_check_box, 0);
            return view;
        }

        /**
         * 停止铃声预览
         */
        public void stopPreview() {
            if (currentRingtone != null) {
                currentRingtone.stop();
            }
        }

        /**
         * 停止铃声并释放 AudioManager 引用
         */
        public void release() {
            if (currentRingtone != null) {
                currentRingtone.stop();
            }
            // Dropping the reference makes later taps skip the audio-mode check.
            audioManager = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // ringtoneAdapter is created in onViewCreated, so this relies on that having run.
        ringtoneAdapter.release();

        ((AudioManager) MyApplication.getInstance().getSystemService(Context.AUDIO_SERVICE)).setMode(AudioManager.MODE_NORMAL);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the preview when the fragment is no longer visible, while keeping the adapter for
        // a later return.
        ringtoneAdapter.stopPreview();

    }
}
