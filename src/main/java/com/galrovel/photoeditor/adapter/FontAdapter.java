/*
 * List adapter of six font rows: each row is a TextView whose label "Font n" is drawn in the nth
 * asset font, so row 2 reads "Font 3" in font3.ttf.
 */
package com.galrovel.photoeditor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Rows of Decorate_Fragment's font list: row p is assets font/font(p+1).ttf, shown in that font.
 */
public class FontAdapter extends BaseAdapter {
	// the number of font/fontN.ttf files in assets
	static final int FONT_COUNT = 6;
	Context mContext;
	/**
	 * Loaded once in the constructor, so getView only reuses them; getItem hands back the Typeface
	 * itself.
	 */
	Typeface[] fonts = new Typeface[FONT_COUNT];

	public FontAdapter(Context c) {
		mContext = c;
		for (int i = 0; i < FONT_COUNT; i++)
			fonts[i] = Typeface.createFromAsset(c.getAssets(), "font/font" + (i + 1) + ".ttf");
	}

	@Override
	public int getCount() {
		return FONT_COUNT;
	}

	@Override
	public Object getItem(int position) {
		return fonts[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views are cast straight to TextView, which holds because getView only ever
		// returns TextViews.
		TextView row = convertView == null ? new TextView(mContext)
				: (TextView) convertView;
		row.setText("Font " + (position + 1));
		row.setTypeface(fonts[position]);
		row.setTextSize(18);
		row.setTextColor(Color.BLACK);
		row.setPadding(8, 8, 8, 8);
		return row;
	}
}
