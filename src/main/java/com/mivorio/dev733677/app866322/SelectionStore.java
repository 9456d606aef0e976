/*
 * Reads the stored index position from the app-private "selection" preferences. A stored -1 reads
 * the same as no value at all.
 */
package com.mivorio.dev733677.app866322;

import android.content.Context;

final class SelectionStore {
	private SelectionStore() {
	}

	/**
	 * The index position stored for the index screen, or -1 when none is stored.
	 */
	static int getSelectedIndex(Context context) {
		return context.getSharedPreferences("selection", Context.MODE_PRIVATE).getInt("selected_index", -1);
	}
}
