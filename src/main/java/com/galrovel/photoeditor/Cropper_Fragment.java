/*
 * Shows the image at the captured path in a crop view and lets the user lock an aspect ratio or
 * crop freely. Next passes the cropped result to the editor screen through the activity's bitmap
 * field, and retry returns to the main screen.
 */
package com.galrovel.photoeditor;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.edmodo.cropper.CropImageView;
import com.galrovel.photoeditor.util.StaticItems;
import com.galrovel.photoeditor.util.Util;

public class Cropper_Fragment extends Fragment implements View.OnClickListener {

	public Cropper_Fragment() {
	}
	

	
	CropImageView img;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.fragment_cropper, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		img=(CropImageView) view.findViewById(R.id.cropImageView);
		
		img.setImageBitmap(createBitmap(StaticItems.mImageCapturePath));
		
		// Starts locked to the ratio of a box 90% of display width by 70% of height, truncated to
		// ints; on a 1080x1920 display that is 972 by 1344.
		cropImage(StaticItems.defDisplayW*0.9f, StaticItems.defDisplayH*0.7f);
		
		view.findViewById(R.id.freecrop).setOnClickListener(this);
		view.findViewById(R.id.ratio1_1).setOnClickListener(this);
		view.findViewById(R.id.ratio3_2).setOnClickListener(this);
		view.findViewById(R.id.ratio3_4).setOnClickListener(this);
		view.findViewById(R.id.ratio4_3).setOnClickListener(this);
		view.findViewById(R.id.ratio16_9).setOnClickListener(this);
		view.findViewById(R.id.retry).setOnClickListener(this);
		view.findViewById(R.id.next).setOnClickListener(this);
	}
	
	Bitmap createBitmap(String path){
	
		// The decode target is the larger of 90% width and 60% height, times 9/5; on a 1080x1920
		// display max(972, 1152) is 1152, times 9/5 gives 2073.6, rounded to 2074.
		int size = Math.round((Math.max(StaticItems.defDisplayW*0.90f, StaticItems.defDisplayH*0.60f)) * 9 / 5);
		
		Bitmap bitmap=Util.customDecodeFile(path, size, size);
		
		int rotation = Util.getExifOrientation(path);
		
		
		if (bitmap!=null) {
			
			// The matrix from Util.ratio for the 90% by 60% box gets the EXIF rotation appended,
			// so a single createBitmap call applies both.
			Matrix m = Util.ratio(bitmap, StaticItems.defDisplayW*0.90f, StaticItems.defDisplayH*0.60f);
			
			
			m.postRotate(rotation);
			
			bitmap = Bitmap.createBitmap(bitmap, 0, 0,bitmap.getWidth(),bitmap.getHeight(), m,false);
			
			return bitmap;
		} else {
			return null;
		}
		
		
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
		case R.id.freecrop:
			
			img.setFixedAspectRatio(false);
			
			break;
		case R.id.ratio1_1:
			
			cropImage(1, 1);			
			break;
		case R.id.ratio16_9:
			cropImage(16, 9);
			break;
		case R.id.ratio3_2:
			cropImage(3, 2);
			break;

		case R.id.ratio4_3:
			cropImage(4, 3);
			break;
		case R.id.ratio3_4:
			cropImage(3, 4);
			break;
		
		case R.id.retry:
			
			((StarterActivity)getActivity()).changeFragment(new MainFragment());
			
			break;
		case R.id.next:

			((StarterActivity)getActivity()).bitmap=img.getCroppedImage();
			
			((StarterActivity)getActivity()).changeFragment(new Editor_Fragment());
			
			break;

		default:
			break;
		}
		
	}
	
	void cropImage(float r1, float r2){
		
		// Each ratio button shows the overlay again and locks the ratio; the float arguments are
		// cast to int, so any fraction is dropped.
		img.findViewById(R.id.CropOverlayView).setVisibility(View.VISIBLE);
		img.setFixedAspectRatio(true);
		img.setAspectRatio((int)r1, (int)r2);
		
	}

}
