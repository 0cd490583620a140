/*
 * Title-less dialog fragment that lists the icons the user owns so one can be picked.
 * buildItemList places the owned icons between two default chevron entries. onActivityCreated
 * installs a layout manager that keeps no saved state, a thin spacing decoration, a scroll
 * listener that reports the top position, and an IconPickerAdapter, then scrolls to the host's
 * selected index. The host must implement IconPickerHost to supply data, and the adapter also
 * requires the activity to implement IconPickerListener for selections. refreshIcons rebuilds the
 * list in place after the owned icons change.
 */
package sg.welrelix.notificationbaropener.settings;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

import sg.welrelix.notificationbaropener.Constants;
import sg.welrelix.notificationbaropener.MainApplication;
import sg.welrelix.notificationbaropener.R;
import sg.welrelix.notificationbaropener.XorDecoder;

public class IconPickerDialog extends DialogFragment {
    private RecyclerView recyclerView;
    IconPickerHost listener;

    /**
     * Linear search of Constants.productIds; returns -1 when nothing matches. The index found is
     * also used with Constants.iconDrawables and the host's icon names, so the three arrays must
     * stay aligned position by position.
     */
    private int indexOfIconName(String iconName)
    {
        int index = -1;
        String[] iconNames = Constants.productIds;
        for(int i = 0; i < iconNames.length; i++)
        {
            if(iconName.equals(iconNames[i]))
            {
                index = i;
                break;
            }
        }
        return index;
    }

    public IconPickerDialog() {
    }

    public static IconPickerDialog newInstance() {
        return new IconPickerDialog();
    }

    private void addLeadingDefaultIcon(List iconList)
    {
        // Position 0 is always this default chevron entry, which is why a selected index of 0
        // needs no scroll.
        iconList.add(new IconItem("", R.drawable.chevron, getString(R.string.default_icon_title)));
    }

    public static String getFragmentTag() {
        return "";
    }

    private void addIconItems(List iconList)
    {
        int[] iconVals = Constants.iconDrawables;
        final String[] iconNames = this.listener.getIconNames();
        final List<String> ownedIcons = this.listener.getOwnedIcons();
        // Owned names that are not in productIds are skipped, so the rows follow the host's owned
        // order rather than the order of the constant array.
        for(String name : ownedIcons) {
            int index = this.indexOfIconName(name);
            if(index != -1) {
                iconList.add(new IconItem(name, iconVals[index], iconNames[index]));
            }
        }
    }

    private void addTrailingDefaultIcon(List iconList)
    {
        // This entry lands at the last position, which the adapter renders as the footer, so it
        // never shows as an icon. For example, with 2 owned icons the list has 4 items: the
        // default at 0, icons at 1 and 2, and the footer at 3.
        iconList.add(new IconItem("", R.drawable.chevron, getString(R.string.default_icon_title)));
    }

    public List buildItemList()
    {
        List<IconItem> icons = new ArrayList();

        // Add the leading set of icons
        this.addLeadingDefaultIcon(icons);

        // Add the set of icons from the host
        this.addIconItems(icons);

        // Add the trailing set of icons
        this.addTrailingDefaultIcon(icons);

        return icons;
    }

    /**
     * Does nothing until onCreateView has set the recycler view and onActivityCreated has set the
     * adapter.
     */
    public void refreshIcons() {
        if(this.recyclerView != null) {
            final IconPickerAdapter adapter = (IconPickerAdapter)this.recyclerView.getAdapter();
            if(adapter != null) {
                final List icons = this.buildItemList();
                adapter.setItems(icons);
                adapter.notifyDataSetChanged(); //Do a full refresh

                // Move to the position of the selected icon
                int selectedIndex = this.listener.getSelectedIndex();
                // Index 0 is already at the top, and indexes at or past the list size do not
                // exist, so both are skipped. For example, with 4 items, index 2 scrolls so that
                // row 2 sits at the top.
                if((selectedIndex < icons.size()) && (selectedIndex != 0)) {
                    final LinearLayoutManager mgr = (LinearLayoutManager)this.recyclerView.getLayoutManager();
                    mgr.scrollToPositionWithOffset(selectedIndex, 0);
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Document current screen
        Tracker tracker = ((MainApplication)getActivity().getApplication()).getTracker();
        tracker.setScreenName(XorDecoder.decode(new byte[]{}, Constants.key));
        tracker.send(new HitBuilders.ScreenViewBuilder()
                .build()
        );

        // Setup the manager
        final LinearLayoutManager mgr = new NoStateLinearLayoutManager(this, getActivity());
        mgr.setAutoMeasureEnabled(true);
        this.recyclerView.setLayoutManager(mgr);
        // Converts 0.5dp to pixels and rounds: density 2.0 gives 1px, density 1.0 gives round(0.5)
        // = 1px, and density 0.75 gives round(0.375) = 0px.
        this.recyclerView.addItemDecoration(new SpacingItemDecoration(Math.round(0.5f * getResources().getDisplayMetrics().density))); //0.5dp

        // Capture focused item
        this.recyclerView.addOnScrollListener(new IconPickerScrollListener(this));

        // Create the adapter
        List icons = this.buildItemList();
        // getActivity() is the adapter's context, so the activity must also implement
        // IconPickerListener or the adapter constructor throws.
        this.recyclerView.setAdapter(new IconPickerAdapter(getActivity(), icons, getDialog()));

        // Move to the position of the selected icon
        int selectedIndex = this.listener.getSelectedIndex();
        if((selectedIndex < icons.size()) && (selectedIndex != 0)) {
            mgr.scrollToPositionWithOffset(selectedIndex, 0);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof IconPickerHost)
        {
            this.listener = (IconPickerHost) context;
        } else {
            throw new RuntimeException(context.toString() + "");
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_frag_icon_picker, container, false);

        this.recyclerView = view.findViewById(R.id.iconPickerRecyclerView);

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach, so calls to the host through it are only valid while the fragment is
        // attached.
        this.listener = null;
    }
}
