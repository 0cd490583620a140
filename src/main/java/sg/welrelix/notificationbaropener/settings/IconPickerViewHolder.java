/*
 * Row holder whose setup depends on its view type. Type 1 is the footer, whose button gets a
 * MoreIconsClickListener; any other type looks up the icon and name views and puts an
 * IconClickListener on the whole row.
 */
package sg.welrelix.notificationbaropener.settings;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import sg.welrelix.notificationbaropener.R;

class IconPickerViewHolder extends RecyclerView.ViewHolder
{
    final IconPickerAdapter adapter;

    ImageView iconView;
    TextView nameView;
    /**
     * The adapter sets these on every bind, so when a recycled holder is clicked, the handler
     * reads the icon currently shown.
     */
    int iconResId;
    String iconName;
    int viewType;

    public IconPickerViewHolder(IconPickerAdapter adapter, View view, int viewType)
    {
        super(view);
        this.adapter = adapter;
        this.viewType = viewType;
        // Footer holders leave iconView and nameView null, which is why the adapter skips binding
        // them.
        switch(viewType)
        {
            case 1:
                View getMoreIconsTV = view.findViewById(R.id.getMoreIconsButtonTV);
                getMoreIconsTV.setOnClickListener(new MoreIconsClickListener(this, adapter));
                break;
            default:
                iconView = view.findViewById(R.id.iconPickerItemIV);
                nameView = view.findViewById(R.id.iconPickerItemNameTV);
                // Listen for clicks
                view.setOnClickListener(new IconClickListener(this, adapter));
                break;
        }
    }
}
