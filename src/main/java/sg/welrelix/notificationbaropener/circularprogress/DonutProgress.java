package sg.welrelix.notificationbaropener.circularprogress;

import android.content.Context;
import android.util.AttributeSet;

public class DonutProgress extends com.github.lzyzsd.circleprogress.DonutProgress {

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
