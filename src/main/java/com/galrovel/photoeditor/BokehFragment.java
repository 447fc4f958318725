/*
 * Lets the user stack two picture layers, a glare and a bokeh, over the activity's bitmap with
 * GPUImage blend filters and previews the result. Each layer keeps its own overlay bitmap, blend
 * mode and opacity. When one of these changes, that layer's filter is rebuilt and applied to the
 * activity's untouched bitmap, and the other layer's current filter is then applied to that
 * output. Done copies the preview back to the activity; cancel only removes the fragment.
 */
package com.galrovel.photoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.galrovel.photoeditor.adapter.BokehAdapter;
import com.galrovel.photoeditor.adapter.GlareAdapter;
import com.galrovel.photoeditor.adapter.SpinnerAdapter;
import com.galrovel.photoeditor.util.GalleryListener;
import com.galrovel.photoeditor.util.LockedGallery;
import com.galrovel.photoeditor.util.Util;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageColorDodgeBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLightenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMultiplyBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;

public class BokehFragment extends Fragment implements GalleryListener,
		View.OnClickListener, SeekBar.OnSeekBarChangeListener,
		AdapterView.OnItemSelectedListener {
	public BokehFragment() {
	}

	LockedGallery glareList, bokehList;
	Bitmap originalBitmap, glareBitmap, bokehBitmap;

	GPUImageFilter glarefilter, bokehFilter;

	/**
	 * Each value matches the index of its name in modeValue, so a spinner position can be passed
	 * straight to getOverLayFilter as the mode.
	 */
	private final int LIGHTEN = 3, OVERLAY = 0, SCREEN = 1, COLORDODGE = 4,
			MULTIPLY = 2;

	private int GLARE_MODE = 0, BOKEH_MODE = 0;

	String[] modeValue = { "Overlay", "Screen", "Multiply", "Lighten",
			"ColorDoge" };

	/**
	 * Opacity per layer as passed to Util.adjustOpacity; it starts at 255 and is only updated from
	 * a seek bar once that layer has an overlay bitmap.
	 */
	int opacityglare = 255, opacitybokeh = 255;

	ImageView bokehView;

	GlareAdapter glareAdapter;
	BokehAdapter bokehAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.bokeh_lay, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		glareList = (LockedGallery) view.findViewById(R.id.glareGallery);
		bokehList = (LockedGallery) view.findViewById(R.id.bokehgallery);

		// The second argument is the type that comes back in onItemClicked: 1 for glare, 2 for
		// bokeh.
		glareList.setGalleryListener(this, 1);
		bokehList.setGalleryListener(this, 2);

		glareAdapter = new GlareAdapter(getActivity());
		glareList.setGlareAdapter(getActivity(), glareAdapter);

		bokehAdapter = new BokehAdapter(getActivity());
		bokehList.setBokehAdapter(getActivity(), bokehAdapter);

		bokehView = (ImageView) view.findViewById(R.id.bokehView);

		// Works on a copy, so the activity's bitmap stays as the base that each re-render starts
		// from.
		originalBitmap = Bitmap
				.createBitmap(((StarterActivity) getActivity()).bitmap);
		bokehView.setImageBitmap(originalBitmap);

		// Both layers start as a plain GPUImageFilter, which passes the image through, so the
		// second render step in each handler changes nothing until that layer has been chosen.
		glarefilter = new GPUImageFilter();
		bokehFilter = new GPUImageFilter();

		view.findViewById(R.id.cancel).setOnClickListener(this);
		view.findViewById(R.id.done).setOnClickListener(this);

		((SeekBar) view.findViewById(R.id.bokehOpacity))
				.setOnSeekBarChangeListener(this);
		((SeekBar) view.findViewById(R.id.glareOpacity))
				.setOnSeekBarChangeListener(this);

		Spinner spinner = (Spinner) view.findViewById(R.id.glareSpinner);

		spinner.setAdapter(new SpinnerAdapter(getActivity(),
				R.layout.custom_spinner, modeValue));

		spinner.setOnItemSelectedListener(this);

		spinner = (Spinner) view.findViewById(R.id.bokehSpinner);

		spinner.setAdapter(new SpinnerAdapter(getActivity(),
				R.layout.custom_spinner, modeValue));

		spinner.setOnItemSelectedListener(this);

		((StarterActivity) getActivity()).showAd();
	}

	@Override
	public void setFrame(String filter, int pos) {
	}

	@Override
	public void switchFilterTo(int pos) {

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// Hands a copy of the preview back as the activity's new bitmap, then calls the activity's
		// onActivityResult with codes 1 and 2 before removing this fragment.
		case R.id.done:
			((StarterActivity) getActivity()).bitmap = Bitmap
					.createBitmap(originalBitmap);
			((StarterActivity) getActivity()).onActivityResult(1, 2, null);
			((StarterActivity) getActivity()).removeFragment(this);

			break;
		case R.id.cancel:
			((StarterActivity) getActivity()).removeFragment(this);

			break;
		}

	}

	@Override
	public void onItemClicked(int pos, int type) {

		switch (type) {
		
		case 1:

			switch (pos) {
			// The first gallery entry yields a 100x100 ARGB_8888 bitmap with nothing drawn on it
			// and skips adjustOpacity, but glareBitmap is now non-null, so later seek bar and
			// spinner changes still rebuild the filter.
			case 0:
				glareBitmap = Bitmap.createBitmap(100, 100,
						Bitmap.Config.ARGB_8888);
				glarefilter = getOverLayFilter(GLARE_MODE, glareBitmap);
				// The changed layer goes on the base bitmap first; the second call then reads
				// originalBitmap, just replaced, and adds the other layer, so repeated changes
				// start again from the base instead of stacking on earlier previews.
				getFilterImage(glarefilter,
						((StarterActivity) getActivity()).bitmap);
				getFilterImage(bokehFilter, originalBitmap);

				break;

			default:
				
				// Other positions index glareAdapter.glareArr for a drawable resource, which is
				// decoded and faded to the current glare opacity before it is scaled into the
				// filter.
				glareBitmap = BitmapFactory.decodeResource(getActivity()
						.getResources(), glareAdapter.glareArr[pos]);
				glarefilter = getOverLayFilter(GLARE_MODE,
						Util.adjustOpacity(glareBitmap, opacityglare));
				getFilterImage(glarefilter,
						((StarterActivity) getActivity()).bitmap);
				getFilterImage(bokehFilter, originalBitmap);

				break;
			}

			break;
		// Mirrors the glare branch with the roles swapped, so the layer drawn on top is always the
		// one that was not just changed.
		case 2:

			switch (pos) {
			case 0:
				bokehBitmap = Bitmap.createBitmap(100, 100,
						Bitmap.Config.ARGB_8888);
				bokehFilter = getOverLayFilter(BOKEH_MODE, bokehBitmap);
				getFilterImage(bokehFilter,
						((StarterActivity) getActivity()).bitmap);
				getFilterImage(glarefilter, originalBitmap);

				break;
			default:
				bokehBitmap = BitmapFactory.decodeResource(getActivity()
						.getResources(), bokehAdapter.bokehArr[pos]);
				bokehFilter = getOverLayFilter(BOKEH_MODE,
						Util.adjustOpacity(bokehBitmap, opacitybokeh));
				getFilterImage(bokehFilter,
						((StarterActivity) getActivity()).bitmap);
				getFilterImage(glarefilter, originalBitmap);

				break;
			}

			break;

		default:
			break;
		}

	}

	/**
	 * Runs one filter through a new GPUImage, stores the output in originalBitmap and displays it;
	 * callers rely on that field being replaced to chain a second pass.
	 */
	void getFilterImage(GPUImageFilter filter, Bitmap bmp) {
		GPUImage gpuImage = new GPUImage(getActivity());

		gpuImage.setFilter(filter);
		originalBitmap = gpuImage.getBitmapWithFilterApplied(bmp);
		bokehView.setImageBitmap(originalBitmap);

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * Reacts only when the bar is released, so a drag costs one re-render, and only for a layer
	 * that already has a bitmap; otherwise the new position is not saved.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

		switch (seekBar.getId()) {

		case R.id.bokehOpacity:

			if (bokehBitmap != null) {
				opacitybokeh = seekBar.getProgress();
				bokehFilter = getOverLayFilter(BOKEH_MODE,
						Util.adjustOpacity(bokehBitmap, opacitybokeh));
				getFilterImage(bokehFilter,
						((StarterActivity) getActivity()).bitmap);
				getFilterImage(glarefilter, originalBitmap);
			}

			break;
		case R.id.glareOpacity:

			if (glareBitmap != null) {
				opacityglare = seekBar.getProgress();
				glarefilter = getOverLayFilter(GLARE_MODE,
						Util.adjustOpacity(glareBitmap, opacityglare));
				getFilterImage(glarefilter,
						((StarterActivity) getActivity()).bitmap);
				getFilterImage(bokehFilter, originalBitmap);
			}

			break;
		}

	}

	/**
	 * Builds the blend class through its no-argument constructor and gives it bmp as the second
	 * input; if creation throws, the trace is printed and null is returned.
	 */
	private GPUImageFilter createBlendFilter(Context context,
			Class<? extends GPUImageTwoInputFilter> filterClass, Bitmap bmp) {

		GPUImageTwoInputFilter filter = null;
		try {
			filter = filterClass.newInstance();
			filter.setBitmap(bmp);
		} catch (Exception e) {
			e.printStackTrace();
			filter = null;
		}
		return filter;
	}

	private GPUImageFilter getOverLayFilter(int position, Bitmap bitmap) {
		// A matrix from Util.ratio, computed against the base bitmap's width and height, is
		// applied to the overlay before it becomes the filter's second input.
		Matrix m = Util.ratio(bitmap, ((StarterActivity) getActivity()).bitmap
				.getWidth(), ((StarterActivity) getActivity()).bitmap
				.getHeight());

		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), m, false);

		if (position == COLORDODGE) {
			return createBlendFilter(getActivity(),
					GPUImageColorDodgeBlendFilter.class, bitmap);
		} else if (position == LIGHTEN) {
			return createBlendFilter(getActivity(),
					GPUImageLightenBlendFilter.class, bitmap);
		}

		else if (position == OVERLAY) {
			return createBlendFilter(getActivity(),
					GPUImageOverlayBlendFilter.class, bitmap);
		} else if (position == SCREEN) {
			return createBlendFilter(getActivity(),
					GPUImageScreenBlendFilter.class, bitmap);
		} else if (position == MULTIPLY) {
			return createBlendFilter(getActivity(),
					GPUImageMultiplyBlendFilter.class, bitmap);
		} else {
			return null;
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

		// The mode is stored even when no overlay is chosen yet, so the next gallery tap uses it;
		// with an overlay present the layer is re-rendered at once with its saved opacity.
		switch (parent.getId()) {

		case R.id.bokehSpinner:
			BOKEH_MODE = position;

			if (bokehBitmap != null) {
				bokehFilter = getOverLayFilter(BOKEH_MODE,
						Util.adjustOpacity(bokehBitmap, opacitybokeh));
				getFilterImage(bokehFilter,
						((StarterActivity) getActivity()).bitmap);
				getFilterImage(glarefilter, originalBitmap);
			}

			break;
		case R.id.glareSpinner:
			GLARE_MODE = position;

			if (glareBitmap != null) {
				glarefilter = getOverLayFilter(GLARE_MODE, Util.adjustOpacity(glareBitmap, opacityglare));
				getFilterImage(glarefilter,
						((StarterActivity) getActivity()).bitmap);
				getFilterImage(bokehFilter, originalBitmap);
			}

			break;
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
