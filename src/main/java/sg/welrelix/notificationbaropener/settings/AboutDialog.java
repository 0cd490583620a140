/*
 * About screen shown as a title-less dialog fragment, with attributions, a usage-statistics opt-in
 * toggle, a privacy policy, and share and review buttons. onCreateView only inflates the layout
 * and caches the six text views. onActivityCreated then fills those views and attaches the click
 * handlers, so it depends on onCreateView having run first. The host AboutListener owns the opt-in
 * flag: the dialog reads it to render the toggle, and UsageStatsToggleListener writes it back. The
 * share, review and toggle handlers all reach the host through the package-visible listener field.
 */
package sg.welrelix.notificationbaropener.settings;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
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

public class AboutDialog extends DialogFragment {
    private TextView attributionView;
    private TextView usageStatsView;
    private TextView optInOutView;
    private TextView privacyPolicyView;
    private TextView shareButtonView;
    private TextView reviewButtonView;
    /**
     * Host callback, assigned in onAttach. It holds the persisted opt-in flag and is the error
     * sink used by the share handler.
     */
    AboutListener listener;

    public AboutDialog() {
    }

    public static AboutDialog newInstance() {
        return new AboutDialog();
    }

    /**
     * Redraws the toggle for the given state but does not persist it. When opted in, it shows the
     * opted-in label and removes the strikethrough from the usage-stats body; when opted out, it
     * shows the other label and strikes the body through. The bitwise and/or change only the
     * strikethrough bit and keep the other paint flags.
     */
    final void updateUsageStatsState(boolean optedIn) {
        if(optedIn) {
            optInOutView.setText(Html.fromHtml(getString(R.string.about_usage_stats_opted_in)));
            usageStatsView.setPaintFlags(usageStatsView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            optInOutView.setText(Html.fromHtml(getString(R.string.about_usage_stats_opted_out)));
            usageStatsView.setPaintFlags(usageStatsView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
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

        // Show attributions
        attributionView.setText(Html.fromHtml(getString(R.string.about_attribution_body)));
        // Links inside the HTML only respond to taps once a LinkMovementMethod is set.
        attributionView.setMovementMethod(LinkMovementMethod.getInstance());

        // Setup usage stats boolean toggle
        updateUsageStatsState(listener.isUsageStatsOptedIn());
        optInOutView.setOnClickListener(new UsageStatsToggleListener(this));

        // Setup privacy policy
        privacyPolicyView.setText(Html.fromHtml(getString(R.string.about_privacy_policy)));
        // Same link handling as the attributions, so the privacy-policy link can be opened.
        privacyPolicyView.setMovementMethod(LinkMovementMethod.getInstance());

        // Setup share button
        shareButtonView.setOnClickListener(new ShareClickListener(this));

        // Setup review button
        reviewButtonView.setOnClickListener(new ReviewClickListener(this));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AboutListener) {
            listener = (AboutListener) context;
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

        View view = inflater.inflate(R.layout.dialog_frag_about, container, false);

        attributionView = view.findViewById(R.id.attributionBodyTV);
        usageStatsView = view.findViewById(R.id.usageStatisticsBodyTV);
        optInOutView = view.findViewById(R.id.usageStatisticsOptInOrOutTV);
        privacyPolicyView = view.findViewById(R.id.usagePrivacyPolicyTV);
        shareButtonView = view.findViewById(R.id.shareButtonTV);
        reviewButtonView = view.findViewById(R.id.reviewButtonTV);

        return view;
    }
}
