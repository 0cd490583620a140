/*
 * RecyclerView decoration that adds a fixed gap below each item except the last, so items are
 * spaced without trailing space after the list.
 */
package sg.welrelix.notificationbaropener.settings;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);

        // Space below every item except the last one.
        if (pos != RecyclerView.NO_POSITION && pos != parent.getAdapter().getItemCount() - 1) {
            // With five items, positions 0–3 get the gap and position 4 does not; views without an
            // adapter position get nothing set here.
            outRect.bottom = spacing;
        }

    }
}
