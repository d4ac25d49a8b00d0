/*
 * Shows one page of a preset grid, four cells per page, drawn from a preset list shared with the
 * caller. Each cell's slot number is page * 4 + position. A cell past the end of the list shows
 * the add icon with no name. A filled cell shows the preset name and loads its picture from a
 * local file path in the background. Taps and long presses reach the listener only for filled
 * cells, which receive both the cell position and the list index.
 */
package com.sydevia.devset.preset.Adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lib.sdk.bean.PresetBean;
import com.sydevia.R;
import com.sydevia.widget.BadgeImageView;

import com.nostra13.universalimageloader.core.download.ImageDownloader;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.FailReason;

import java.util.List;

public class PresetRecycAdapter extends RecyclerView.Adapter<PresetRecycAdapter.PresetViewHolder> {

    /**
     * The list is held by reference, so changes the owner makes to it appear on the next bind
     * without a new adapter.
     */
    public List presets;

    public int page;
    public ItemActionListener listener;
    public DisplayImageOptions imageOptions;

    public PresetRecycAdapter(List presets, int page) {
        this.presets = presets;
        this.page = page;
        // RGB_565 stores each pixel in two bytes instead of the four used by ARGB_8888, and it has
        // no alpha. A null or empty path and a failed decode both fall back to the default
        // picture.
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.dev_pic_default)
                .showImageOnFail(R.drawable.dev_pic_default)
                .build();
    }


    /**
     * Wraps the path as a file URI and records it in the view's tag before the load starts. Each
     * callback then checks that tag, so a recycled cell that has since been rebound, or cleared by
     * onBindViewHolder, ignores a late result for its old preset. Images are decoded to about
     * 320x240.
     */
    public final void loadImage(ImageView image, String path) {
        String uri = ImageDownloader.Scheme.FILE.wrap(path);
        image.setTag(R.id.iv_presetImg, uri);
        ImageLoader.getInstance().loadImage(uri, new ImageSize(320, 240), imageOptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingFailed(String s, View view, FailReason failure) {
                if (!uri.equals(image.getTag(R.id.iv_presetImg))) {
                    return;
                }
                image.setImageResource(R.drawable.dev_pic_default);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                if (!uri.equals(image.getTag(R.id.iv_presetImg))) {
                    return;
                }
                image.setImageBitmap(bitmap);
            }
        });


    }

    @NonNull
    @Override
    public PresetViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_preset_image, parent, false);
        return new PresetViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull PresetViewHolder holder, int position) {
        // Resets the picture and clears the tag first, so a recycled cell shows no stale image and
        // drops any load still running for its previous preset.
        holder.image.setImageResource(R.drawable.add_btu);
        holder.image.setTag(R.id.iv_presetImg, null);
        // Example: page 1, position 2 gives index 6, and the badge reads 7.
        final int index = page * 4 + position;
        holder.image.setText(index + 1 + "");
        if (index >= presets.size()) {
            holder.nameView.setVisibility(View.GONE);
            holder.image.setImageResource(R.drawable.add_btu);
        } else {
            holder.nameView.setVisibility(View.VISIBLE);
            holder.nameView.setText(((PresetBean) presets.get(index)).name);
            String imgPath = ((PresetBean) presets.get(index)).imgPath;
            loadImage(holder.image, imgPath);
        }

        // The size check runs at click time, not bind time, because the shared list can shrink
        // after the cell was bound. The long press returns true either way, so it is always
        // consumed.
        holder.image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null
                        &&
                        index < presets.size()) {
                    return listener.onItemLongClick(position, index);
                }
                return true;
            }
        });

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null
                        &&
                        index < presets.size()) {

                    listener.onItemClick(position, index);
                }

            }
        });


    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    public interface ItemActionListener {
        void onItemClick(int i, int index);

        boolean onItemLongClick(int i, int index);
    }

    /**
     * Always four, so every page is a full two-by-two grid whether or not four presets remain for
     * it.
     */
    @Override
    public int getItemCount() {

        return 4;
    }


    public class PresetViewHolder extends RecyclerView.ViewHolder {

        public BadgeImageView image;
        public TextView nameView;

        public PresetViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.iv_presetImg);
            nameView = view.findViewById(R.id.tv_presetName);

        }
    }
}
