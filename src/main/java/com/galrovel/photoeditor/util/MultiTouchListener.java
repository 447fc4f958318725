package com.galrovel.photoeditor.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Moves the touched view with one finger and resizes it with a two-finger pinch.
 */
public class MultiTouchListener implements View.OnTouchListener {

	ScaleGestureDetector scaleDetector;
	View view;
	float lastX, lastY;
	// true while the last event seen had one finger down, so a move continues that drag
	boolean dragging;

	public MultiTouchListener(Context context) {
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						// Only the X scale is read and both axes are set from it, so the aspect
						// stays as it was.
						float scale = view.getScaleX() * detector.getScaleFactor();
						view.setScaleX(scale);
						view.setScaleY(scale);
						return true;
					}
				});
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Kept so the detector's callback scales the view being touched now.
		view = v;
		// Every event goes to the detector, single-finger ones included, so it can follow pinches
		// that start and end.
		scaleDetector.onTouchEvent(event);
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
			boolean single = event.getPointerCount() == 1;
			// A move needs one finger now and one before, so the first event after a pinch only
			// resets lastX and lastY and the view does not jump. Raw coordinates are used because
			// view-relative ones shift as the view moves.
			if (action == MotionEvent.ACTION_MOVE && single && dragging) {
				v.setTranslationX(v.getTranslationX() + event.getRawX() - lastX);
				v.setTranslationY(v.getTranslationY() + event.getRawY() - lastY);
			}
			dragging = single;
			lastX = event.getRawX();
			lastY = event.getRawY();
		}
		// true keeps the rest of the gesture coming to this view.
		return true;
	}
}
