/*
 * Reports a click by the position of the clicked item.
 */
package com.mivorio.dev733677.app866322;

public interface ItemClickListener {
	void onItemClick(int position);
}
