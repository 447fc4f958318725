/*
 * Mutable statics shared process-wide: display size, capture path and two ids.
 */
package com.galrovel.photoeditor.util;

public class StaticItems {

    public static int defDisplayW;
    public static int defDisplayH;
    public static String mImageCapturePath;
    public static int imageId;
    public static int currentViewId;
}
