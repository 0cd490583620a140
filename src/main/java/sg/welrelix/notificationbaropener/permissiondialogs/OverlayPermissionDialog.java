/*
 * Non-cancelable, title-less dialog fragment that explains the draw-over-other-apps permission.
 * onAttach requires the host to implement OverlayPermissionListener and keeps it in listener until
 * onDetach. onCreateView fills the explanation from an HTML string resource and gives the button
 * view an OverlayPermissionClickListener, which dismisses the dialog and calls
 * onPermissionRequested. onActivityCreated logs a screen view to the application's tracker.
 */
package sg.welrelix.notificationbaropener.permissiondialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import sg.welrelix.notificationbaropener.Constants;
import sg.welrelix.notificationbaropener.MainApplication;
import sg.welrelix.notificationbaropener.R;
import sg.welrelix.notificationbaropener.XorDecoder;

public class OverlayPermissionDialog extends DialogFragment {
    /**
     * Host callback, valid between onAttach and onDetach; OverlayPermissionClickListener uses it
     * directly.
     */
    OverlayPermissionListener listener;

    public OverlayPermissionDialog() {
    }

    public static OverlayPermissionDialog newInstance() {
        return new OverlayPermissionDialog();
    }

    public static String getFragmentTag() {
        return "";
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
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OverlayPermissionListener) {
            listener = (OverlayPermissionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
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

        View view = inflater.inflate(R.layout.dialog_frag_overlay_permission, container, false);
        // Being non-cancelable blocks back presses and outside touches, so the user can only leave
        // through the button, and every user-driven close also calls onPermissionRequested.
        this.setCancelable(false);
        
        TextView tv = view.findViewById(R.id.overlayPermissionDialogTV);
        // The text comes from the string resource, not from the layout's own text, and is parsed
        // as HTML so its markup renders.
        tv.setText(Html.fromHtml(getString(R.string.draw_overlay_permission)));

        tv = view.findViewById(R.id.overlayPermissionDialogButtonTV);
        tv.setOnClickListener(new OverlayPermissionClickListener(this));

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }
}
