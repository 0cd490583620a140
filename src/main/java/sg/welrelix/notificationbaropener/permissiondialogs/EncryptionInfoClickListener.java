/*
 * Replaces the tapped text view's contents with the HTML encryption explanation from resources. It
 * also sets LinkMovementMethod so that links in the new text respond to taps.
 */
package sg.welrelix.notificationbaropener.permissiondialogs;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import sg.welrelix.notificationbaropener.R;

class EncryptionInfoClickListener implements View.OnClickListener
{

    final AccessibilityRequestDialog dialog;
    final TextView textView;

    EncryptionInfoClickListener(AccessibilityRequestDialog dialog, TextView textView) {
        this.dialog = dialog;
        this.textView = textView;
    }

    @Override
    public void onClick(View v) {
        textView.setText(Html.fromHtml(dialog.getString(R.string.accessibility_request_encryption)));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
