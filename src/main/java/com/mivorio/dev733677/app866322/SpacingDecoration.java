/*
 * Gives every cell the same inset on all four sides, computed once at construction from a spacing
 * in dp.
 */
package com.mivorio.dev733677.app866322;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Spaces the grid's cells: half the spacing on each side of a cell makes the whole spacing
 * between two neighbours.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {
	private final int halfSpacing;

	public SpacingDecoration(Context context, float spacingDp) {
		// The cast truncates before the halving. 4 dp at density 1 gives 4 px, which halves to 2,
		// as the index test sees. 3 dp at density 1.5 gives 4.5, which truncates to 4 and halves
		// to 2.
		this.halfSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacingDp,
				context.getResources().getDisplayMetrics()) / 2;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// The outer edges get the half inset too, so the grid has a half-spacing border: the first
		// cell starts 2 px in.
		outRect.set(this.halfSpacing, this.halfSpacing, this.halfSpacing, this.halfSpacing);
	}
}
