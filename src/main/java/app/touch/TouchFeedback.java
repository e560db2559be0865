/*
 * Shows a list popup attached to the row view that was last touched. A TouchFeedbackListener
 * stores touchedView, setMenuItems supplies texts, icons and the select listener, and show builds
 * the popup from them, so both must happen before show is called.
 */
package app.touch;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.impl.AttachListPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class TouchFeedback {

    /**
     * The menu of one row: it opens next to the row that was last touched.
     */
    public static class TouchFeedbackState {
        public final Activity activity;
        public View touchedView;
        public String[] texts;
        public int[] icons;
        public OnSelectListener listener;

        public TouchFeedbackState(Activity activity) {
            this.activity = activity;
        }

        /**
         * Returns this so the call can be chained straight into show().
         */
        public TouchFeedbackState setMenuItems(String[] texts, int[] icons, OnSelectListener listener) {
            this.texts = texts;
            this.icons = icons;
            this.listener = listener;
            return this;
        }

        public void show() {
            PopupInfo options = new PopupInfo();
            // touchedView stays null until a touch has been recorded for this state.
            options.atView = touchedView;
            AttachListPopupView popup = new AttachListPopupView(activity, 0, 0);
            popup.data = texts;
            popup.iconIds = icons;
            popup.contentGravity = Gravity.CENTER;
            popup.selectListener = listener;
            popup.popupInfo = options;
            popup.show();
        }
    }
}
