/*
 * Settings screen for the overlay icon. It inflates the layout and wires each control to a
 * listener class that receives this fragment, and those classes use the package-private prefs and
 * listener fields. The host context must implement SettingsFragmentListener. onAttach sets both
 * fields and onDetach clears them, so listener callbacks depend on the fragment being attached.
 * onResume loads the saved opacity, size and full-screen values into the controls, using
 * conversion helpers that the seek bar listeners apply in the opposite direction.
 */
package sg.welrelix.notificationbaropener.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import sg.welrelix.notificationbaropener.R;

public class SettingsFragment extends Fragment {

    /**
     * Host callbacks, taken from the context in onAttach and nulled in onDetach; the click and
     * seek bar listeners call into it directly.
     */
    SettingsFragmentListener listener;
    /**
     * Default shared preferences, read here and written by the listener classes; it has the same
     * lifetime as listener.
     */
    SharedPreferences prefs;

    private RelativeLayout settingsLayout;
    private TextView powerOnButton;
    private TextView selectIconButton;
    private SeekBar sizeSeekBar;
    private SeekBar opacitySeekBar;
    private TextView fullScreenButton;
    private TextView notiSettingsButton;
    private TextView feedbackButton;
    private TextView aboutButton;

    /**
     * Inverse of progressToOpacity, clamped to 0–100: the default 225 gives (225 − 70) × 100 / 185
     * ≈ 83.8, rounded to 84, and progressToOpacity(84) returns 225 again.
     */
    private int opacityToProgress(int opacity)
    {
        int progress = Math.round((opacity - 70f) * 100f / 185f);
        if (progress > 100) progress = 100;
        if (progress < 0) progress = 0;

        return progress;
    }

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    void updateFullScreenText(boolean showInFullScreen)
    {
        if (showInFullScreen)
            fullScreenButton.setText(getString(R.string.settings_show_icon_in_full_screen_show));
        else
            fullScreenButton.setText(getString(R.string.settings_show_icon_in_full_screen_hide));
    }

    /**
     * Maps 0–100 progress linearly onto 70–255; the clamps only take effect for progress outside
     * 0–100.
     */
    int progressToOpacity(int progress) {
        int opacity = Math.round(70f + (progress / 100f) * 185f);
        if (opacity > 255) opacity = 255;
        if (opacity < 70) opacity = 70;

        return opacity;
    }

    /**
     * Inverse of progressToSize: the default 48 gives (48 − 24) × 100 / 48 = 50, and sizes outside
     * 24–72 clamp to 0 or 100.
     */
    private int sizeToProgress(int size)
    {
        int progress = Math.round((size - 24f) * 100f / 48f);
        if (progress > 100) progress = 100;
        if (progress < 0) progress = 0;

        return progress;
    }

    /**
     * Maps 0–100 progress linearly onto 24–72; for example, 25 gives 24 + 12 = 36.
     */
    final int progressToSize(int progress) {
        int size = Math.round(24f + progress / 100f * 48f);
        if (size > 72) size = 72;
        if (size < 24) size = 24;

        return size;
    }

    /**
     * Does nothing until onCreateView has set powerOnButton. After that it sets the label and
     * shows or hides every layout child from index 4 onward, leaving the visibility of the first
     * four children unchanged.
     */
    public void setIconEnabled(boolean enabled)
    {
        if (powerOnButton != null)
        {
            if (enabled)
            {
                powerOnButton.setText(getString(R.string.settings_icon_on));

                for (int i = 4; i < settingsLayout.getChildCount(); ++i)
                {
                    settingsLayout.getChildAt(i).setVisibility(View.VISIBLE);
                }
            }
            else
            {
                powerOnButton.setText(getString(R.string.settings_icon_off));

                for (int i = 4; i < settingsLayout.getChildCount(); ++i)
                {
                    settingsLayout.getChildAt(i).setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Listeners are attached here, after onCreateView has filled the view fields and before
        // onResume pushes saved values into the seek bars.
        powerOnButton.setOnClickListener(new PowerOnClickListener(this));
        selectIconButton.setOnClickListener(new SelectIconClickListener(this));
        sizeSeekBar.setOnSeekBarChangeListener(new SizeSeekBarListener(this));
        opacitySeekBar.setOnSeekBarChangeListener(new OpacitySeekBarListener(this));
        fullScreenButton.setOnClickListener(new FullScreenClickListener(this));
        notiSettingsButton.setOnClickListener(new NotiSettingsClickListener(this));
        feedbackButton.setOnClickListener(new FeedbackClickListener(this));
        aboutButton.setOnClickListener(new AboutClickListener(this));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // A host that does not implement SettingsFragmentListener fails immediately with a
        // RuntimeException.
        if (context instanceof SettingsFragmentListener) {
            listener = (SettingsFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every view field is assigned here, so methods that touch them must run after
        // onCreateView.
        View view = inflater.inflate(R.layout.fragment_settings, container, false);

        settingsLayout = view.findViewById(R.id.settingsFragmentRelLayout);
        powerOnButton = view.findViewById(R.id.powerOnButtonTV);
        selectIconButton = view.findViewById(R.id.selectIconButtonTV);
        sizeSeekBar = view.findViewById(R.id.sizeSeekBar);
        opacitySeekBar = view.findViewById(R.id.opacitySeekBar);
        fullScreenButton = view.findViewById(R.id.showIconInFullScreenButtonTV);
        notiSettingsButton = view.findViewById(R.id.notiSettingsButtonTV);
        feedbackButton = view.findViewById(R.id.feedbackButtonTV);
        aboutButton = view.findViewById(R.id.aboutButtonTV);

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

        // Once these are null, the listener classes must not be invoked, or they hit null fields.
        prefs = null;
        listener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // With the overlay off, the controls from index 4 onward are hidden and no saved values
        // are loaded.
        if (!listener.isOverlayEnabled())
            setIconEnabled(false);
        else
        {
            setIconEnabled(listener.isIconShown());

            int savedOpacity = prefs.getInt(".QYfswJ8G", 225);
            // The seek bar listeners are already set, so a change in progress here fires them.
            // They write the round-tripped value back and call refresh on the host, and 225 → 84 →
            // 225 leaves the stored value unchanged.
            opacitySeekBar.setProgress(opacityToProgress(savedOpacity));

            int savedSize = prefs.getInt(".4Zqd5Uzr", 48);
            sizeSeekBar.setProgress(sizeToProgress(savedSize));

            // The default true matches the default FullScreenClickListener uses for the same key.
            boolean showInFullScreen = prefs.getBoolean(".k0m9guJ1", true);
            updateFullScreenText(showInFullScreen);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
