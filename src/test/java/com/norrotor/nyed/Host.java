package com.norrotor.nyed;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrotor.nyed.dataBase.AppDataBase;
import com.norrotor.nyed.ui.activity.DirsActivity;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Runs the app in Robolectric as its host: storage, permissions, the launcher's start, the looper.
 */
public final class Host {

    /**
     * Points external storage at storage and grants the storage permissions; all-files access
     * only when allFiles.
     */
    public static void prepare(File storage, boolean allFiles) {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        ShadowEnvironment.addExternalDir("external");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(),
                allFiles ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
        // Each test runs in its own app folder, so the database is built anew.
        AppDataBase.instance = null;
    }

    /**
     * Starts the activity that the launcher intent names, and waits until it lists files or shows
     * a popup.
     */
    public static ActivityController<DirsActivity> launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<DirsActivity> cls = (Class<DirsActivity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<DirsActivity> controller = Robolectric.buildActivity(cls, intent).setup();
        DirsActivity activity = controller.get();
        waitFor(() -> activity.fileAdapter != null || org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        return controller;
    }

    /**
     * Runs the main looper until done holds, while other threads work; fails after ten seconds.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
        }
    }

    /**
     * The text of the view id in row position of the list.
     */
    public static String text(RecyclerView list, int position, int id) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }
}
