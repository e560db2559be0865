/*
 * Handles a tap on a file-list row. It opens the row as the new output directory when it is an
 * existing directory, and records the tapped position on the owning EncryptActivity.
 */
package app.dirs;

import android.view.View;

import callback.FileListCallback;

import encrypt.EncryptActivity;

import java.io.File;

public class FileClickListener implements View.OnClickListener {

    public final BaseFileListAdapter adapter;
    public final File file;
    public final int position;

    public FileClickListener(BaseFileListAdapter adapter, File file, int position) {
        this.adapter = adapter;
        this.file = file;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        FileListCallback listener = adapter.listener;
        File file = this.file;
        int position = this.position;
        // The adapter's callback must be an EncryptActivity, or this cast throws
        // ClassCastException.
        EncryptActivity activity = ((EncryptActivity) listener);
        if (file != null && file.exists() && file.isDirectory()) {
            activity.outputDir = file;
            activity.refreshFileList();
        }
        // The position is recorded for every tap, including taps on plain files that do not
        // navigate.
        activity.fileCount = position;
    }
}
