/*
 * Handles a tap on a directory breadcrumb tab. It points the owning DirsActivity at that
 * directory, resets its file count and trims the tab trail back to the tapped tab, then asks the
 * activity to reload its list.
 */
package app.dirs;

import android.view.View;

import callback.DirTabCallback;

import com.norrotor.nyed.ui.activity.DirsActivity;

import java.io.File;

public class DirClickListener implements View.OnClickListener {
    public final DirTabAdapter adapter;
    public final File file;
    public final int position;

    public DirClickListener(DirTabAdapter adapter, File file, int position) {
        this.adapter = adapter;
        this.file = file;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        DirTabCallback listener = adapter.listener;
        File dir = file;
        int position = this.position;
        // The adapter's callback must be a DirsActivity, or this cast throws ClassCastException.
        DirsActivity activity = (DirsActivity) listener;
        activity.outputDir = dir;
        activity.fileCount = 0;
        // Drop every tab after the clicked one
        if (position != activity.dirTabs.size() - 1) {
            for (int i = 0; i < activity.dirTabs.size(); i++) {
                if (i > position) {
                    activity.dirTabs.remove(i);
                    --i;
                }
            }
        }
        activity.refreshList();
    }
}
