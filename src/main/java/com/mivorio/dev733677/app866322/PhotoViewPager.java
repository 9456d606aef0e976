/*
 * A ViewPager whose only addition is a package-visible field. Paging and layout are ViewPager's
 * own.
 */
package com.mivorio.dev733677.app866322;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class PhotoViewPager extends ViewPager {
	/**
	 * The page view in use, cleared when another page is selected.
	 */
	View activeView;

	/**
	 * This two-argument constructor is the one layout inflation calls, so the class can be named
	 * in XML.
	 */
	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
