/*
 * Shows the shop as a three-column grid with a full-width header, building its rows from
 * Constants.productIds plus the host activity's names and descriptions. The host must implement
 * ShopListener, checked in onAttach; onCreateView then finds the list and the hint layout, and
 * onActivityCreated, which relies on both earlier steps, creates the adapter and layout manager.
 * On the first visit it shows a hint that HideMoreIconsScrollListener hides on the first scroll.
 * refresh later rebuilds the rows from the listener's current strings.
 */
package sg.welrelix.notificationbaropener.error;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import sg.welrelix.notificationbaropener.Constants;
import sg.welrelix.notificationbaropener.R;

public class ShopFragment extends Fragment {

    /**
     * Set in onAttach and cleared in onDetach; addItems reads it, so rows can be built only while
     * the fragment is attached.
     */
    private ShopListener listener;

    private RecyclerView recyclerView;
    /**
     * Package-visible so HideMoreIconsScrollListener can hide it.
     */
    LinearLayout moreIconsLayout;

    public static ShopFragment newInstance() {
        return new ShopFragment();
    }

    private void addHeader(List<ShopItem> items) {
        // Placeholder for position 0; the adapter never binds it, so its empty fields and zero
        // icon are never shown.
        items.add(new ShopItem("", 0, "", ""));
    }

    /**
     * All four arrays are read with the same index, so icons, titles and descriptions must each be
     * at least as long as ids, or an ArrayIndexOutOfBoundsException follows.
     */
    private void addItems(List<ShopItem> items) {
        String[] ids = Constants.productIds;
        int[] icons = Constants.iconDrawables;
        String[] titles = listener.getIconNames();
        String[] descriptions = listener.getDescriptions();

        for (int i = 0; i < ids.length; i++) {
            items.add(new ShopItem(ids[i], icons[i], titles[i], descriptions[i]));
        }
    }

    /**
     * Header first, then products in Constants order, so each list index equals its adapter
     * position.
     */
    private List<ShopItem> buildItems() {
        List<ShopItem> items = new ArrayList<>();
        addHeader(items);
        addItems(items);
        return items;
    }

    public void refresh() {
        // Does nothing before onCreateView has found the list or before an adapter is set.
        if (recyclerView != null) {
            ShopAdapter adapter = (ShopAdapter) recyclerView.getAdapter();
            if (adapter != null) {
                // setItems does not notify, hence the explicit notifyDataSetChanged.
                adapter.setItems(buildItems());
                adapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ShopAdapter adapter = new ShopAdapter(getActivity(), listener, buildItems());

        recyclerView.setAdapter(adapter);

        // Three columns; HeaderSpanSizeLookup gives position 0 all three.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        manager.setAutoMeasureEnabled(true);
        manager.setSpanSizeLookup(new HeaderSpanSizeLookup(this));
        recyclerView.setLayoutManager(manager);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        // The flag defaults to true when absent, so only the first run shows the hint; it is
        // written false at once with apply, so later creations skip this block even if the user
        // never scrolled.
        if (prefs.getBoolean("sg.welrelix.notificationbaropener.VuuoCVlB", true)) {
            // first time user visits
            moreIconsLayout.setVisibility(View.VISIBLE);
            recyclerView.addOnScrollListener(new HideMoreIconsScrollListener(this));
            prefs.edit().putBoolean("sg.welrelix.notificationbaropener.VuuoCVlB", false).apply();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ShopListener) {
            listener = (ShopListener) context;
        } else {
            // Throwing here stops the fragment from running without the listener that buildItems
            // needs.
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop, container, false);
        // Both views are stored for onActivityCreated, which runs after this method.
        recyclerView = view.findViewById(R.id.shopRecyclerView);
        moreIconsLayout = view.findViewById(R.id.shopMoreIconsLinearLayout);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Released on detach so the fragment keeps no reference to the host activity.
        listener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
