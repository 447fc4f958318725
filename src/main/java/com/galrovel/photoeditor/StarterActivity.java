package com.galrovel.photoeditor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;

import com.galrovel.photoeditor.util.StaticItems;

/**
 * The launcher. It holds the photo being edited in bitmap and swaps the screens, all fragments, in
 * one container.
 */
public class StarterActivity extends FragmentActivity {

	public Bitmap bitmap;
	/**
	 * The screen that changeFragment last showed; results reach it even while an added screen
	 * lies over it.
	 */
	Fragment current;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_starter);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Read once at start so later screens can size bitmaps against the display.
		StaticItems.defDisplayW = metrics.widthPixels;
		StaticItems.defDisplayH = metrics.heightPixels;
		changeFragment(new MainFragment());
	}

	public void changeFragment(Fragment fragment) {
		// Set before the commit, so results go to this screen from now on. Screens shown with
		// addFragment never become current.
		current = fragment;
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.container, fragment).commit();
	}

	/**
	 * Lays the fragment over the current screen without replacing it. It stays until
	 * removeFragment.
	 */
	public void addFragment(Fragment fragment) {
		getSupportFragmentManager().beginTransaction()
				.add(R.id.container, fragment).commit();
	}

	public void removeFragment(Fragment fragment) {
		getSupportFragmentManager().beginTransaction().remove(fragment)
				.commit();
	}

	// shows the ad slot, a stand-in for the ad service (see activity_starter.xml)
	public void showAd() {
		findViewById(R.id.ad).setVisibility(View.VISIBLE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// current is never null here, because onCreate always shows MainFragment first.
		current.onActivityResult(requestCode, resultCode, data);
	}
}
