/*
 * Shows a scaled copy of StarterActivity's bitmap and offers brightness, contrast and GPUImage
 * effects before handing the result to Decorate_Fragment. Brightness and contrast share one 0–50
 * slider whose mode is btnClick_Id. The slider rebuilds a ColorFilter that is set on the
 * ImageView, not on the pixels, until next bakes it in through getAppliedColorFilter. An effect is
 * applied on a background thread to the scaled copy, and the result replaces the displayed bitmap.
 */
package com.galrovel.photoeditor;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.galrovel.photoeditor.adapter.EffectAdapter;
import com.galrovel.photoeditor.util.GalleryListener;
import com.galrovel.photoeditor.util.JhLabsEffects;
import com.galrovel.photoeditor.util.LockedGallery;
import com.galrovel.photoeditor.util.StaticItems;
import com.galrovel.photoeditor.util.Util;

import jp.co.cyberagent.android.gpuimage.GPUImage;

public class Editor_Fragment extends Fragment implements View.OnClickListener,
		GalleryListener {
	ImageView imgView;
	/**
	 * Values committed when a drag ends, each between 0 and 50. Each is combined with the live
	 * value of the other while dragging.
	 */
	int BrightValue, ContrastValue;
	LinearLayout lin_layout;
	SeekBar seek;
	/**
	 * 0 means no tool, 1 brightness, 2 contrast and 3 the effect gallery. The slider listener
	 * reads it to know which value it edits.
	 */
	int btnClick_Id = 0;
	EffectAdapter effectAdapter;
	ColorFilter filter;
	LockedGallery effectGallery;
	/**
	 * The effect adapter and its thumbnail are built on the first effect press only.
	 */
	boolean first = true;
	/**
	 * Scaled working copy. Every effect starts from it, so picking a second effect replaces the
	 * first rather than stacking on it.
	 */
	Bitmap local;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_editor, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		filter = new ColorFilter();
		imgView = (ImageView) view.findViewById(R.id.gpu_imageview);
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) imgView
				.getLayoutParams();
		param.width = Math.round(0.9f * StaticItems.defDisplayW);
		param.height = Math.round(0.7f * StaticItems.defDisplayH);
		// The matrix from Util.ratio scales the source toward an 85% by 65% display box, and
		// createBitmap applies it to make a separate copy.
		Matrix m = Util.ratio(((StarterActivity) getActivity()).bitmap, Math.round(0.85f * StaticItems.defDisplayW),
				Math.round(0.65f * StaticItems.defDisplayH));
		local = Bitmap.createBitmap(((StarterActivity) getActivity()).bitmap, 0, 0,
				((StarterActivity) getActivity()).bitmap.getWidth(), ((StarterActivity) getActivity()).bitmap.getHeight(), m,
				false);
		imgView.setImageBitmap(local);
		effectGallery = (LockedGallery) view.findViewById(R.id.effectGallery);
		effectGallery.setGalleryListener(this, 1);
		lin_layout = (LinearLayout) view.findViewById(R.id.lay);
		view.findViewById(R.id.back).setOnClickListener(this);
		view.findViewById(R.id.next).setOnClickListener(this);
		view.findViewById(R.id.brightness).setOnClickListener(this);
		view.findViewById(R.id.contrast).setOnClickListener(this);
		view.findViewById(R.id.effect).setOnClickListener(this);
		seek = (SeekBar) view.findViewById(R.id.seek_bar);
		seek.setMax(50);
		seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onStopTrackingTouch(SeekBar seekBar) {
				switch (btnClick_Id) {
				case 1:
					BrightValue = seekBar.getProgress();
					break;
				case 2:
					ContrastValue = seekBar.getProgress();
					break;
				}
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			// The preview combines the live value with the other stored one. For example, with
			// ContrastValue 20, dragging brightness to 35 calls adjustBrightness(35, 20).
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				switch (btnClick_Id) {
				case 1:
					filter = JhLabsEffects.adjustBrightness(progress,
							ContrastValue);
					imgView.setColorFilter(filter);
					break;
				case 2:
					filter = JhLabsEffects.adjustBrightness(BrightValue,
							progress);
					imgView.setColorFilter(filter);
					break;
				}
			}
		});
	}

	float rangeinFloat(int value, float start, float end) {
		return (((end - start) * value) / 100.0f) + start;
	}

	@Override
	public void onClick(View v) {
		// Every click first resets all icons and shows the slider row, so only the tool handled
		// below ends up highlighted and visible.
		normal();
		switch (v.getId()) {
		case R.id.next:
			((StarterActivity) getActivity()).bitmap = getAppliedColorFilter();
			((StarterActivity) getActivity())
					.changeFragment(new Decorate_Fragment());
			break;
		case R.id.back:
			// While the effect gallery is open, back only clears the mode; normal() has already
			// hidden the gallery.
			if (btnClick_Id == 3)
				btnClick_Id = 0;
			else {
				((StarterActivity) getActivity()).showAd();
				((StarterActivity) getActivity())
						.changeFragment(new Cropper_Fragment());
			}
			break;
		case R.id.effect:
			if (first) {
				// The thumbnail for the effect list is a 100x100 version of the scaled copy.
				effectAdapter = new EffectAdapter(getActivity(), Util
						.getImageThumbnail(local, 100, 100));
				effectGallery.setEffectAdapter(getActivity(), effectAdapter);
				first = false;
			}
			btnClick_Id = 3;
			((ImageButton) v).setImageResource(R.drawable.filters_c);
			lin_layout.setVisibility(View.GONE);
			effectGallery.setVisibility(View.VISIBLE);
			((StarterActivity) getActivity()).showAd();
			break;
		case R.id.brightness:
			// Restoring the slider to the stored value also calls onProgressChanged, so the new
			// mode is set first.
			btnClick_Id = 1;
			seek.setProgress(BrightValue);
			((ImageButton) v).setImageResource(R.drawable.brighten_c);
			break;
		case R.id.contrast:
			btnClick_Id = 2;
			seek.setProgress(ContrastValue);
			((ImageButton) v).setImageResource(R.drawable.contrast_c);
			break;
		}
	}

	/**
	 * Draws the displayed bitmap onto itself through the current filter, turning the view-level
	 * brightness and contrast into pixels. It returns that same bitmap object, not a copy.
	 */
	Bitmap getAppliedColorFilter() {
		Paint paint = new Paint();
		paint.setColorFilter(filter);
		Bitmap bmp = ((BitmapDrawable) imgView.getDrawable()).getBitmap();
		Canvas can = new Canvas(bmp);
		can.drawBitmap(bmp, 0, 0, paint);
		return bmp;
	}

	private void normal() {
		((ImageButton) getView().findViewById(R.id.brightness))
				.setImageResource(R.drawable.brighten);
		((ImageButton) getView().findViewById(R.id.contrast))
				.setImageResource(R.drawable.contrast);
		((ImageButton) getView().findViewById(R.id.effect))
				.setImageResource(R.drawable.filters);
		lin_layout.setVisibility(View.VISIBLE);
		effectGallery.setVisibility(View.GONE);
	}

	@Override
	public void onItemClicked(int id, int pos) {
	}

	@Override
	public void switchFilterTo(int position) {
		new BgTask(position).execute();
	}

	/**
	 * pos indexes the adapter's filterCollection, so the adapter from the first effect press must
	 * exist before any filter is applied.
	 */
	Bitmap applyFilter(int pos, Bitmap bmp) {
		GPUImage gpuImage = new GPUImage(getActivity());
		gpuImage.setFilter(effectAdapter.filterCollection[pos]);
		return gpuImage.getBitmapWithFilterApplied(bmp);
	}

	@Override
	public void setFrame(String text, int index) {
	}

	/**
	 * A non-cancelable spinner blocks input while the filter runs off the UI thread. The result is
	 * set on the UI thread in onPostExecute.
	 */
	class BgTask extends AsyncTask<Void, Void, Void> {
		ProgressDialog pDialog;
		Bitmap bmp;
		int position = 0;

		public BgTask(int no) {
			position = no;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(getActivity());
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.setMessage("Apply Effects");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			bmp = applyFilter(position, local);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			pDialog.dismiss();
			// The view's color filter stays set on the ImageView, so the slider adjustments still
			// show on top of the new effect bitmap.
			imgView.setImageBitmap(bmp);
		}

	}
}
