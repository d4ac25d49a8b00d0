/*
 * Shows an array of drawable resource IDs, one per row. Each ID is bound to the row's root view,
 * which the inflated layout must make an ImageView, since the view is cast directly.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class ImageResourceAdapter extends BaseAdapter {

	public Activity activity;
	public int[] imageIds;

	public ImageResourceAdapter(Activity activity, int[] ids) {
		this.activity = activity;
		this.imageIds = ids;
	}

	public void setImageIds(int[] ids) {
		this.imageIds = ids;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null array yields zero rows.
		return imageIds == null ? 0 : imageIds.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_view_image_resource, null);
		}
		((ImageView) convertView).setImageResource(imageIds[position]);
		// The tag carries the resource ID, so click handlers can read which image a view shows.
		convertView.setTag(imageIds[position]);
		return convertView;
	}
}
