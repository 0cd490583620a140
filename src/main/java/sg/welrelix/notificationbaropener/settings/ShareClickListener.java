/*
 * Share handler for the about dialog: builds a plain-text ACTION_SEND intent whose subject and
 * body come from string resources, with the store listing link appended after a space.
 */
package sg.welrelix.notificationbaropener.settings;

import android.content.Intent;
import android.view.View;

import sg.welrelix.notificationbaropener.R;

class ShareClickListener implements View.OnClickListener
{
    final AboutDialog dialog;

    ShareClickListener(AboutDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, dialog.getString(R.string.share_content_title));
        intent.putExtra(Intent.EXTRA_TEXT,
                dialog.getString(R.string.share_content_body) + " " +
                "https://play.google.com/store/apps/details?id=sg.welrelix.notificationbaropener");
        // If no activity can handle the share intent, startActivity throws and the host shows the
        // share error message instead.
        try {
            dialog.startActivity(intent);
        } catch(Exception ex) {
            dialog.listener.showError(dialog.getString(R.string.share_error));
        }
    }
}
