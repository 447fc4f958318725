/*
 * Shows one preview thumbnail per colour filter, built by running a shared source bitmap through
 * each filter. The constructor builds the filters and fixes their order in filterCollection, and a
 * position in the adapter is an index into that array. getView inflates a cell or reuses one, then
 * starts a GalleryIconSetter for that position. The task shows the cell's progress bar, renders
 * the filtered copy in the background, then hides the bar and sets a rounded version of the result
 * into the cell's ImageView.
 */
package com.galrovel.photoeditor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.galrovel.photoeditor.R;
import com.galrovel.photoeditor.util.StaticItems;
import com.galrovel.photoeditor.util.Util;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageKuwaharaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

/**
 * Each item is the GPUImageFilter object itself, not a drawable id, so the same array serves as
 * both the preview list and the filter the caller applies.
 */
public class EffectAdapter extends BaseAdapter {

    private Context         context;
    /**
     * Holds 36 filters: positions 0–19 are lookup-table filters, 20–29 are tone-curve filters and
     * 30–35 are filters configured with fixed parameters.
     */
    public GPUImageFilter[] filterCollection;
    public int              currPosition = 0;
    /**
     * Every preview task reads this one bitmap as its input.
     */
    Bitmap                  effectBitmap;
    /**
     * Overwritten on every getView call; each task gets its views passed in directly, so it never
     * reads this field later.
     */
    Holder                  holder;

    public EffectAdapter(Context con, Bitmap bmp) {

        context = con;
        effectBitmap = Bitmap.createBitmap(bmp);
        
        // Each lookup filter maps every pixel colour through a lookup-table image decoded from a
        // drawable resource.
        GPUImageLookupFilter l1 = new GPUImageLookupFilter();
        
        l1.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.lookup_amatorka));
        
        GPUImageLookupFilter l2 = new GPUImageLookupFilter();
        
        l2.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.lookup_abao));
        
        GPUImageLookupFilter l3 = new GPUImageLookupFilter();
        
        l3.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.lookup_amatuka));
        
        GPUImageLookupFilter l4 = new GPUImageLookupFilter();
        
        l4.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.lookup_autumn));
        
        GPUImageLookupFilter l5 = new GPUImageLookupFilter();
        
        l5.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.lookup_beauty1));
        
        GPUImageLookupFilter l6 = new GPUImageLookupFilter();
        
        l6.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.lookup_brannan));
        
        GPUImageLookupFilter l7 = new GPUImageLookupFilter();
        
        l7.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.lookup_classiclomo));
        
        GPUImageLookupFilter l8 = new GPUImageLookupFilter();
        
        l8.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.lookup_coffe));
        
        GPUImageLookupFilter l9 = new GPUImageLookupFilter();
        
        l9.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.lookup_earlybird));
        
        GPUImageLookupFilter l10 = new GPUImageLookupFilter();
        
        l10.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.lookup_foliage));
        
        GPUImageLookupFilter l11 = new GPUImageLookupFilter();
        
        l11.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.lookup_gotham));
        
        GPUImageLookupFilter l12 = new GPUImageLookupFilter();
        
        l12.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.lookup_hefe));
        
        GPUImageLookupFilter l13 = new GPUImageLookupFilter();
        
        l13.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.lookup_lomofi));
        
        GPUImageLookupFilter l14 = new GPUImageLookupFilter();
        
        l14.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.lookup_lord_kelvin));
        
        GPUImageLookupFilter l15 = new GPUImageLookupFilter();
        
        l15.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.lookup_nashville));
        
        GPUImageLookupFilter l16 = new GPUImageLookupFilter();
        
        l16.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.lookup_rixi));
        
        GPUImageLookupFilter l17 = new GPUImageLookupFilter();
        
        l17.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.lookup_satur));
        
        GPUImageLookupFilter l18 = new GPUImageLookupFilter();
        
        l18.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.lookup_waldon));
        
        GPUImageLookupFilter l19 = new GPUImageLookupFilter();
        
        l19.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.lookup_xpro));
        
        GPUImageLookupFilter l20 = new GPUImageLookupFilter();
        
        l20.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.lookup_xproii));
        
        // The same variable is reused for each raw curve resource, and the stream is read by the
        // filter call that follows it.
        InputStream cur;
        // Tone-curve filters take their curves from raw resources in the curve-file format that
        // setFromCurveFileInputStream parses.
        GPUImageToneCurveFilter tc1 = new GPUImageToneCurveFilter();
        
        cur = con.getResources().openRawResource(R.raw.a02);
        tc1.setFromCurveFileInputStream(cur);
        
        GPUImageToneCurveFilter tc2 = new GPUImageToneCurveFilter();
        
        cur = con.getResources().openRawResource(R.raw.a06);
        tc2.setFromCurveFileInputStream(cur);
        
        GPUImageToneCurveFilter tc3 = new GPUImageToneCurveFilter();
        cur = con.getResources().openRawResource(R.raw.a17);
        tc3.setFromCurveFileInputStream(cur);
        
        GPUImageToneCurveFilter tc4 = new GPUImageToneCurveFilter();
        cur = con.getResources().openRawResource(R.raw.apple);
        tc4.setFromCurveFileInputStream(cur);
        
        GPUImageToneCurveFilter tc5 = new GPUImageToneCurveFilter();
        cur = con.getResources().openRawResource(R.raw.aqua);
        tc5.setFromCurveFileInputStream(cur);
        
        GPUImageToneCurveFilter tc6 = new GPUImageToneCurveFilter();
        cur = con.getResources().openRawResource(R.raw.cloud_nine);
        tc6.setFromCurveFileInputStream(cur);
        
        GPUImageToneCurveFilter tc7 = new GPUImageToneCurveFilter();
        cur = con.getResources().openRawResource(R.raw.crossprocess);
        tc7.setFromCurveFileInputStream(cur);
        
        GPUImageToneCurveFilter tc8 = new GPUImageToneCurveFilter();
        cur = con.getResources().openRawResource(R.raw.greenworld);
        tc8.setFromCurveFileInputStream(cur);
        
        GPUImageToneCurveFilter tc9 = new GPUImageToneCurveFilter();
        cur = con.getResources().openRawResource(R.raw.johnny);
        tc9.setFromCurveFileInputStream(cur);
        
        GPUImageToneCurveFilter tc10 = new GPUImageToneCurveFilter();
        cur = con.getResources().openRawResource(R.raw.my_fair);
        tc10.setFromCurveFileInputStream(cur);
        
        // The order here is the display order. The last six are highlight/shadow at 1.0/1.0,
        // monochrome at intensity 1.0 with the colour (0.6, 0.45, 0.3, 1.0), white balance at
        // temperature 0 and tint 0, and a black vignette centred at (0.5, 0.5) that runs from 0.3
        // to 0.75.
        filterCollection = new GPUImageFilter[] { l1, l2, l3, l4, l5, l6, l7, l8, l9, l10, l11, l12, l13, l14, l15, l16, l17, l18,
                                                 l19, l20, tc1, tc2, tc3, tc4, tc5, tc6, tc7, tc8, tc9, tc10, new GPUImageKuwaharaFilter(),
                                                 new GPUImageGrayscaleFilter(),
                                                 new GPUImageHighlightShadowFilter(1.0f, 1.0f),
                                                 new GPUImageMonochromeFilter(1.0f, new float[] { 0.6f, 0.45f, 0.3f, 1.0f }),
                                                 new GPUImageWhiteBalanceFilter(0.0f, 0.0f),
                                                 new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[] { 0.0f, 0.0f, 0.0f }, 0.3f, 0.75f) };
        
    }
    
    /**
     * Returns the bitmap's raw pixel bytes with no image-format header. The size is height ×
     * rowBytes, so a 100×50 ARGB_8888 bitmap gives 50 × 400 = 20000 bytes.
     */
    public static InputStream bitmapToInputStream(Bitmap bitmap) {

        int size = bitmap.getHeight() * bitmap.getRowBytes();
        // allocate, unlike allocateDirect, gives a heap buffer backed by an array, which is what
        // buffer.array() needs below.
        ByteBuffer buffer = ByteBuffer.allocate(size);
        bitmap.copyPixelsToBuffer(buffer);
        return new ByteArrayInputStream(buffer.array());
    }
    @Override
    public int getCount() {

        // Always 36, since the array is fixed in the constructor.
        return filterCollection.length;
    }
    @Override
    public Object getItem(int position) {

        // A caller can apply this filter object directly to the full-size image.
        return filterCollection[position];
    }
    @Override
    public long getItemId(int position) {

        // Positions stay stable because filterCollection does not change after construction.
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        RelativeLayout cv;
        if (convertView == null) {
            // Inflated with no parent, so the layout params are set explicitly below.
            cv = (RelativeLayout) View.inflate(context, R.layout.effect_image, null);
            holder = new Holder();
            holder.image = (ImageView) cv.findViewById(R.id.imageView1);
            holder.parent = (RelativeLayout) cv.findViewById(R.id.pr);
            holder.progress = (ProgressBar) cv.findViewById(R.id.progressBar1);
            // CENTER draws the preview at its own pixel size, unscaled.
            holder.image.setScaleType(ImageView.ScaleType.CENTER);
            // Each cell is square, with a side of 20% of StaticItems.defDisplayW; a width of 1080
            // gives Math.round(216.0) = 216 px.
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(Math.round(StaticItems.defDisplayW * 0.2f), Math.round(StaticItems.defDisplayW * 0.2f));
            param.setMargins(2, 2, 2, 2);
            holder.parent.setLayoutParams(param);
            holder.image.setPadding(2, 2, 2, 2);
            // The holder is kept on the view so a recycled view skips the findViewById lookups.
            cv.setTag(holder);
        } else {
            cv = (RelativeLayout) convertView;
            // A recycled cell still shows its old preview until the new task finishes.
            holder = (Holder) cv.getTag();
            
        }
        // the filtered preview of this position is rendered off the UI thread, also into a
        // recycled view
        new GalleryIconSetter(holder.image, filterCollection[position], effectBitmap, holder.progress).execute();
        return cv;
        
    }
    /**
     * Caches the three views that are looked up once for each inflated cell.
     */
    private class Holder {
        
        public ProgressBar  progress;
        public RelativeLayout parent;
        public ImageView    image;
    }
    /**
     * The task runs onPreExecute and onPostExecute on the UI thread and doInBackground on a worker
     * thread, so the view changes stay in the first and last steps.
     */
    private class GalleryIconSetter extends AsyncTask<Void, Void, Void> {

        ImageView    imageView;
        GPUImageFilter filter;
        /**
         * Starts as the shared source bitmap and is reassigned to the filtered result, which
         * onPostExecute then displays.
         */
        Bitmap bmp;
        ProgressBar bar;
        public GalleryIconSetter(ImageView image, GPUImageFilter filter, Bitmap bmp, ProgressBar progress) {

            imageView = image;
            this.filter = filter;
            this.bmp = bmp;
            bar=progress;
        }
        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            // Shown before rendering starts and hidden in onPostExecute.
            bar.setVisibility(View.VISIBLE);

        }
        @Override
        protected Void doInBackground(Void... params) {

            // A fresh GPUImage for each task renders off screen with this position's filter and
            // returns the filtered bitmap.
            GPUImage image=new GPUImage(context);
            image.setFilter(filter);
            bmp=image.getBitmapWithFilterApplied(bmp);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);
            bar.setVisibility(View.GONE);
            // The filtered bitmap is passed with a radius of 10.0f to Util.getRoundedRectBitmap,
            // and whatever that returns is displayed.
            imageView.setImageBitmap(Util.getRoundedRectBitmap(bmp, 10.0f));
           
        }
        
    }
}
