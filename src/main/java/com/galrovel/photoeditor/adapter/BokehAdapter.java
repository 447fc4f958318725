/*
 * Backs a gallery of bokeh choices. Each item shows a thumbnail, while callers read the full image
 * id through getItem. getCount comes from bokehArr but getView indexes bokeh, so the two arrays
 * must keep the same length and order; both hold 36 entries. Rows reuse recycled views by keeping
 * the ImageView in the view's tag.
 */
package com.galrovel.photoeditor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galrovel.photoeditor.R;

/**
 * Supplies bokeh thumbnails for a gallery. Position n maps to bokehArr[n] for the full image and to
 * bokeh[n] for its thumbnail.
 */
public class BokehAdapter extends BaseAdapter {
	Context mContext;
	// the first entry (0) stands for "no bokeh"
	public int bokehArr[] = { 0, R.drawable.bk1,
			R.drawable.bk2, R.drawable.bk3, R.drawable.bk4, R.drawable.bk5,
			R.drawable.bk6, R.drawable.bk7, R.drawable.bk8, R.drawable.bk9,
			R.drawable.bk10, R.drawable.bk11, R.drawable.bk12,
			R.drawable.bk13, R.drawable.bk14, R.drawable.bk15,
			R.drawable.bk16, R.drawable.bk17, R.drawable.bk18,
			R.drawable.bk19, R.drawable.bk20, R.drawable.bk21,
			R.drawable.bk22, R.drawable.bk23, R.drawable.bk24,
			R.drawable.bk25, R.drawable.bk26, R.drawable.bk27,
			R.drawable.bk28, R.drawable.bk29, R.drawable.bk30,
			R.drawable.bk31, R.drawable.bk32, R.drawable.bk33,
			R.drawable.bk34, R.drawable.bk35 };

	/**
	 * Entry 0 is the "no bokeh" thumbnail and matches the 0 in bokehArr.
	 */
	int bokeh[] = { R.drawable.no_bokeh, R.drawable.bk1_thumb,
			R.drawable.bk2_thumb, R.drawable.bk3_thumb, R.drawable.bk4_thumb,
			R.drawable.bk5_thumb, R.drawable.bk6_thumb, R.drawable.bk7_thumb,
			R.drawable.bk8_thumb, R.drawable.bk9_thumb, R.drawable.bk10_thumb,
			R.drawable.bk11_thumb, R.drawable.bk12_thumb,
			R.drawable.bk13_thumb, R.drawable.bk14_thumb,
			R.drawable.bk15_thumb, R.drawable.bk16_thumb,
			R.drawable.bk17_thumb, R.drawable.bk18_thumb,
			R.drawable.bk19_thumb, R.drawable.bk20_thumb,
			R.drawable.bk21_thumb, R.drawable.bk22_thumb,
			R.drawable.bk23_thumb, R.drawable.bk24_thumb,
			R.drawable.bk25_thumb, R.drawable.bk26_thumb,
			R.drawable.bk27_thumb, R.drawable.bk28_thumb,
			R.drawable.bk29_thumb, R.drawable.bk30_thumb,
			R.drawable.bk31_thumb, R.drawable.bk32_thumb,
			R.drawable.bk33_thumb, R.drawable.bk34_thumb,
			R.drawable.bk35_thumb };

	public BokehAdapter(Context c) {
		mContext = c;

	}

	@Override
	public int getCount() {
		// Gives 36 positions, 0 through 35, which must also be valid indexes into bokeh.
		return bokehArr.length;

	}

	@Override
	public Object getItem(int position) {
		// Returns a boxed resource id. Position 0 yields 0, which is not a drawable to decode.
		return bokehArr[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView img;
		// A new row is inflated only when nothing is recycled. Its ImageView is stored as the tag,
		// so reuse skips findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.effect_image, parent, false);
			img = (ImageView) convertView.findViewById(R.id.imageView1);
			convertView.setTag(img);
		} else {
			img = (ImageView) convertView.getTag();
		}
		// The thumbnail comes from bokeh, not bokehArr, so position 0 shows the no-bokeh image.
		img.setImageResource(bokeh[position]);

		return convertView;
	}
}
