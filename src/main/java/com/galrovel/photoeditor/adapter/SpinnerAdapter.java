package com.galrovel.photoeditor.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The blend-mode spinners' adapter: each mode name in the given TextView layout.
 */
public class SpinnerAdapter extends ArrayAdapter<String> {

	public SpinnerAdapter(Context context, int layout, String[] items) {
		// The layout's root must be a TextView for ArrayAdapter.
		super(context, layout, items);
	}
}
