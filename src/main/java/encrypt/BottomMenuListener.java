/*
 * Handles a bottom-menu choice for one file. Choice 0 opens an input popup in mode 0, but only for
 * a regular file that CryptTask.checkHeader does not recognise. Choice 1 opens the popup in mode
 * 1, but only for a file it does recognise. Directories are ignored in both branches. Exceptions
 * are logged and not shown to the user.
 */
package encrypt;

import android.util.Log;
import android.widget.Toast;

import com.lxj.xpopup.core.BasePopupView;
import com.norrotor.nyed.popup.CenterInputPopup;

import java.io.File;

import app.crypt.CryptTask;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.interfaces.OnSelectListener;
import util.ToastUtils;

public class BottomMenuListener implements OnSelectListener {
    public final EncryptActivity activity;
    public final File file;

    @Override
    public void onSelect(int index, String text) {
        if (index == 1) {
            if (file.isDirectory()) return;
            try {
                // checkHeader picks the outcome here: a file that has the header gets the mode-1
                // popup, and any other file gets a short toast instead.
                if (CryptTask.INSTANCE.checkHeader(file)) {
                    PopupInfo options = new PopupInfo();
                    // The activity is passed both as the popup's context and as its InputListener,
                    // since EncryptActivity implements CenterInputPopup.InputListener.
                    BasePopupView view = new CenterInputPopup(activity, 1, activity, file);
                    view.popupInfo = options;
                    view.show();
                    return;
                }
                ToastUtils.show(activity, "\u8fd9\u4e0d\u662f\u52a0\u5bc6\u6587\u4ef6", Toast.LENGTH_SHORT);
            } catch (Exception e) {
                Log.e("BaseActivity", "bottomMenuOnSelect: " + e.toString());
            }
        }else if (index == 0){
            try {
                // Returns silently for directories and for files that already carry the header;
                // unlike choice 1, no toast is shown.
                if (file.isDirectory() || CryptTask.INSTANCE.checkHeader(file)) return;
                PopupInfo options = new PopupInfo();
                BasePopupView view = new CenterInputPopup(activity, 0, activity, file);
                view.popupInfo = options;
                view.show();
            } catch (Exception e) {
                Log.e("BaseActivity", "bottomMenuOnSelect: " + e.toString());
            }
        }
    }

    public BottomMenuListener(EncryptActivity activity, File file){
        this.activity = activity;
        this.file = file;
    }
}
