/*
 * Shows the finished photo, saves it through Util.saveImage as soon as the view is built, and
 * sends each button to a Util share, rate or more-apps action. The Facebook, Twitter, WhatsApp and
 * generic share buttons pass Util.sharefile rather than the bitmap, so they share whatever that
 * static field holds when tapped.
 */
package com.galrovel.photoeditor;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galrovel.photoeditor.util.Util;

//Handles share functionality 
public class ShareFragment extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.fragment_share, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ImageView finalView = (ImageView) view.findViewById(R.id.finalView);
		finalView.setImageBitmap(((StarterActivity) getActivity()).bitmap);
		// Saving runs on every view creation, so each return to this screen saves the bitmap
		// again.
		Util.saveImage(((StarterActivity) getActivity()).bitmap, getActivity(),
				"Florista");
		view.findViewById(R.id.fb).setOnClickListener(this);
		view.findViewById(R.id.twit).setOnClickListener(this);
		view.findViewById(R.id.whtsapp).setOnClickListener(this);
		view.findViewById(R.id.other).setOnClickListener(this);
		view.findViewById(R.id.rate).setOnClickListener(this);
		view.findViewById(R.id.more).setOnClickListener(this);
		((StarterActivity) getActivity()).showAd();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fb:
			// The first argument names the target app for the share intent.
			Util.initShareIntent("facebook", getActivity(), Util.sharefile);
			break;
		case R.id.twit:
			Util.initShareIntent("twitter", getActivity(), Util.sharefile);
			break;
		case R.id.whtsapp:
			Util.initShareIntent("whatsapp", getActivity(), Util.sharefile);
			break;
		case R.id.other:
			Util.shareImage(Util.sharefile, getActivity());
			break;
		case R.id.rate:
			Util.rate(getActivity());
			break;
		case R.id.more:
			Util.moreapps(getActivity(), "Decoration+Apps");
			break;

		default:
			break;
		}

	}
}
