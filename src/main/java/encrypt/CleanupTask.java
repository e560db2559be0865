/*
 * Deletes the activity's last output file, when a path is recorded and the file exists, and then
 * posts refreshFileList to the UI thread. The deletion runs on whatever thread calls run.
 */
package encrypt;

import java.io.File;

public class CleanupTask implements Runnable {
    public final EncryptActivity activity;
    public CleanupTask(EncryptActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.lastOutputPath != null){
            File lastOutputFile = new File(activity.lastOutputPath);
            if (lastOutputFile.exists()){
                lastOutputFile.delete();
            }
        }
        // Only the list refresh is handed to runOnUiThread. The delete above has already run on
        // the calling thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.refreshFileList();
            }
        });
    }
}
