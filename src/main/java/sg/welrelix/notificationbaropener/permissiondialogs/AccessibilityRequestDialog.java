/*
 * Title-less dialog fragment that asks the user to grant accessibility-service access. onAttach
 * requires the host activity to implement AccessibilityRequestListener and keeps it in the
 * package-visible listener field until onDetach, so the click handlers can reach it. onCreateView
 * renders two HTML text blocks and wires two click handlers: the second block swaps in encryption
 * details, and the button view dismisses the dialog and calls onGranted. onActivityCreated reports
 * a screen view to the application's analytics tracker.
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

/**
 * Dialog for requesting Accessibility Service access from the user
 */
public class AccessibilityRequestDialog extends DialogFragment {
    /**
     * Host callback, set in onAttach and cleared in onDetach; AccessibilityDismissClickListener
     * reads it directly, so it only holds a value while the fragment is attached.
     */
    AccessibilityRequestListener listener;

    public AccessibilityRequestDialog() {
    }

    public static AccessibilityRequestDialog newInstance() {
        return new AccessibilityRequestDialog();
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
        if (context instanceof AccessibilityRequestListener) {
            listener = (AccessibilityRequestListener) context;
        } else {
            // Throwing here makes a host without the callback crash at attach time instead of when
            // the button is pressed.
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A window feature must be requested before content is set, so the title is removed here
        // on the new Dialog, before onCreateView's view is installed.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_frag_accessibility_req, container, false);
        
        TextView tv = view.findViewById(R.id.accReqDialogFragTV1);
        // Reads back the layout's own text and parses it as HTML, so the tags in it render as
        // formatting instead of showing literally.
        tv.setText(Html.fromHtml(tv.getText().toString()));

        tv = view.findViewById(R.id.accReqDialogFragTV2);
        tv.setText(Html.fromHtml(tv.getText().toString()));

        // See encryption information
        tv.setOnClickListener(new EncryptionInfoClickListener(this, tv));

        // Request for accessibility services access
        tv = view.findViewById(R.id.accReqDialogFragBtnTV);
        // The button view ends the flow: it dismisses the dialog and then reports the grant to the
        // host.
        tv.setOnClickListener(new AccessibilityDismissClickListener(this));

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }
}
