/*
 * Click handler that asks the system to open this app's store page through a market link, started
 * from the AboutDialog it holds.
 */
package sg.welrelix.notificationbaropener.settings;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import sg.welrelix.notificationbaropener.R;

class ReviewClickListener implements View.OnClickListener
{
    final AboutDialog dialog;

    ReviewClickListener(AboutDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=sg.welrelix.notificationbaropener"));
        // When nothing can handle the link, startActivity throws, and the review error is shown
        // through the dialog's listener.
        try {
            dialog.startActivity(intent);
        } catch(Exception ex) {
            dialog.listener.showError(dialog.getString(R.string.review_error));
        }
    }
}
