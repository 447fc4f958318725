/*
 * Callbacks that a LockedGallery strip invokes when the user taps an item.
 */
package com.galrovel.photoeditor.util;

public interface GalleryListener {

    public void onItemClicked(int item, int id);

    public void setFrame(String string, int id);

    public void switchFilterTo(int id);

}
