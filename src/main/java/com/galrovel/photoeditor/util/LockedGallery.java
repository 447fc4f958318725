/*
 * Fills a horizontal scroll strip with one thumbnail view per item of an editor adapter and
 * forwards taps to a GalleryListener. Each setXAdapter call stores the context and rebuilds the
 * first child ViewGroup, giving every item view an id equal to its position. A tap calls the
 * listener with arguments chosen per adapter kind. setCenter then scrolls so the tapped view's
 * left edge sits at the strip's left edge. setGalleryListener must run before any item is tapped,
 * and the strip must hold a ViewGroup as its first child.
 */
package com.galrovel.photoeditor.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.galrovel.photoeditor.adapter.BokehAdapter;
import com.galrovel.photoeditor.adapter.EffectAdapter;
import com.galrovel.photoeditor.adapter.FrameAdapter;
import com.galrovel.photoeditor.adapter.GlareAdapter;
import com.galrovel.photoeditor.adapter.MaskAdapter;

public class LockedGallery extends HorizontalScrollView {

    /**
     * Tap receiver; the click handlers call it without a null check, so it must be set before the
     * first tap.
     */
    GalleryListener galleryListener;
    Context mContext;
    /**
     * Caller's tag, sent back as onItemClicked's second argument by the bokeh and glare handlers
     * only; it is read at tap time, so a later setGalleryListener call changes it.
     */
    int id;

    /**
     * Inflation-style constructor; when the strip is built from XML, the layout nests the child
     * container that items are added to.
     */
    public LockedGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSmoothScrollingEnabled(true);
    }

    public void setGalleryListener(GalleryListener galleryListener, int id) {
        this.galleryListener = galleryListener;
        this.id = id;
    }

    // set adapter
    public void setEffectAdapter(Context context, final EffectAdapter adapter) {
        // A missing child is logged and swallowed, so the strip keeps its old contents and the
        // caller gets no error.
        try {
            this.mContext = context;
            fillViewWithEffectAdapter(adapter);
        } catch (ZeroChildException e) {
            e.printStackTrace();
        }
    }

    // add one view per adapter item to the single child container
    private void fillViewWithEffectAdapter(final EffectAdapter adapter) throws ZeroChildException {

        // Items go into child 0, which is cast to ViewGroup below, so a container must already sit
        // there.
        if (getChildCount() == 0) {
            throw new ZeroChildException("CenterLockHorizontalScrollView must have one child");
        }

        // Reached only with a null adapter, since zero children already threw; the current items
        // stay in place.
        if ((getChildCount() == 0) || (adapter == null)) {
            return;
        }

        ViewGroup parent = (ViewGroup) getChildAt(0);

        // Drops earlier items so a second call replaces the strip instead of appending, which
        // keeps child index equal to position.
        parent.removeAllViews();

        for (int i = 0; i < adapter.getCount(); i++) {
            // No recycled view is offered, so each position gets the view the adapter builds for a
            // null convertView.
            View v = adapter.getView(i, null, parent);
            parent.addView(v);
            // The id is the position: the handler reads it back from the tapped view, and
            // setCenter uses it as the child index, e.g. the third item gets id 2 and is child 2.
            v.setId(i);
            v.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Effect taps pass only the position.
                    galleryListener.switchFilterTo(v.getId());
                    setCenter(v.getId());
                }
            });
        }
    }

    // set adapter
    public void setMaskAdapter(Context context, final MaskAdapter adapter) {
        try {
            this.mContext = context;
            fillViewWithMaskAdapter(adapter);
        } catch (ZeroChildException e) {
            e.printStackTrace();
        }
    }

    // add one view per adapter item to the single child container
    private void fillViewWithMaskAdapter(final MaskAdapter adapter) throws ZeroChildException {

        if (getChildCount() == 0) {
            throw new ZeroChildException("CenterLockHorizontalScrollView must have one child");
        }

        if ((getChildCount() == 0) || (adapter == null)) {
            return;
        }

        ViewGroup parent = (ViewGroup) getChildAt(0);

        parent.removeAllViews();

        for (int i = 0; i < adapter.getCount(); i++) {
            View v = adapter.getView(i, null, parent);
            parent.addView(v);
            v.setId(i);
            v.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Mask taps send the maskArrbig entry at the tapped position plus the position
                    // itself, so the array needs at least adapter.getCount() entries.
                    galleryListener.onItemClicked(adapter.maskArrbig[v.getId()], v.getId());
                    setCenter(v.getId());
                }
            });
        }
    }

    public void setFrameAdapter(Context context, final FrameAdapter adapter) {
        try {
            this.mContext = context;
            fillViewWithFrameAdapter(adapter);
        } catch (ZeroChildException e) {
            e.printStackTrace();
        }
    }

    // add one view per adapter item to the single child container
    private void fillViewWithFrameAdapter(final FrameAdapter adapter) throws ZeroChildException {

        if (getChildCount() == 0) {
            throw new ZeroChildException("CenterLockHorizontalScrollView must have one child");
        }

        if ((getChildCount() == 0) || (adapter == null)) {
            return;
        }

        ViewGroup parent = (ViewGroup) getChildAt(0);

        parent.removeAllViews();

        for (int i = 0; i < adapter.getCount(); i++) {
            View v = adapter.getView(i, null, parent);
            parent.addView(v);
            v.setId(i);
            v.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Frame taps send the string at fontList[position] with the position, so
                    // fontList must cover every item.
                    galleryListener.setFrame(adapter.fontList[v.getId()], v.getId());
                    setCenter(v.getId());
                }
            });
        }
    }

    public void setBokehAdapter(Context context, final BokehAdapter adapter) {
        try {
            this.mContext = context;
            fillViewWithBokehAdapter(adapter);
        } catch (ZeroChildException e) {
            e.printStackTrace();
        }
    }

    // add one view per adapter item to the single child container
    private void fillViewWithBokehAdapter(final BokehAdapter adapter) throws ZeroChildException {

        if (getChildCount() == 0) {
            throw new ZeroChildException("CenterLockHorizontalScrollView must have one child");
        }

        if ((getChildCount() == 0) || (adapter == null)) {
            return;
        }

        ViewGroup parent = (ViewGroup) getChildAt(0);

        parent.removeAllViews();

        for (int i = 0; i < adapter.getCount(); i++) {
            View v = adapter.getView(i, null, parent);
            parent.addView(v);
            v.setId(i);
            v.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Bokeh and glare taps send the position and the stored tag id, not a per-item
                    // value.
                    galleryListener.onItemClicked(v.getId(), id);
                    setCenter(v.getId());
                }
            });
        }
    }

    public void setGlareAdapter(Context context, final GlareAdapter adapter) {
        try {
            this.mContext = context;
            fillViewWithGlareAdapter(adapter);
        } catch (ZeroChildException e) {
            e.printStackTrace();
        }
    }

    // add one view per adapter item to the single child container
    private void fillViewWithGlareAdapter(final GlareAdapter adapter) throws ZeroChildException {

        if (getChildCount() == 0) {
            throw new ZeroChildException("CenterLockHorizontalScrollView must have one child");
        }

        if ((getChildCount() == 0) || (adapter == null)) {
            return;
        }

        ViewGroup parent = (ViewGroup) getChildAt(0);

        parent.removeAllViews();

        for (int i = 0; i < adapter.getCount(); i++) {
            View v = adapter.getView(i, null, parent);
            parent.addView(v);
            v.setId(i);
            v.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    galleryListener.onItemClicked(v.getId(), id);
                    setCenter(v.getId());
                }
            });
        }
    }

    /**
     * Scrolls so that child number id of the container starts at the strip's left edge, e.g. a
     * child whose left is 240 px gives smoothScrollTo(240, 0). The parameter hides the field id
     * and must be a valid child index.
     */
    public void setCenter(int id) {

        ViewGroup parent = (ViewGroup) getChildAt(0);

        View view = parent.getChildAt(id);

        int scrollx = view.getLeft();

        smoothScrollTo(scrollx, 0);
    }
}
