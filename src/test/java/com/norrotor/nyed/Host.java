package com.norrotor.nyed;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.impl.AttachListPopupView;
import com.norrotor.nyed.dataBase.AppDataBase;
import com.norrotor.nyed.ui.activity.DirsActivity;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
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
        waitFor(() -> activity.fileAdapter != null || ShadowDialog.getLatestDialog() != null);
        return controller;
    }

    /**
     * Launches the app and agrees to the terms in its first-start popup.
     */
    public static DirsActivity agreedStart() throws Exception {
        DirsActivity activity = launch().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        return activity;
    }

    /**
     * The popup shown last.
     */
    public static BasePopupView popup() {
        return (BasePopupView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * The item views of the list popup shown last.
     */
    public static ViewGroup menu() {
        return (ViewGroup) ((AttachListPopupView) popup()).getChildAt(0);
    }

    /**
     * Long-presses the row as a finger does: touch, long press, then the touch ends.
     */
    public static void longPress(View row) {
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        row.performLongClick();
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 5, 5, 0));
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
     * The view of row position, once the list is laid out.
     */
    public static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The drawable resource the row's icon was made from.
     */
    public static int icon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.dir)).getDrawable()).getCreatedFromResId();
    }
}
