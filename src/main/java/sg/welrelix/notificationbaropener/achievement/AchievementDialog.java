/*
 * Dialog fragment that shows the achievement layout with no title bar and, once its activity
 * exists, reports a screen view to the application's analytics tracker. Callers create it with
 * newInstance and show it under dialogTag, the tag the click listener also uses to find and
 * replace an earlier copy.
 */
package sg.welrelix.notificationbaropener.achievement;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import sg.welrelix.notificationbaropener.Constants;
import sg.welrelix.notificationbaropener.MainApplication;
import sg.welrelix.notificationbaropener.R;
import sg.welrelix.notificationbaropener.XorDecoder;

public class AchievementDialog extends DialogFragment
{
    public static AchievementDialog newInstance() { return new AchievementDialog(); }

    /**
     * The tag to use when showing this dialog.
     * @return the dialog tag
     */
    public static String dialogTag()
    {
        return "SJ7XMbJ2";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // The cast requires the hosting activity's application to be MainApplication.
        Tracker tracker = ((MainApplication) getActivity().getApplication()).getTracker();

        byte[] encryptedValue = { (byte) 0xBA, (byte) 0xE4, (byte) 0x92, (byte) 0x0B, (byte) 0x70, (byte) 0x6A, (byte) 0x02, (byte) 0x07, (byte) 0xD8, (byte) 0x83, (byte) 0xD9, (byte) 0x5D, (byte) 0x82, (byte) 0x1B, (byte) 0xEF, (byte) 0xBE };
        // XorDecoder produces the screen name from the byte array and Constants.key; it is set on
        // the tracker before the hit is built so the hit carries it.
        String screenName = XorDecoder.decode(encryptedValue, Constants.key);

        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature has to run before the dialog receives content, which happens later when
        // the view from onCreateView is attached.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.dialog_frag_achievement, container, false);
    }
}
