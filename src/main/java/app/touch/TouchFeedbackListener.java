package app.touch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Remembers the touched row for its menu and leaves the touch to the row.
 */
public class TouchFeedbackListener implements View.OnTouchListener {
    public final TouchFeedback.TouchFeedbackState state;

    public TouchFeedbackListener(TouchFeedback.TouchFeedbackState state) {
        this.state = state;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        state.touchedView = v;
        return false;
    }
}
