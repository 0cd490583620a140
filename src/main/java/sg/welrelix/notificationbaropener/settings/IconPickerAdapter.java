/*
 * RecyclerView adapter for the icon picker list. Every position except the last is bound as an
 * IconItem row. The last position is rendered as a footer with a get-more-icons button, so its
 * item is never bound. The activity context must implement IconPickerListener, and the owning
 * Dialog is kept so that the holders' click handlers can report a choice and then dismiss.
 */
package sg.welrelix.notificationbaropener.settings;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

import sg.welrelix.notificationbaropener.R;

public class IconPickerAdapter
        extends RecyclerView.Adapter<IconPickerViewHolder>
{
    private List items = Collections.emptyList();
    private LayoutInflater inflater;
    IconPickerListener listener;
    Dialog dialog;

    public IconPickerAdapter(Context context, List items, Dialog dialog)
    {
        // The Context doubles as the selection callback; a context that does not implement
        // IconPickerListener fails at construction.
        if(context instanceof IconPickerListener) {
            listener = (IconPickerListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.dialog = dialog;
    }

    @Override
    public IconPickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        int layoutId;
        switch(viewType)
        {
            case 1:
                layoutId = R.layout.item_icon_picker_footer;
                break;
            default:
                layoutId = R.layout.item_icon_picker;
                break;
        }

        View v = inflater.inflate(layoutId, parent, false);
        return new IconPickerViewHolder(this, v, viewType);
    }

    /**
     * Replaces the contents of the current list object in place. The caller must call
     * notifyDataSetChanged afterwards, as refreshIcons does.
     */
    public void setItems(List items)
    {
        this.items.clear();
        this.items.addAll(items);
    }

    @Override
    public void onBindViewHolder(IconPickerViewHolder holder, int position)
    {
        // Footer holders have no icon or name views, so only regular rows are bound.
        if(holder.viewType != 1)
        {
            IconItem i = (IconItem) items.get(position);
            holder.iconResId = i.iconResId;
            holder.iconName = i.name;
            holder.iconView.setImageResource(i.iconResId);
            holder.nameView.setText(i.title);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Determine if this is the last element
        int viewType = 0;
        // For example, with 5 items, position 4 gets type 1 (footer) and positions 0 to 3 get type
        // 0.
        if(position == getItemCount() - 1)
        {
            viewType = 1; //Footer
        }
        return viewType;
    }
}
