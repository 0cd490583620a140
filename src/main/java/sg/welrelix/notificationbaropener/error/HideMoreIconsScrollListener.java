/*
 * Hides the fragment's more-icons hint the first time the list really scrolls, then unregisters
 * itself so it acts at most once.
 */
package sg.welrelix.notificationbaropener.error;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class HideMoreIconsScrollListener extends RecyclerView.OnScrollListener {
    final ShopFragment fragment;

    HideMoreIconsScrollListener(ShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Zero deltas are skipped because RecyclerView also calls onScrolled with 0,0 after a
        // layout pass, which is not a user scroll.
        if (dx != 0 || dy != 0) {
            fragment.moreIconsLayout.setVisibility(View.GONE);
            recyclerView.removeOnScrollListener(this);
        }
    }
}
