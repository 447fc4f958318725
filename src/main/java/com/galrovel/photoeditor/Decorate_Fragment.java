/*
 * Lets the user decorate the bitmap held by StarterActivity with movable text overlays and a
 * four-corner frame, then snapshots the decorated layout as the new activity bitmap and opens
 * ShareFragment. The text panel disconnects the main buttons through changeClick until it is
 * cancelled or done. The font list, the style buttons and the color dialog all restyle one shared
 * EditText, and addView copies its text, typeface and color into a new overlay. A frame pick goes
 * to addFrameView, which draws the frame text into one bitmap and fills all four corner ImageViews
 * from it. clickid decides whether back and next navigate or only close the frame panel.
 */
package com.galrovel.photoeditor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.SVBar;
import com.galrovel.photoeditor.adapter.FontAdapter;
import com.galrovel.photoeditor.adapter.FrameAdapter;
import com.galrovel.photoeditor.util.GalleryListener;
import com.galrovel.photoeditor.util.LockedGallery;
import com.galrovel.photoeditor.util.MultiTouchListener;
import com.galrovel.photoeditor.util.StaticItems;
import com.galrovel.photoeditor.util.Util;

public class Decorate_Fragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, GalleryListener {
	ImageView imgView;
	LockedGallery gallery;
	RelativeLayout parent;
	LinearLayout frameLay, textLayout;
	ListView fontlist;
	EditText editText;
	Typeface typeface;
	/**
	 * Corner views that together show the frame. Each is sized to a square of 35% of the display
	 * width and gets a variant of the same bitmap.
	 */
	ImageView Tl, Tr, Bl, Br;
	/**
	 * Current style toggles. setBold_Italic turns them into a Typeface style for the edit box.
	 */
	boolean bold = false, italic = false;
	protected int textColor = Color.BLACK;
	/**
	 * Last frame text and gallery index, kept so that a new frame color can redraw the same frame.
	 * Until a frame is picked, they are "A" and 0.
	 */
	String frameText = "A";
	/**
	 * clickid is 0 while no panel is open and 1 while the frame panel is showing. It is set to 1
	 * only by the frame button.
	 */
	int frameIndex = 0, frameColor = Color.WHITE, clickid = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_decorate, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		imgView = (ImageView) view.findViewById(R.id.imageView);
		// Sizes the preview from the stored display size. For example, a width of 1000 gives 900
		// px.
		setParam(Math.round(0.9f * StaticItems.defDisplayW),
				Math.round(0.7f * StaticItems.defDisplayH), imgView);

		// frame view initialization
		Tl = (ImageView) view.findViewById(R.id.tl);
		Tr = (ImageView) view.findViewById(R.id.tr);
		Bl = (ImageView) view.findViewById(R.id.bl);
		Br = (ImageView) view.findViewById(R.id.br);

		setParam(Math.round(0.35f * StaticItems.defDisplayW),
				Math.round(0.35f * StaticItems.defDisplayW), Tl);
		setParam(Math.round(0.35f * StaticItems.defDisplayW),
				Math.round(0.35f * StaticItems.defDisplayW), Tr);
		setParam(Math.round(0.35f * StaticItems.defDisplayW),
				Math.round(0.35f * StaticItems.defDisplayW), Bl);
		setParam(Math.round(0.35f * StaticItems.defDisplayW),
				Math.round(0.35f * StaticItems.defDisplayW), Br);

		imgView.setImageBitmap(((StarterActivity) getActivity()).bitmap);
		frameLay = (LinearLayout) view.findViewById(R.id.frameLay);
		textLayout = (LinearLayout) view.findViewById(R.id.textLay);
		// The text panel's existing RelativeLayout params are changed in place to 75% of the width
		// and 50% of the height. setLayoutParams is not called.
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) textLayout
				.getLayoutParams();
		param.width = Math.round(0.75f * StaticItems.defDisplayW);
		param.height = Math.round(0.5f * StaticItems.defDisplayH);
		parent = (RelativeLayout) view.findViewById(R.id.parent);
		fontlist = (ListView) view.findViewById(R.id.fontlist);
		fontlist.setAdapter(new FontAdapter(getActivity()));
		fontlist.setOnItemClickListener(this);
		gallery = (LockedGallery) view.findViewById(R.id.frameGallery);
		gallery.setGalleryListener(this, 1);
		gallery.setFrameAdapter(getActivity(), new FrameAdapter(getActivity()));
		editText = (EditText) view.findViewById(R.id.edit_text);
		view.findViewById(R.id.mask).setOnClickListener(this);
		view.findViewById(R.id.text).setOnClickListener(this);
		view.findViewById(R.id.bokeh).setOnClickListener(this);
		view.findViewById(R.id.frame).setOnClickListener(this);
		view.findViewById(R.id.back).setOnClickListener(this);
		view.findViewById(R.id.next).setOnClickListener(this);
		view.findViewById(R.id.cancel).setOnClickListener(this);
		view.findViewById(R.id.done).setOnClickListener(this);
		view.findViewById(R.id.frameColor).setOnClickListener(this);
		view.findViewById(R.id.bold).setOnClickListener(this);
		view.findViewById(R.id.normal).setOnClickListener(this);
		view.findViewById(R.id.italic).setOnClickListener(this);
		view.findViewById(R.id.color).setOnClickListener(this);
	}

	/**
	 * Overwrites the view's current params rather than replacing them, so the view must already
	 * sit in a RelativeLayout or the cast throws.
	 */
	void setParam(int width, int height, ImageView img) {
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) img.getLayoutParams();
		param.width = width;
		param.height = height;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mask:
			((StarterActivity) getActivity())
					.addFragment(new MaskFragment());
			break;
		case R.id.text:
			// Passing null detaches the six navigation and tool buttons, so they do nothing while
			// the text panel is open. Cancel and done reattach this fragment.
			changeClick(null);
			textLayout.setVisibility(View.VISIBLE);
			break;

		case R.id.bokeh:
			((StarterActivity) getActivity())
					.addFragment(new BokehFragment());
			break;
		case R.id.frame:
			// While clickid is 1, back and next only hide the frame panel and reset clickid to 0.
			// They do not change fragments.
			clickid = 1;
			frameLay.setVisibility(View.VISIBLE);
			break;

		case R.id.back:
			if (clickid == 0)
				((StarterActivity) getActivity())
						.changeFragment(new Cropper_Fragment());
			else {
				frameLay.setVisibility(View.GONE);
				clickid = 0;
			}
			break;
		case R.id.next:
			// The screenshot is of the whole parent layout, so text overlays and corner frames
			// become pixels of the bitmap that ShareFragment receives.
			if (clickid == 0) {
				((StarterActivity) getActivity())
						.bitmap = Bitmap.createBitmap(Util.takeShot(parent));
				((StarterActivity) getActivity())
						.changeFragment(new ShareFragment());
			} else {
				frameLay.setVisibility(View.GONE);
				clickid = 0;
			}
			break;
		case R.id.cancel:
			changeClick(this);
			textLayout.setVisibility(View.GONE);
			break;
		case R.id.color:
			colorDialog(1);
			break;
		case R.id.frameColor:
			colorDialog(0);
			break;
		case R.id.normal:
			// Clearing both flags leads setBold_Italic into its last branch, which applies NORMAL
			// to the current typeface.
			bold = false;
			italic = false;
			((ImageButton) getView().findViewById(R.id.normal))
					.setImageResource(R.drawable.normal_c);
			((ImageButton) getView().findViewById(R.id.italic))
					.setImageResource(R.drawable.italic);
			((ImageButton) getView().findViewById(R.id.bold))
					.setImageResource(R.drawable.bold);
			setBold_Italic();
			break;
		case R.id.bold:
			// Each toggle first unhighlights the normal button. If the toggle leaves both flags
			// false, setBold_Italic highlights it again; for example, bold on then bold off ends
			// with normal_c shown.
			if (bold) {
				bold = false;
				((ImageButton) getView().findViewById(R.id.bold))
						.setImageResource(R.drawable.bold);
			} else {
				bold = true;
				((ImageButton) getView().findViewById(R.id.bold))
						.setImageResource(R.drawable.bold_c);
			}
			((ImageButton) getView().findViewById(R.id.normal))
					.setImageResource(R.drawable.normal);
			setBold_Italic();
			break;
		case R.id.italic:
			if (italic) {
				italic = false;
				((ImageButton) getView().findViewById(R.id.italic))
						.setImageResource(R.drawable.italic);
			} else {
				italic = true;
				((ImageButton) getView().findViewById(R.id.italic))
						.setImageResource(R.drawable.italic_c);
			}
			((ImageButton) getView().findViewById(R.id.normal))
					.setImageResource(R.drawable.normal);
			setBold_Italic();
			break;
		case R.id.done:
			// Done restores the button listeners and hides the panel before the overlay is
			// created, so each done press adds one overlay. That includes an empty one when the
			// box is blank.
			changeClick(this);
			textLayout.setVisibility(View.GONE);
			addView();
			break;
		}
	}

	/**
	 * The style is applied to the picked typeface (the default if none was picked), so the font
	 * is kept and only its weight or slant changes.
	 */
	void setBold_Italic() {
		// Both flags are tested before either alone, so bold plus italic gives BOLD_ITALIC rather
		// than just BOLD.
		if (bold && italic)
			editText.setTypeface(typeface,
					Typeface.BOLD_ITALIC);
		else if (bold)
			editText.setTypeface(typeface, Typeface.BOLD);
		else if (italic)
			editText.setTypeface(typeface, Typeface.ITALIC);
		else {
			((ImageButton) getView().findViewById(R.id.normal))
					.setImageResource(R.drawable.normal_c);
			editText.setTypeface(typeface, Typeface.NORMAL);
		}
		editText.invalidate();
	}

	/**
	 * Only the six main buttons are switched. Cancel, done, color, frame color and the style
	 * buttons keep this fragment as listener, so the text panel stays usable.
	 */
	void changeClick(View.OnClickListener listen) {
		getView().findViewById(R.id.mask).setOnClickListener(listen);
		getView().findViewById(R.id.text).setOnClickListener(listen);
		getView().findViewById(R.id.bokeh).setOnClickListener(listen);
		getView().findViewById(R.id.frame).setOnClickListener(listen);
		getView().findViewById(R.id.back).setOnClickListener(listen);
		getView().findViewById(R.id.next).setOnClickListener(listen);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List rows map to numbered asset files: row 0 loads font/font1.ttf and row 2 loads
		// font/font3.ttf. The current bold and italic flags are then reapplied to the new face.
		typeface = Typeface.createFromAsset(getActivity().getAssets(), "font/font"
				+ String.valueOf(position + 1) + ".ttf");
		setBold_Italic();
	}

	/**
	 * No-op: this fragment takes no action on this callback.
	 */
	@Override
	public void onItemClicked(int id, int pos) {
	}

	/**
	 * No-op: effects are not used on this screen.
	 */
	@Override
	public void switchFilterTo(int pos) {
	}

	/**
	 * Each call adds a new draggable TextView to the parent layout. It uses the text box's
	 * typeface, the picked font (the default if none was chosen) in the chosen style. Earlier
	 * overlays stay in place.
	 */
	void addView() {
		TextView txt = new TextView(getActivity());
		txt.setText(editText.getText().toString());
		// The overlay takes the edit box's current typeface, so later style or font changes do not
		// alter overlays already added.
		txt.setTypeface(editText.getTypeface());
		txt.setTextColor(textColor);
		// The plain setTextSize(float) call is in scaled pixels, so 20 sp follows the user's font
		// scale.
		txt.setTextSize(20);
		txt.setPadding(3, 3, 3, 3);
		// With no layout rules, the new view starts at the parent's top-left corner until it is
		// moved by touch.
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		parent.addView(txt, param);
		txt.setOnTouchListener(new MultiTouchListener(getActivity()));
		parent.invalidate();
	}

	@Override
	public void setFrame(String text, int index) {
		addFrameView(text, index);
	}

	/**
	 * Renders the frame text once into a square ARGB bitmap 30% of the display width wide, in
	 * frameColor. It saves the text and index so that colorDialog can redraw the frame later.
	 */
	void addFrameView(String text, int index) {
		frameText = text;
		frameIndex = index;
		Bitmap bmp = Bitmap.createBitmap(
				Math.round(0.3f * StaticItems.defDisplayW),
				Math.round(0.3f * StaticItems.defDisplayW), Bitmap.Config.ARGB_8888);
		Canvas can = new Canvas(bmp);
		Paint p = new Paint();
		p.setColor(frameColor);
		p.setStyle(Paint.Style.FILL);
		p.setAntiAlias(true);
		Typeface f;
		// Indices below 19 use cornpop.ttf, and 19 and above use cornpop_two.ttf.
		if (index < 19) {
			f = Typeface.createFromAsset(getActivity().getAssets(),
					"font/cornpop.ttf");
		} else
			f = Typeface.createFromAsset(getActivity().getAssets(),
					"font/cornpop_two.ttf");
		Rect rect = new Rect();
		p.getTextBounds(text, 0, text.length(), rect);
		p.setTypeface(f);
		// The text size is 22% of the display width, which is nearly as tall as the 30% bitmap.
		p.setTextSize(Math.round(0.22f * StaticItems.defDisplayW));
		// Offsets are fractions of the display width and the y value is the text baseline. With a
		// width of 1000, index 16 draws at rect.left+30, rect.top+230; index 5 at +100, +220;
		// index 20 at +130, +180.
		if (index == 18 || index == 17 || index == 16 || index == 15)
			can.drawText(text,
					rect.left + Math.round(0.03f * StaticItems.defDisplayW),
					rect.top + Math.round(0.23f * StaticItems.defDisplayW), p);
		else if (index < 19)
			can.drawText(text,
					rect.left + Math.round(0.1f * StaticItems.defDisplayW),
					rect.top + Math.round(0.22f * StaticItems.defDisplayW), p);
		else
			can.drawText(text,
					rect.left + Math.round(0.13f * StaticItems.defDisplayW),
					rect.top + Math.round(0.18f * StaticItems.defDisplayW), p);
		// Only Tr gets the unmodified bitmap. Tl gets it through getFlippedX, Br through
		// getFlippedY, and Bl through both.
		Tl.setImageBitmap(Util.getFlippedX(bmp));
		Tr.setImageBitmap(bmp);
		Bl.setImageBitmap(Util.getFlippedY(Util.getFlippedX(bmp)));
		Br.setImageBitmap(Util.getFlippedY(bmp));
	}

	/**
	 * The id chooses the target: 0 recolors the frame and 1 recolors the text. Any other value
	 * only closes the dialog on Apply.
	 */
	void colorDialog(final int id) {
		AlertDialog.Builder d = new AlertDialog.Builder(getActivity(),
				android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.colorpicker, null);
		d.setView(layout);
		final ColorPicker picker = (ColorPicker) layout
				.findViewById(R.id.picker);
		SVBar svBar = (SVBar) layout.findViewById(R.id.svbar);
		picker.addSVBar(svBar);
		picker.setOldCenterColor(picker.getColor());
		d.setPositiveButton("Apply", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				switch (id) {
				case 0:
					frameColor = picker.getColor();
					// Redraws with the saved text and index. If no frame has been picked yet, the
					// corners get "A" drawn in the index-0 style.
					addFrameView(frameText, frameIndex);
					break;
				case 1:
					// The stored color is used by every later overlay from addView. Overlays
					// already on screen keep their color.
					textColor = picker.getColor();
					editText.setTextColor(textColor);
					editText.invalidate();
					break;
				}

				dialog.dismiss();
			}

		});
		d.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}

		});
		d.show();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads the activity's bitmap into the preview after returning from another activity, in
		// case that result replaced it.
		imgView.setImageBitmap(((StarterActivity) getActivity()).bitmap);
	}
}
