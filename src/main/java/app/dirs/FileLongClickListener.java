/*
 * Shows a bottom menu on a long press of a file row. The menu offers encrypt and decrypt actions,
 * which are handled by a BottomMenuListener bound to the owning EncryptActivity and the pressed
 * file.
 */
package app.dirs;

import android.view.View;

import callback.FileListCallback;

import com.norrotor.nyed.R;

import app.touch.TouchFeedback;

import encrypt.BottomMenuListener;
import encrypt.EncryptActivity;

import java.io.File;

public class FileLongClickListener implements View.OnLongClickListener {
    public final BaseFileListAdapter adapter;
    public final File file;
    public final TouchFeedback.TouchFeedbackState menu;

    public FileLongClickListener(BaseFileListAdapter adapter, File file, TouchFeedback.TouchFeedbackState menu) {
        this.adapter = adapter;
        this.file = file;
        this.menu = menu;
    }

    @Override
    public boolean onLongClick(final View v) {
        FileListCallback listener = adapter.listener;
        File file = this.file;
        TouchFeedback.TouchFeedbackState menu = this.menu;
        EncryptActivity activity = ((EncryptActivity) listener);
        // Labels and icons are paired by index. The first entry is encrypt, the second is decrypt.
        menu.setMenuItems(new String[]{"加密", "解密"}, new int[]{R.drawable.ic_encryption, R.drawable.ic_decrypt},
                new BottomMenuListener(activity, file)
        ).show();
        // Returning true consumes the long press, so a normal click does not also fire.
        return true;
    }
}
