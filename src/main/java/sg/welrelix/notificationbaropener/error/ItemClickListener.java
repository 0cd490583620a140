/*
 * Forwards a click on a shop cell to the adapter's ShopListener with the product id currently
 * bound to that holder.
 */
package sg.welrelix.notificationbaropener.error;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final ShopViewHolder holder;
    final ShopAdapter adapter;

    ItemClickListener(ShopViewHolder holder, ShopAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // productId is read at click time, so a recycled holder reports its latest item; clicks
        // before binding or with no listener do nothing.
        if (holder.adapter.listener != null && holder.productId != null)
            holder.adapter.listener.onItemSelected(holder.productId);
    }
}
