package com.norrotor.nyed;

import android.view.View;

import com.norrotor.nyed.ui.activity.DirsActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start, not a test: runs the app's launcher activity on the storage folder given as
 * -Dstorage=DIR, agrees to the terms if asked, and prints the title and the rows it lists.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Host.prepare(new File(System.getProperty("storage")).getAbsoluteFile(), true);
        DirsActivity activity = Host.launch().get();
        if (activity.fileAdapter == null) {
            System.out.println("隐私政策和服务协议: 同意");
            ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        }
        System.out.println(activity.titleView.getText());
        for (int i = 0; i < activity.fileAdapter.getItemCount(); i++) {
            View row = Host.row(activity.fileListRecycler, i);
            System.out.println(Host.text(row, R.id.name) + "  " + Host.text(row, R.id.time) + "  "
                    + Host.text(row, R.id.count));
        }
    }
}
