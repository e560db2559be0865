/*
 * Concrete file-list adapter that passes its arguments to BaseFileListAdapter, with the callback
 * placed before the file list.
 */
package app.dirs;

import android.app.Activity;

import callback.FileListCallback;

import java.io.File;
import java.util.ArrayList;

public class FileListAdapter extends BaseFileListAdapter {

    public FileListAdapter(final Activity activity, ArrayList<File> encFiles, FileListCallback listener) {
        super(activity, listener, encFiles);
    }
}
