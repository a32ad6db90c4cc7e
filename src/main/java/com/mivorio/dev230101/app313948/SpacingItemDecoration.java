/*
 * Puts the same pixel margin on all four sides of each item, so neighbouring cells end up twice
 * that far apart.
 */
package com.mivorio.dev230101.app313948;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Keeps the given spacing, in dp, around each grid cell.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public SpacingItemDecoration(Context context, float dp) {
        // Converted once, and the cast truncates: 4 dp at density 3 gives 12 px, and 1.5 dp at
        // density 1.5 gives 2 px.
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
