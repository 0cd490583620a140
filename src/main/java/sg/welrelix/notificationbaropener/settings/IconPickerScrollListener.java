/*
 * Reports the adapter position of the first attached child to the dialog's host on each vertical
 * scroll, so the host can track which row sits at the top.
 */
package sg.welrelix.notificationbaropener.settings;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class IconPickerScrollListener extends RecyclerView.OnScrollListener
{
    final IconPickerDialog dialog;

    IconPickerScrollListener(IconPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy)
    {
        super.onScrolled(recyclerView, dx, dy);
        final View childView = recyclerView.getChildAt(0); //First child
        final int position = recyclerView.getChildAdapterPosition(childView);
        // Events with a dy of 0 are ignored, including the zero-delta onScrolled call that
        // RecyclerView makes after a layout pass.
        if(dy != 0) //Vertical scroll
        {
            // Notify the host of the position change
            this.dialog.listener.onScrollPositionChanged(position);
        }
    }
}
