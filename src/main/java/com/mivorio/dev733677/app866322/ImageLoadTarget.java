/*
 * Delivers a decoded photo to one image view, but only while that view still waits on the same
 * path.
 */
package com.mivorio.dev733677.app866322;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * An image view waiting on a photo. The view's tag names the path it waits on, so a view that
 * has been bound to another path since is left alone.
 */
public final class ImageLoadTarget {
	private final ImageView view;
	private final String path;

	public ImageLoadTarget(ImageView view, String path) {
		this.view = view;
		this.path = path;
	}

	void onLoaded(BitmapDrawable drawable) {
		// Example: a view bound to dome and then to gate has the tag gate or null, so dome's late
		// decode is dropped.
		if (this.path.equals(this.view.getTag())) {
			this.view.setImageDrawable(drawable);
			// A null tag marks the view as showing its photo, so any later delivery to it is
			// ignored.
			this.view.setTag(null);
		}
	}
}
