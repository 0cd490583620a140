/*
 * Linear layout manager that neither saves nor restores scroll state. After recreation, the
 * picker's position therefore comes only from IconPickerDialog's explicit scroll to the selected
 * index.
 */
package sg.welrelix.notificationbaropener.settings;

import android.content.Context;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;

class NoStateLinearLayoutManager extends LinearLayoutManager
{
    final IconPickerDialog dialog;

    NoStateLinearLayoutManager(IconPickerDialog dialog, Context context) {
        super(context);
        this.dialog = dialog;
    }

    @Override
    public Parcelable onSaveInstanceState()
    {
        // Do not save the state
        return null;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state)
    {
        // Do not restore the state
    }
}
