/*
 * Holds one shop cell's views and its bound product id; product cells get their click listener
 * once at creation, while header cells keep no child views.
 */
package sg.welrelix.notificationbaropener.error;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import sg.welrelix.notificationbaropener.R;

class ShopViewHolder extends RecyclerView.ViewHolder {

    /**
     * Filled by ShopAdapter.bindItem and read at click time; null until the first bind.
     */
    String productId;

    ImageView icon;
    LinearLayout itemLayout;
    TextView titleView;
    TextView priceView;

    final ShopAdapter adapter;
    int viewType;

    ShopViewHolder(ShopAdapter adapter, View view, int viewType) {
        super(view);
        this.adapter = adapter;
        this.viewType = viewType;
        // For the header type the lookups are skipped, so icon, itemLayout, titleView and
        // priceView stay null and bindItem must not touch them.
        if (viewType != 0) {
            itemLayout = view.findViewById(R.id.shopItemLayout);
            itemLayout.setOnClickListener(new ItemClickListener(this, adapter));
            icon = view.findViewById(R.id.shopItemIV);
            titleView = view.findViewById(R.id.shopItemTitleTV);
            priceView = view.findViewById(R.id.shopItemPriceTV);
        }
    }
}
