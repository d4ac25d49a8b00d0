/*
 * Lists the sensors that can be linked to one preset and reports which one the user taps. The
 * constructor filters the caller's list into a private copy, and every position the adapter uses
 * refers to that copy. Binding colours the sensor whose DevID matches the preset's linkedSensor
 * blue and the others grey. A tap looks up the holder's current adapter position and passes it
 * with the sensor to the listener.
 */
package com.sydevia.devset.preset.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lib.sdk.bean.PresetBean;
import com.lib.sdk.bean.SensorDevCfgList;
import com.ui.controls.ListSelectItem;
import com.sydevia.R;

import java.util.ArrayList;
import java.util.List;

public class SensorRecycAdapter extends RecyclerView.Adapter<SensorRecycAdapter.SensorViewHolder> {

    /**
     * Holds only the filtered copy built by filterSensors, so positions index that copy and not
     * the caller's list.
     */
    public List sensors;
    public Context context;
    public PresetBean preset;
    public SensorSelectListener listener;

    public SensorRecycAdapter(Context context, PresetBean preset, List sensors) {
        this.context = context;
        this.preset = preset;
        filterSensors(sensors);
    }

    /**
     * Skips null entries and sensors whose DevType is 103 or 102, copying the rest into a new list
     * in their original order. A null argument leaves the current list untouched.
     */
    public final void filterSensors(List sensors) {
        if (sensors != null) {
            this.sensors = new ArrayList();
            for (int i = 0; i < sensors.size(); i++) {
                if (sensors.get(i) != null
                        && ((SensorDevCfgList) (sensors.get(i))).DevType != 103
                        && ((SensorDevCfgList) (sensors.get(i))).DevType != 102) {

                    this.sensors.add(sensors.get(i));
                }
            }
        }
    }

    @NonNull
    @Override
    public SensorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_select_sensor, parent, false);
        return new SensorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SensorViewHolder holder, int position) {
        // The title is the device name after five leading spaces.
        String str = "     " + ((SensorDevCfgList) (sensors.get(position))).DevName;
        holder.item.setTitle(str);

        if (((SensorDevCfgList) (sensors.get(position))).DevID.equals(preset.linkedSensor)) {
            holder.item.setTitleColor( context.getResources().getColor(R.color.font_blue ));
        } else {
            holder.item.setTitleColor( context.getResources().getColor(R.color.black_3b3c43_alph_80));
        }

    }

    public void setListener(SensorSelectListener listener) {
        this.listener = listener;
    }

    public interface SensorSelectListener {
        void onSensorSelected(int i, SensorDevCfgList sensor);
    }

    @Override
    public int getItemCount() {
        return sensors.size();
    }


    public class SensorViewHolder extends RecyclerView.ViewHolder {

        public ListSelectItem item;

        public SensorViewHolder(View view) {
            super(view);
            item = view.findViewById(R.id.sensor_item);
            // The listener is attached once per holder and finds the position when the click
            // happens, so a holder that was moved or rebound still reports its current item.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    onItemClicked();

                }
            });

        }

        public void onItemClicked() {
            int position = getAdapterPosition();
            // NO_POSITION comes back while the holder is being removed or an update has not yet
            // been laid out. Indexing with it would throw, so the click is dropped.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            if (listener != null) {
                listener.onSensorSelected(position, (SensorDevCfgList) sensors.get(position));
            }
        }


    }


}
