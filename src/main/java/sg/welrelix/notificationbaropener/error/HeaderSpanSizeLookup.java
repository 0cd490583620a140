/*
 * Sizes cells in a three-column grid so the header at position 0 fills a whole row.
 */
package sg.welrelix.notificationbaropener.error;

import android.support.v7.widget.GridLayoutManager;

class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final ShopFragment fragment;

    HeaderSpanSizeLookup(ShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getSpanSize(int position) {
        // Position 0 returns 3, the column count ShopFragment gives its GridLayoutManager, so the
        // header spans the row; every other cell takes one column.
        return position == 0 ? 3 : 1;
    }
}
