package com.galrovel.photoeditor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galrovel.photoeditor.R;

/**
 * Masks for the mask gallery; each cell shows the mask image that maskArrbig holds at its
 * position.
 */
public class MaskAdapter extends BaseAdapter {
	Context mContext;
	/**
	 * getItem gives the drawable id at a position, so this order is the gallery's order.
	 */
	public int[] maskArrbig = { R.drawable.mask1, R.drawable.mask2,
			R.drawable.mask3, R.drawable.mask4 };

	public MaskAdapter(Context c) {
		mContext = c;
	}

	@Override
	public int getCount() {
		return maskArrbig.length;
	}

	@Override
	public Object getItem(int position) {
		return maskArrbig[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView img;
		if (convertView == null) {
			// The ImageView is kept in the tag so recycled cells skip findViewById. The background
			// is set only here, and recycled cells keep it.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.effect_image, parent, false);
			img = (ImageView) convertView.findViewById(R.id.imageView1);
			// the masks are white, so they show on a dark cell
			img.setBackgroundColor(0xFF555555);
			convertView.setTag(img);
		} else {
			img = (ImageView) convertView.getTag();
		}
		// Set on every call, because a recycled cell shows another position's mask.
		img.setImageResource(maskArrbig[position]);
		return convertView;
	}
}
