/*
 * Footer button handler: asks the host for more icons through onMoreIconsRequested, then dismisses
 * the picker dialog held by the adapter.
 */
package sg.welrelix.notificationbaropener.settings;

import android.view.View;

class MoreIconsClickListener implements View.OnClickListener
{
    final IconPickerViewHolder holder;
    final IconPickerAdapter adapter;

    MoreIconsClickListener(IconPickerViewHolder holder, IconPickerAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        holder.adapter.listener.onMoreIconsRequested();
        holder.adapter.dialog.dismiss();
    }
}
