/*
 * Click handler that opens the feedback URL from string resources with an ACTION_VIEW intent, and
 * falls back to a toast.
 */
package sg.welrelix.notificationbaropener.settings;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import sg.welrelix.notificationbaropener.R;

class FeedbackClickListener implements View.OnClickListener {

    final SettingsFragment sf;

    FeedbackClickListener(SettingsFragment sf) {
        this.sf = sf;
    }

    @Override
    public void onClick(View view) {
        // Feedback
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sf.getString(R.string.feedback_url)));

        try {
            sf.startActivity(intent);
        } catch (Exception ex) {
            Toast.makeText(sf.getContext(), sf.getString(R.string.feedback_url_fallback), Toast.LENGTH_LONG).show();
        }
    }
}
