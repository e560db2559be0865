/*
 * Shows an undismissable progress popup with the given message and stores it in the activity's
 * popupView. That field is the only handle kept to the popup.
 */
package encrypt;

import com.lxj.xpopup.core.BasePopupView;
import com.norrotor.nyed.popup.CenterProgressPopup;

import com.lxj.xpopup.core.PopupInfo;

public class ShowProgressTask implements Runnable {
    public final EncryptActivity activity;
    public final String message;

    public ShowProgressTask(EncryptActivity encryptActivity, String message){
        this.activity = encryptActivity;
        this.message = message;
    }
    @Override
    public void run() {
        PopupInfo options = new PopupInfo();
        // One FALSE value turns off back-press dismissal, outside-touch dismissal and
        // auto-dismiss, so the popup stays until it is closed through popupView.
        Boolean disabled = Boolean.FALSE;
        options.dismissOnBackPressed = disabled;
        options.dismissOnTouchOutside = disabled;
        options.autoDismiss = disabled;
        BasePopupView view = new CenterProgressPopup(activity, activity, message);
        view.popupInfo = options;
        view.show();
        // Assigned after show, which replaces any popup stored earlier.
        activity.popupView = view;
    }
}
