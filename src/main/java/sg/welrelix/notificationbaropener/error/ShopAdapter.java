/*
 * Feeds a RecyclerView from a list of ShopItem rows whose first entry is a header: position 0 uses
 * view type 0 and the header layout, every later position type 1 and the item layout.
 * onCreateViewHolder and onBindViewHolder delegate to createShopViewHolder and bindItem, and each
 * holder keeps a reference back to this adapter so its click listener can reach the adapter's
 * listener.
 */
package sg.welrelix.notificationbaropener.error;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

import sg.welrelix.notificationbaropener.R;

public class ShopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;

    private List<ShopItem> items = Collections.emptyList();

    ShopListener listener;

    public ShopAdapter(Context context, ShopListener listener, List<ShopItem> items) {
        inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.items = items;
    }

    public ShopViewHolder createShopViewHolder(ViewGroup parent, int viewType) {
        int layoutRes = viewType == 0 ? R.layout.item_shop_header : R.layout.item_shop;
        return new ShopViewHolder(this, inflater.inflate(layoutRes, parent, false), viewType);
    }

    /**
     * Clears and refills the held list in place, which is the very list passed to the constructor;
     * it does not notify, so callers such as ShopFragment.refresh must call notifyDataSetChanged
     * afterwards.
     */
    public void setItems(List<ShopItem> newItems) {
        items.clear();
        items.addAll(newItems);
    }

    /**
     * Header holders are skipped because their child views were never looked up; for other
     * positions i indexes items directly, which lines up because items[0] is the header
     * placeholder, so position 2 binds items.get(2), the second product.
     */
    public void bindItem(ShopViewHolder holder, int i) {
        if (holder.viewType != 0) {
            ShopItem item = items.get(i);
            holder.productId = item.getProductId();
            holder.icon.setImageResource(item.getIconRes());
            holder.titleView.setText(item.getTitle());
            holder.priceView.setText(item.getDescription());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Must agree with HeaderSpanSizeLookup, which also treats only position 0 as the header.
        return position == 0 ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindItem((ShopViewHolder) holder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createShopViewHolder(parent, viewType);
    }
}
