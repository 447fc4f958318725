/*
 * Gallery adapter of 24 frame glyphs, the letters a to x, each shown as a centred TextView in one
 * of two asset fonts loaded once in the constructor; getItem gives the letter.
 */
package com.galrovel.photoeditor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Frame glyphs for the frame gallery. Positions below 19 are drawn with font/cornpop.ttf, the
 * rest with font/cornpop_two.ttf, as Decorate_Fragment draws the chosen frame.
 */
public class FrameAdapter extends BaseAdapter {
	Context mContext;
	Typeface cornpop, cornpopTwo;
	public String[] fontList = { "a", "b", "c", "d", "e", "f", "g", "h", "i",
			"j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v",
			"w", "x" };

	public FrameAdapter(Context c) {
		mContext = c;
		cornpop = Typeface.createFromAsset(c.getAssets(), "font/cornpop.ttf");
		cornpopTwo = Typeface.createFromAsset(c.getAssets(), "font/cornpop_two.ttf");
	}

	@Override
	public int getCount() {
		return fontList.length;
	}

	@Override
	public Object getItem(int position) {
		return fontList[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled cells are cast to TextView, which holds because getView only ever returns
		// TextViews.
		TextView cell = convertView == null ? new TextView(mContext)
				: (TextView) convertView;
		cell.setText(fontList[position]);
		// The switch at 19 follows the order of fontList: positions 0 to 18, a to s, use cornpop,
		// and 19 to 23, t to x, use cornpop_two; position 3, "d", is cornpop.
		cell.setTypeface(position < 19 ? cornpop : cornpopTwo);
		cell.setTextSize(30);
		cell.setTextColor(Color.BLACK);
		cell.setGravity(Gravity.CENTER);
		cell.setPadding(12, 4, 12, 4);
		return cell;
	}
}
