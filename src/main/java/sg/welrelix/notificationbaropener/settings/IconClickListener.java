/*
 * Sends the row holder's current icon name to the host's onIconSelected, then dismisses the picker
 * dialog through the adapter.
 */
package sg.welrelix.notificationbaropener.settings;

import android.view.View;

class IconClickListener implements View.OnClickListener
{
    final IconPickerViewHolder holder;
    final IconPickerAdapter adapter;

    IconClickListener(IconPickerViewHolder holder, IconPickerAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        holder.adapter.listener.onIconSelected(holder.iconName);
        holder.adapter.dialog.dismiss();
    }
}
