/*
 * Lets the user pick a mask shape from a gallery, put it on a colored layer the size of the photo,
 * and blend that layer onto the activity's bitmap with one of six GPUImage blend modes. A gallery
 * click decodes and scales the mask, setMask builds the layer, and applyfilter blends it and
 * refreshes the preview. The color dialog and the mode buttons re-enter that same chain. Each
 * blend starts from StarterActivity.bitmap, so the preview in originalcopy shows only the latest
 * mode and color. Done copies that preview back to the activity, while cancel leaves the activity
 * bitmap as it was.
 */
package com.galrovel.photoeditor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.SVBar;
import com.galrovel.photoeditor.adapter.MaskAdapter;
import com.galrovel.photoeditor.util.GalleryListener;
import com.galrovel.photoeditor.util.LockedGallery;
import com.galrovel.photoeditor.util.Util;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageColorDodgeBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHardLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLightenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMultiplyBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;

//Handles mask functionality
public class MaskFragment extends Fragment implements GalleryListener,
		View.OnClickListener {
	LockedGallery maskGal;
	ImageView maskView;
	/**
	 * originalcopy is the preview shown in maskView and the result Done hands back. maskBitmap is
	 * the scaled mask shape. maskLayer is the color-filled layer with the mask centered, used as
	 * the blend filter's second input.
	 */
	Bitmap originalcopy, maskBitmap, maskLayer;
	GPUImageFilter filter;
	/**
	 * color is the ARGB fill behind the mask and is replaced from the color dialog. clickId picks
	 * the blend mode in applyfilter (1 overlay, 2 lighten, 3 multiply, 4 hard light, 5 color
	 * dodge, 6 screen) and starts on overlay.
	 */
	int color = 0x90FF0000, clickId = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.mask_lay, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		maskGal = (LockedGallery) view.findViewById(R.id.maskGallery);
		maskGal.setGalleryListener(this, 1);
		maskGal.setMaskAdapter(getActivity(), new MaskAdapter(getActivity()));
		maskView = (ImageView) view.findViewById(R.id.maskView);
		// The preview starts as the activity's current bitmap, and its size sets the layer size
		// and the mask scaling used later.
		originalcopy = Bitmap.createBitmap(((StarterActivity) getActivity()).bitmap);
		maskView.setImageBitmap(originalcopy);
		filter = new GPUImageFilter();
		view.findViewById(R.id.overlay).setOnClickListener(this);
		view.findViewById(R.id.lighten).setOnClickListener(this);
		view.findViewById(R.id.screen).setOnClickListener(this);
		view.findViewById(R.id.multiple).setOnClickListener(this);
		view.findViewById(R.id.colordoge).setOnClickListener(this);
		view.findViewById(R.id.hardlight).setOnClickListener(this);
		view.findViewById(R.id.cancel).setOnClickListener(this);
		view.findViewById(R.id.done).setOnClickListener(this);
		view.findViewById(R.id.maskcolor).setOnClickListener(this);
		((StarterActivity) getActivity()).showAd();
	}

	/**
	 * GalleryListener callback with an empty body, since masks arrive through onItemClicked.
	 */
	@Override
	public void switchFilterTo(int filter) {

	}

	@Override
	public void onItemClicked(int id, int pos) {
		// id is a drawable resource id from the gallery, and the mask is scaled against half the
		// photo's size before the layer is built.
		maskBitmap = BitmapFactory.decodeResource(getResources(), id);
		maskBitmap = ratioBitmap(maskBitmap);
		setMask();
	}

	// apply background color and set on image
	void setMask() {
		// Nothing happens until a mask has been picked, so a color applied earlier is only stored
		// for the next pick.
		if (maskBitmap != null) {
			Bitmap b = Bitmap.createBitmap(originalcopy.getWidth(),
					originalcopy.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(b);
			// The whole layer is filled with the current color first, so the area around the mask
			// still carries that color into the blend.
			c.drawColor(color);
			// Centers the mask. For a 1000x800 photo and a 400x300 mask, the top-left corner lands
			// at (500-200, 400-150) = (300, 250).
			c.drawBitmap(maskBitmap, b.getWidth() / 2 - maskBitmap.getWidth()
					/ 2, b.getHeight() / 2 - maskBitmap.getHeight() / 2, null);
			maskLayer = Util.mutableBitmap(Bitmap.createBitmap(b));
			
			if (maskLayer == null) {
				Log.e("bitmap", "null");
			}
			// Re-blends with the currently selected mode so a new mask or color shows at once.
			applyfilter();
		}
	}

	/**
	 * Util.ratio gets half the photo's width and height, and the matrix it returns is applied to
	 * the whole source bitmap without filtering.
	 */
	Bitmap ratioBitmap(Bitmap bmp) {
		Matrix m = Util.ratio(bmp, originalcopy.getWidth() / 2,
				originalcopy.getHeight() / 2);
		return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(),
				m, false);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Cancel removes the fragment without writing the preview into the activity.
		case R.id.cancel:
			((StarterActivity) getActivity()).removeFragment(this);
			break;
		// Done copies the blended preview into the activity and calls its onActivityResult with
		// codes 1 and 2 before removing this fragment.
		case R.id.done:
			((StarterActivity) getActivity()).bitmap = Bitmap
					.createBitmap(originalcopy);
			((StarterActivity) getActivity()).onActivityResult(1, 2, null);
			((StarterActivity) getActivity()).removeFragment(this);

			break;
		case R.id.maskcolor:
			colorDialog();
			break;
		// Each mode button only records its mode number and re-blends with the existing mask
		// layer.
		case R.id.overlay:
			clickId = 1;
			applyfilter();
			break;
		case R.id.screen:
			clickId = 6;
			applyfilter();
			break;
		case R.id.lighten:
			clickId = 2;
			applyfilter();
			break;
		case R.id.colordoge:
			clickId = 5;
			applyfilter();
			break;
		case R.id.hardlight:
			clickId = 4;
			applyfilter();
			break;
		case R.id.multiple:
			clickId = 3;
			applyfilter();
			break;

		default:
			break;
		}
	}

	/**
	 * Resets all six mode buttons to their plain icons, so applyfilter can then highlight only the
	 * selected one.
	 */
	void noClick() {
		((ImageButton) getView().findViewById(R.id.overlay))
				.setImageResource(R.drawable.overlay);
		((ImageButton) getView().findViewById(R.id.lighten))
				.setImageResource(R.drawable.lighten);
		((ImageButton) getView().findViewById(R.id.multiple))
				.setImageResource(R.drawable.multiply);
		((ImageButton) getView().findViewById(R.id.hardlight))
				.setImageResource(R.drawable.saturation);
		((ImageButton) getView().findViewById(R.id.colordoge))
				.setImageResource(R.drawable.color_dodge);
		((ImageButton) getView().findViewById(R.id.screen))
				.setImageResource(R.drawable.screen);
	}

	// applies filter on image
	void applyfilter() {
		noClick();
		switch (clickId) {
		case 1:
			filter = createBlendFilter(getActivity(),
					GPUImageOverlayBlendFilter.class, maskLayer);
			((ImageButton) getView().findViewById(R.id.overlay))
					.setImageResource(R.drawable.overlay_c);
			break;
		case 2:
			filter = createBlendFilter(getActivity(),
					GPUImageLightenBlendFilter.class, maskLayer);
			((ImageButton) getView().findViewById(R.id.lighten))
					.setImageResource(R.drawable.lighten_c);
			break;
		case 3:
			filter = createBlendFilter(getActivity(),
					GPUImageMultiplyBlendFilter.class, maskLayer);
			((ImageButton) getView().findViewById(R.id.multiple))
					.setImageResource(R.drawable.multiply_c);
			break;
		case 4:
			filter = createBlendFilter(getActivity(),
					GPUImageHardLightBlendFilter.class, maskLayer);
			((ImageButton) getView().findViewById(R.id.hardlight))
					.setImageResource(R.drawable.saturation_c);
			break;
		case 5:
			filter = createBlendFilter(getActivity(),
					GPUImageColorDodgeBlendFilter.class, maskLayer);
			((ImageButton) getView().findViewById(R.id.colordoge))
					.setImageResource(R.drawable.color_dodge_c);
			break;
		case 6:
			filter = createBlendFilter(getActivity(),
					GPUImageScreenBlendFilter.class, maskLayer);
			((ImageButton) getView().findViewById(R.id.screen))
					.setImageResource(R.drawable.screen_c);
			break;
		default:
			break;
		}
		// The filter's first input is the activity bitmap, not the last preview, so switching
		// modes or colors never stacks one blend on another.
		GPUImage gpuImage = new GPUImage(getActivity());
		gpuImage.setFilter(filter);
		originalcopy = gpuImage.getBitmapWithFilterApplied(((StarterActivity) getActivity()).bitmap);
		
		maskView.setImageBitmap(originalcopy);
	}

	// This will return filter, or null if it could not be created
	private GPUImageFilter createBlendFilter(
			Context context,
			Class<? extends GPUImageTwoInputFilter> filterClass, Bitmap bmp) {

		GPUImageTwoInputFilter filter = null;
		try {
			// Reflection needs each blend class to have a public no-argument constructor. Any
			// exception here is printed and makes the result null.
			filter = filterClass.newInstance();
			filter.setBitmap(bmp);
		} catch (Exception e) {
			e.printStackTrace();
			filter = null;
		}
		return filter;
	}

	void colorDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View convertView = inflater.inflate(R.layout.colorpicker, null,
				false);
		dialog.setView(convertView);
		final ColorPicker picker = (ColorPicker) convertView
				.findViewById(R.id.picker);
		SVBar svBar = (SVBar) convertView.findViewById(R.id.svbar);
		picker.addSVBar(svBar);
		// The picker's starting color is set as its old center color for comparison.
		picker.setOldCenterColor(picker.getColor());

		dialog.setPositiveButton("Apply", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Apply stores the picked color and rebuilds the layer through setMask. Cancel
				// only dismisses the dialog and keeps the previous color.
				color = picker.getColor();
				setMask();
			}
		});

		dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * GalleryListener callback with an empty body in this fragment.
	 */
	@Override
	public void setFrame(String colr, int id) {

	}
}
