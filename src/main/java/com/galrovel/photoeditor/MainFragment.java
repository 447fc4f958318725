/*
 * Home screen that turns a gallery pick or a camera shot into a file path in
 * StaticItems.mImageCapturePath, then replaces itself with Cropper_Fragment. Both the picker and
 * the camera are started through the activity, and StarterActivity forwards each result to the
 * screen changeFragment last showed, which is this one.
 */
package com.galrovel.photoeditor;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrovel.photoeditor.util.StaticItems;

import java.io.File;

// Home screen: picks a photo from the gallery or takes one with the camera
public class MainFragment extends Fragment implements View.OnClickListener {

	/**
	 * Any RESULT_OK result whose code is not PICK_IMAGE is handled as a capture.
	 */
	static final int PICK_IMAGE = 1, CAPTURE_IMAGE = 2;
	/**
	 * Set just before the camera starts, because onActivityResult takes the capture's path from
	 * here and not from the returned intent.
	 */
	String capturePath;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_main, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		view.findViewById(R.id.gallery).setOnClickListener(this);
		view.findViewById(R.id.camera).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gallery:
			getActivity().startActivityForResult(
					new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
					PICK_IMAGE);
			break;
		case R.id.camera:
			File file = new File(Environment.getExternalStorageDirectory(),
					"photo_" + System.currentTimeMillis() + ".jpg");
			capturePath = file.getAbsolutePath();
			Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera app is asked to write into a file named after the current milliseconds,
			// so each shot gets a new file.
			capture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			getActivity().startActivityForResult(capture, CAPTURE_IMAGE);
			break;
		}
	}

	// StarterActivity hands the results of the pick and the capture on to this screen
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or shot keeps the previously stored path and stays on this screen.
		if (resultCode != Activity.RESULT_OK)
			return;
		if (requestCode == PICK_IMAGE)
			StaticItems.mImageCapturePath = getPath(data.getData());
		else
			StaticItems.mImageCapturePath = capturePath;
		((StarterActivity) getActivity()).changeFragment(new Cropper_Fragment());
	}

	/**
	 * A file uri gives its path directly; any other uri is looked up in its MediaStore data
	 * column, giving null when the query returns no cursor or no row.
	 */
	String getPath(Uri uri) {
		if ("file".equals(uri.getScheme()))
			return uri.getPath();
		String path = null;
		Cursor cursor = getActivity().getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst())
				path = cursor.getString(cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			cursor.close();
		}
		return path;
	}
}
