/*
 * Title-less dialog fragment that explains the ongoing notification and sends the user to system
 * settings to configure it. The button view runs NotificationSettingsClickListener, which calls
 * back into the two package-visible open methods here; both launch system Settings screens for
 * this app's package. The host must implement NotificationSettingsListener so that launch failures
 * can be shown as an error. onActivityCreated logs a screen view to the application's tracker.
 */
package sg.welrelix.notificationbaropener.settings;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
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
 * Dialog for showing notification settings popup
 */
public class NotificationSettingsDialog extends DialogFragment {
    private NotificationSettingsListener listener;

    public NotificationSettingsDialog() {
    }

    public static NotificationSettingsDialog newInstance() {
        return new NotificationSettingsDialog();
    }

    public static String getFragmentTag() {
        return "";
    }

    /**
     * Targets the Settings app's per-app notification activity by explicit class name and passes
     * the package and uid as extras. If that activity does not exist, startActivity throws, and
     * the caller catches this to fall back to openAppDetailsSettings.
     */
    final void openAppNotificationSettings() {
        Intent intent = new Intent();
        intent.setClassName("com.android.settings", "com.android.settings.Settings$AppNotificationSettingsActivity");
        intent.putExtra("app_package", "sg.welrelix.notificationbaropener");
        // The uid is read from the fragment's context, so this must run while the fragment is
        // still attached.
        intent.putExtra("app_uid", this.getContext().getApplicationInfo().uid);
        this.startActivity(intent);
    }

    final void openAppDetailsSettings() {
        // Uses the standard app-details action with a package URI. If even this cannot launch, the
        // failure is reported through the host instead of propagating.
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:sg.welrelix.notificationbaropener"));
            this.startActivity(intent);
        } catch(Exception ex) {
            listener.showError(getString(R.string.settings_notification_configure_error));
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
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof NotificationSettingsListener) {
            listener = (NotificationSettingsListener) context;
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

        View view = inflater.inflate(R.layout.dialog_frag_noti_settings, container, false);

        TextView tv = view.findViewById(R.id.notiSettingsDialogTV);
        tv.setText(Html.fromHtml(getString(R.string.settings_ongoing_notification)));

        tv = view.findViewById(R.id.notiSettingsDialogButtonTV);
        tv.setOnClickListener(new NotificationSettingsClickListener(this));

        return view;
    }
}
