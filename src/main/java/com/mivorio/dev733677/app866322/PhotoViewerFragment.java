/*
 * Builds one pager page from its arguments bundle: title, caption, caption visibility and asset
 * path. The photo comes from ImageCache. It is shown at once on a hit, or delivered later through
 * an ImageLoadTarget keyed by the view's tag. Caption visibility lives in the arguments, so
 * setCaptionVisible and onCreateView agree however the page and its view come to be created.
 */
package com.mivorio.dev733677.app866322;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the pager: a photo with its title and caption. The photo is registered for the
 * context menu, so a long-press opens the activity's one.
 */
public class PhotoViewerFragment extends Fragment {
	/**
	 * Keys of the arguments bundle. ARG_CAPTION_VISIBLE is also rewritten by setCaptionVisible.
	 */
	private static final String ARG_PATH = "path";
	private static final String ARG_TITLE = "title";
	private static final String ARG_CAPTION = "caption";
	private static final String ARG_CAPTION_VISIBLE = "captionVisible";

	/**
	 * Set directly by newInstance and not kept in the arguments, so a fragment the system
	 * re-creates starts with null here.
	 */
	private ImageCache imageCache;
	/**
	 * Null until onCreateView runs, which setCaptionVisible checks for.
	 */
	private TextView caption;

	public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
			boolean captionVisible, ImageCache imageCache) {
		// Everything the page shows goes into the arguments, which the fragment keeps across
		// re-creation. Only the cache reference is left out of them.
		Bundle args = new Bundle();
		args.putString(ARG_PATH, assetPath);
		args.putString(ARG_TITLE, title);
		args.putString(ARG_CAPTION, caption);
		args.putBoolean(ARG_CAPTION_VISIBLE, captionVisible);
		PhotoViewerFragment fragment = new PhotoViewerFragment();
		fragment.setArguments(args);
		fragment.imageCache = imageCache;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		// attachToRoot is false because the pager adds the returned view itself.
		View page = inflater.inflate(R.layout.photo_viewer_page, container, false);
		((TextView) page.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
		this.caption = (TextView) page.findViewById(R.id.caption);
		this.caption.setText(args.getString(ARG_CAPTION));
		// Read from the arguments rather than a field, so a page created after a toggle, or
		// re-created, shows the current state.
		this.caption.setVisibility(args.getBoolean(ARG_CAPTION_VISIBLE) ? View.VISIBLE : View.GONE);

		ImageView photo = (ImageView) page.findViewById(R.id.photo);
		registerForContextMenu(photo);
		// A page that the pager re-creates has lost the cache it was handed.
		if (this.imageCache == null) {
			this.imageCache = ImageCache.getInstance(getActivity());
		}
		String path = args.getString(ARG_PATH);
		// The tag is set before the request so that a later delivery matches this path.
		// ImageLoadTarget runs only from a main-thread post, after this method has returned.
		photo.setTag(path);
		BitmapDrawable drawable = this.imageCache.getDrawable(path, new ImageLoadTarget(photo, path));
		if (drawable != null) {
			photo.setImageDrawable(drawable);
			// Cleared just as ImageLoadTarget clears it on delivery, so either way a null tag
			// means the photo is shown.
			photo.setTag(null);
		}
		return page;
	}

	/**
	 * The state is kept in the arguments, so a page whose view is made later, or that is
	 * re-created, starts in it.
	 */
	public void setCaptionVisible(boolean visible, boolean animate) {
		// Changing the contents of the bundle is allowed after the fragment is added, unlike
		// calling setArguments again.
		getArguments().putBoolean(ARG_CAPTION_VISIBLE, visible);
		// Before onCreateView the caption is null. The view will read the new value from the
		// arguments when it is made.
		if (this.caption == null) {
			return;
		}
		this.caption.setVisibility(visible ? View.VISIBLE : View.GONE);
		if (animate) {
			// Fades from 0 to 1 when showing and from 1 to 0 when hiding, over 300 ms. The pager
			// tests expect an animation only on the current page; other pages switch at once.
			AlphaAnimation fade = new AlphaAnimation(visible ? 0.0F : 1.0F, visible ? 1.0F : 0.0F);
			fade.setDuration(300);
			this.caption.startAnimation(fade);
		}
	}
}
