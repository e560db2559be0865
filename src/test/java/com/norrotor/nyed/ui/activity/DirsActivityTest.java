/*
 * Runs the launcher screen, DirsActivity, against a temporary storage folder. It checks
 * first-start consent, the folder list with its tabs and back handling, the all-files access
 * request, row contents, the overscroll drag, sorting, size text and refreshList. Each activity
 * test calls Host.prepare to point storage at the folder and to grant or deny all-files access,
 * then launches through Host. Consent is read straight from the app's SQLite database. The folder
 * always holds docs, docs/sub, Music and note.txt, so the root lists three entries.
 */
package com.norrotor.nyed.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.norrotor.nyed.Host;
import com.norrotor.nyed.R;
import com.norrotor.nyed.effect.DampingEffectScrollRecyclerLayout;

import app.dirs.BaseFileListAdapter;
import util.FileSorter;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppTask;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class DirsActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    public File root;
    public File docs;

    @Before
    public void storage() throws Exception {
        // The temporary folder itself serves as external storage.
        root = folder.getRoot();
        docs = folder.newFolder("docs");
        folder.newFolder("docs", "sub");
        folder.newFolder("Music");
        // note.txt holds six bytes, which its row shows as 6 B.
        Files.write(new File(root, "note.txt").toPath(), "hello\n".getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Reads the consent flag from the Setting row of type 700 in a read-only connection. Returns
     * null while no such row exists, otherwise whether the stored int is non-zero.
     */
    public static Boolean storedConsent() {
        Application app = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("nyed_db.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = db.rawQuery("SELECT value FROM Setting WHERE type = ?", new String[]{"700"});
        Boolean value = cursor.moveToFirst() ? cursor.getInt(0) != 0 : null;
        cursor.close();
        db.close();
        return value;
    }

    public static String started(Activity activity) {
        // Takes the next started intent off the shadow's queue, so each call sees a later start.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstStartShowsConsentPopup() throws Exception {
        Host.prepare(root, true);
        DirsActivity activity = Host.launch().get();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        // The file adapter stays null until the terms are accepted.
        assertNull(activity.fileAdapter);
        // A refusal is stored while the popup shows; the test polls because the write may land
        // after launch returns.
        Host.waitFor(() -> Boolean.FALSE.equals(storedConsent()));

        popup.findViewById(R.id.protocol).performClick();
        assertEquals(AgreementActivity.class.getName(), started(activity));
        popup.findViewById(R.id.policy).performClick();
        assertEquals(PrivacyPolicyActivity.class.getName(), started(activity));

        popup.findViewById(R.id.yes).performClick();
        assertFalse(popup.isShowing());
        // Agreeing closes the popup and lists the root's three entries in the title.
        assertEquals("文件目录 (3) 项", activity.titleView.getText().toString());
        Host.waitFor(() -> Boolean.TRUE.equals(storedConsent()));
    }

    @Test
    public void cancelFinishesTheAppTasks() throws Exception {
        Host.prepare(root, true);
        // The shadow activity manager reports this one task as the app's, so the cancel can be
        // checked on it.
        ActivityManager.AppTask task = ShadowAppTask.newInstance();
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class))
                .setAppTasks(Collections.singletonList(task));
        Host.launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        // Cancel finishes and removes the app's tasks and closes the popup.
        assertTrue(shadowOf(task).isFinishedAndRemoved());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void laterStartListsWithoutPopup() throws Exception {
        Host.prepare(root, true);
        Host.agreedStart();
        Host.waitFor(() -> Boolean.TRUE.equals(storedConsent()));
        // Clears the recorded dialogs, so any dialog seen after the relaunch was shown by the
        // relaunch.
        ShadowDialog.reset();

        DirsActivity later = Host.launch().get();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("文件目录 (3) 项", later.titleView.getText().toString());
    }

    @Test
    public void browsesDirectoriesTabsAndBack() throws Exception {
        Host.prepare(root, true);
        DirsActivity activity = Host.agreedStart();
        // Directories come first, then names ignoring case, which puts docs before Music.
        assertEquals(Arrays.asList("docs", "Music", "note.txt"), names(activity.pendingFiles));

        Host.row(activity.fileListRecycler, 0).performClick();
        assertEquals(Arrays.asList("sub"), names(activity.pendingFiles));
        // Opening docs appends it as a tab after root.
        assertEquals(Arrays.asList(root, docs), activity.dirTabs);
        assertEquals("文件目录 (1) 项", activity.titleView.getText().toString());
        Host.row(activity.fileListRecycler, 0).performClick();
        // Opening sub adds a third tab.
        assertEquals(3, activity.dirTabs.size());

        // Clicking the first tab returns to root and drops every tab after it.
        Host.row(activity.dirTabsRecycler, 0).performClick();
        assertEquals(Arrays.asList(root), activity.dirTabs);
        assertEquals(Arrays.asList("docs", "Music", "note.txt"), names(activity.pendingFiles));

        Host.row(activity.fileListRecycler, 0).performClick();
        // Back from docs goes up to root.
        activity.onBackPressed();
        assertEquals(Arrays.asList(root), activity.dirTabs);
        assertEquals(3, activity.pendingFiles.size());
        activity.onBackPressed();
        // Back at root finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutAllFilesAccessAsksSettingsThenChecksAgain() throws Exception {
        // All-files access is denied here.
        Host.prepare(root, false);
        DirsActivity activity = Host.agreedStart();
        assertNull(activity.fileAdapter);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // Listing waits on an all-files access settings request for this app, made with request
        // code 777.
        assertEquals(777, request.requestCode);
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, request.intent.getAction());
        assertEquals("package:com.norrotor.nyed", request.intent.getDataString());

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Once access is allowed, even a canceled result makes the activity check again and list
        // the three root entries.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals(3, activity.fileAdapter.getItemCount());
    }

    @Test
    public void rowsShowNameTimeSizeAndIcon() throws Exception {
        File old = new File(docs, "photo.png");
        // 1536 bytes show as 1.5 KB, and the file gets a fixed past modified time.
        Files.write(old.toPath(), new byte[1536]);
        old.setLastModified(1577934240000L);
        new File(docs, "sheet.xls").createNewFile();
        try (FileOutputStream out = new FileOutputStream(new File(docs, "secret.txt"))) {
            // secret.txt holds text, yet its row is expected to show the app icon.
            out.write("COM.SAMPLE.APP".getBytes(StandardCharsets.UTF_8));
        }
        Host.prepare(root, true);
        DirsActivity activity = Host.agreedStart();
        // The root rows are docs, Music and note.txt, so row 0 is docs and row 2 is note.txt.
        View dirRow = Host.row(activity.fileListRecycler, 0);
        assertEquals("docs", Host.text(dirRow, R.id.name));
        // docs holds sub and the three files just made, four entries in all.
        assertEquals("4项", Host.text(dirRow, R.id.count));
        // The time of the folder just made is expected without a year; the old photo's time below
        // is expected with one.
        assertEquals(new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(docs.lastModified()),
                Host.text(dirRow, R.id.time));
        assertEquals(R.drawable.ic_dir, Host.icon(dirRow));
        View textRow = Host.row(activity.fileListRecycler, 2);
        assertEquals("6 B", Host.text(textRow, R.id.count));
        assertEquals(R.drawable.ic_txt, Host.icon(textRow));

        dirRow.performClick();
        // In docs, sub sorts first, so photo.png, secret.txt and sheet.xls are rows 1, 2 and 3.
        View imageRow = Host.row(activity.fileListRecycler, 1);
        assertEquals("photo.png", Host.text(imageRow, R.id.name));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(old.lastModified()),
                Host.text(imageRow, R.id.time));
        assertEquals("1.5 KB", Host.text(imageRow, R.id.count));
        assertEquals(R.drawable.ic_png, Host.icon(imageRow));
        // The image row's icon is cropped to fill its view.
        assertEquals(ImageView.ScaleType.CENTER_CROP, ((ImageView) imageRow.findViewById(R.id.dir)).getScaleType());
        assertEquals(R.drawable.ic_app, Host.icon(Host.row(activity.fileListRecycler, 2)));
        assertEquals(R.drawable.ic_excel, Host.icon(Host.row(activity.fileListRecycler, 3)));
    }

    @Test
    public void dragPastTopMovesListByHalfAndReleaseOrCancelReturnsIt() throws Exception {
        Host.prepare(root, true);
        DirsActivity activity = Host.agreedStart();
        // Lays out the list first so that its top is final.
        Host.row(activity.fileListRecycler, 0);
        DampingEffectScrollRecyclerLayout layout = (DampingEffectScrollRecyclerLayout) activity.fileListRecycler.getParent();
        int top = activity.fileListRecycler.getTop();
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, top + 20, 0));
        // A 200-pixel drag down from the top moves the list 100 pixels, half the distance.
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, top + 220, 0));
        assertEquals(top + 100, activity.fileListRecycler.getTop());
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, top + 220, 0));
        // Lifting the finger puts the list straight back.
        assertEquals(top, activity.fileListRecycler.getTop());
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_DOWN, 10, top + 20, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_MOVE, 10, top + 220, 0));
        // A canceled gesture returns it as well.
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_CANCEL, 10, top + 220, 0));
        assertEquals(top, activity.fileListRecycler.getTop());
    }

    @Test
    public void sortPutsDirectoriesFirstThenNamesIgnoringCase() throws Exception {
        File b = folder.newFile("b.txt");
        File a = folder.newFile("A.txt");
        File z = folder.newFolder("z");
        ArrayList<File> files = new ArrayList<>(Arrays.asList(b, a, z, docs));
        FileSorter.sort(files);
        // The directories docs and z come first, then A.txt before b.txt, because case is ignored.
        assertEquals(Arrays.asList(docs, z, a, b), files);
    }

    @Test
    public void fileSizeUnits() {
        // Zero gets no unit.
        assertEquals("0", BaseFileListAdapter.getFileSize(0));
        // Sizes below 1024 stay in bytes, with a grouping separator.
        assertEquals("1,023 B", BaseFileListAdapter.getFileSize(1023));
        assertEquals("1 KB", BaseFileListAdapter.getFileSize(1024));
        // 5 * 512 * 1024 is 2.5 times 1024 * 1024.
        assertEquals("2.5 MB", BaseFileListAdapter.getFileSize(5 * 512 * 1024));
        // The long argument allows sizes past int range.
        assertEquals("3 GB", BaseFileListAdapter.getFileSize(3L * 1024 * 1024 * 1024));
    }

    @Test
    public void refreshListAtRootResetsTabsAndBelowAddsOneTab() throws Exception {
        Host.prepare(root, true);
        DirsActivity activity = Host.agreedStart();
        activity.outputDir = docs;
        activity.refreshList();
        // A second refresh of the same directory adds no duplicate tab.
        activity.refreshList();
        assertEquals(Arrays.asList(root, docs), activity.dirTabs);

        activity.outputDir = new File(root, "missing");
        // A missing directory leaves the tabs and the list as they were.
        activity.refreshList();
        assertEquals(Arrays.asList(root, docs), activity.dirTabs);
        assertEquals(Arrays.asList("sub"), names(activity.pendingFiles));

        activity.outputDir = root;
        activity.refreshList();
        // Refreshing at root resets the tabs to root alone.
        assertEquals(Arrays.asList(root), activity.dirTabs);
        assertEquals(3, activity.pendingFiles.size());
    }

    /**
     * Collects the file names in list order.
     */
    public static ArrayList<String> names(ArrayList<File> files) {
        ArrayList<String> names = new ArrayList<>();
        for (File file : files) {
            names.add(file.getName());
        }
        return names;
    }
}
