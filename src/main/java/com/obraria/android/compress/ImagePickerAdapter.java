/*
 * Backs the picker grid: each cell shows a Glide-loaded thumbnail sized to a third of the screen
 * width, a box drawn checked or unchecked from the entry's checked flag, and a duration overlay
 * only for videos. The constructor keeps the list it is given rather than a copy, so the owner
 * changes that list and then calls notifyDataSetChanged.
 */
package com.obraria.android.compress;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obraria.android.R;

import java.util.ArrayList;

public class ImagePickerAdapter extends BaseAdapter {
	Context context;
	/**
	 * The empty initial list is replaced by the constructor's argument.
	 */
	private ArrayList<PhotoInfo> items = new ArrayList<PhotoInfo>();
	int screenWidth = 0;

	public ImagePickerAdapter(Context context, ArrayList<PhotoInfo> items) {
		this.context = context;
		this.items = items;
		// Width is measured once, at construction.
		screenWidth = getScreenWidth();
		getDensity();
	}

	/**
	 * Reads the default display's metrics each call and returns its density scale factor.
	 */
	public float getDensity() {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		display.getMetrics(dm);
		return dm.density;
	}

	public int getScreenWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		display.getMetrics(dm);
		return dm.widthPixels;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever the list does.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		
		if (convertView == null) {
			// Inflated with no parent, so root layout params from the item XML are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.img_picker_item, null);
			ViewHolder holder = new ViewHolder();
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.img_id);
			holder.selectIcon = (ImageView) convertView.findViewById(R.id.select_status);
			holder.videoBackground = (RelativeLayout) convertView.findViewById(R.id.video_bg);
			holder.durationText = (TextView) convertView.findViewById(R.id.video_time);
			convertView.setTag(holder);
		}
		// Always valid here: the tag was set either just above or when the recycled view was first
		// created.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		PhotoInfo photoInfo = items.get(position);

		// Assumes the thumbnail sits in a RelativeLayout; on a 1080 px wide screen each side
		// becomes 360 px.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.thumbnail.getLayoutParams();
		params.height = screenWidth/ 3;
		params.width = screenWidth/ 3;

		holder.thumbnail.setLayoutParams(params);

		// Glide replaces any earlier load on a recycled ImageView, so a fast scroll doesn't show
		// the wrong image.
		Glide.with(context).load(items.get(position).path).into(holder.thumbnail);

		// Both branches set the box so a recycled cell never keeps the previous entry's state.
		if(photoInfo.getChecked()){
			holder.selectIcon.setBackgroundResource(R.drawable.box_selected);
		}else{
			holder.selectIcon.setBackgroundResource(R.drawable.box_unselected);
		}

		// Only video entries show the duration overlay.
		if(photoInfo.isVideo()){
			holder.videoBackground.setVisibility(View.VISIBLE);
			// Shows the preformatted mm:ss string set by the loader.
			holder.durationText.setText(""+photoInfo.getDuration());
		}else{
			holder.videoBackground.setVisibility(View.GONE);
		}
		return convertView;
	}

	public class ViewHolder {
		ImageView thumbnail;
		ImageView selectIcon;
		RelativeLayout videoBackground;
		TextView durationText;
	}
}
