package common;

import android.view.MotionEvent;
import android.view.View;

public class ViewEffects {

    /**
     * Dims the view while a touch is down. The touch listener returns false, so the view's own
     * click handling still runs.
     */
    public static void applyClickEffect(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setAlpha(0.5f);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    v.setAlpha(1f);
                }
                return false;
            }
        });
    }
}
