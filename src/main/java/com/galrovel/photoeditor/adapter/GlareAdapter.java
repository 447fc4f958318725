/*
 * Feeds a picker of glare overlays from two parallel arrays of resource ids. The cells show small
 * button images from glare, while getCount and getItem use glareArr, whose entry at the same index
 * is the full glare drawable. Both arrays hold 24 entries, and entry 0 means no glare. Any change
 * to one array must keep the other's length and order in step.
 */
package com.galrovel.photoeditor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galrovel.photoeditor.R;

public class GlareAdapter extends BaseAdapter {

    Context  mContext;

    /**
     * Thumbnails for the cells, indexed the same way as glareArr.
     */
    int[]   glare;
    // first entry is "no glare", so it has no drawable
    public int[] glareArr=new int[]{0
                             ,R.drawable.lightglare1
							 ,R.drawable.lightglare2
							 ,R.drawable.lightglare3
							 ,R.drawable.lightglare4
							 ,R.drawable.lightglare5
							 ,R.drawable.lightglare6
							 ,R.drawable.lightglare7
							 ,R.drawable.lightglare8
							 ,R.drawable.lightglare9
							 ,R.drawable.lightglare10
							 ,R.drawable.lightglare11
							 ,R.drawable.lightglare12
							 ,R.drawable.lightglare13
							 ,R.drawable.lightglare14
							 ,R.drawable.lightglare15
							 ,R.drawable.lightglare16
							 ,R.drawable.lightglare17
							 ,R.drawable.lightglare18
							 ,R.drawable.lightglare19
							 ,R.drawable.lightglare20
							 ,R.drawable.lightglare21
							 ,R.drawable.lightglare22
							 ,R.drawable.lightglare23
							 };
    /**
     * The no_effect image at index 0 pairs with the 0 entry in glareArr.
     */
    public GlareAdapter(Context c) {
        glare = new int[]{R.drawable.no_effect
        		, R.drawable.lightglare1_btn
                 , R.drawable.lightglare2_btn
                 , R.drawable.lightglare3_btn
				 , R.drawable.lightglare4_btn 
				 , R.drawable.lightglare5_btn
				 , R.drawable.lightglare6_btn
				 , R.drawable.lightglare7_btn
				 , R.drawable.lightglare8_btn
				 , R.drawable.lightglare9_btn
				 , R.drawable.lightglare10_btn 
				 , R.drawable.lightglare11_btn
				 , R.drawable.lightglare12_btn
				 , R.drawable.lightglare13_btn
				 , R.drawable.lightglare14_btn
				 , R.drawable.lightglare15_btn
				 , R.drawable.lightglare16_btn 
				 , R.drawable.lightglare17_btn
				 , R.drawable.lightglare18_btn
				 , R.drawable.lightglare19_btn
				 , R.drawable.lightglare20_btn
				 , R.drawable.lightglare21_btn
				 , R.drawable.lightglare22_btn
				 , R.drawable.lightglare23_btn
                };
        mContext = c;
    }
    @Override
    public int getCount() {

        return glareArr.length;
    }
    @Override
    public Object getItem(int position) {

        // Returns the full glare drawable id, autoboxed; callers get 0 for the no-glare entry.
        return glareArr[position];
    }
    @Override
    public long getItemId(int position) {

        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ImageView imageView;
        if (convertView == null) {
            // Passing the parent with false gives the cell the parent's layout params without
            // attaching it, since the list adds the view itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.effect_image, parent, false);
            imageView = (ImageView) convertView.findViewById(R.id.imageView1);
            // The tag holds the ImageView itself rather than a holder object.
            convertView.setTag(imageView);
        } else {
            imageView = (ImageView) convertView.getTag();
        }
        // Reads glare, not glareArr, so the cell shows the button image.
        imageView.setImageResource(glare[position]);
        return convertView;
    }
}
