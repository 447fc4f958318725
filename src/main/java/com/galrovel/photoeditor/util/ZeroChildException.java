package com.galrovel.photoeditor.util;

/**
 * Thrown when a LockedGallery is filled before its layout gave it a child container.
 */
public class ZeroChildException extends Exception {

	/**
	 * Checked, so each fill of a LockedGallery must handle it.
	 */
	public ZeroChildException(String message) {
		super(message);
	}
}
