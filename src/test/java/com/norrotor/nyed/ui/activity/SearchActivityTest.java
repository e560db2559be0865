/*
 * Robolectric test of the file search screen, run against a fake MediaStore files table that
 * serves three real files from a temporary folder. It starts SearchActivity, opens the search
 * popup from the toolbar and submits a keyword twice. A whitespace-only keyword leaves the popup
 * open and the title unchanged. "report" closes the popup, lists two matches and titles the screen
 * with their count. Long-pressing a listed row then shows the encrypt and decrypt menu.
 */
package com.norrotor.nyed.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import com.lxj.xpopup.core.BasePopupView;
import com.norrotor.nyed.Host;
import com.norrotor.nyed.R;
import com.norrotor.nyed.popup.SearchFilesPopup;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The host's MediaStore files table, answering a "_display_name like ?" query from the rows
     * given.
     */
    public static class FilesProvider extends ContentProvider {
        /**
         * Rows go into the cursor in this order; the test expects a different order in
         * pendingFiles, so the order it checks comes from the activity, not from here.
         */
        public final File[] rows;

        public FilesProvider(File... rows) {
            this.rows = rows;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // A failed assert here is thrown out of the query, so querying any other table or
            // selection fails the test instead of returning rows.
            assertEquals(MediaStore.Files.getContentUri("external"), uri);
            assertTrue(selection.startsWith("_display_name like ?"));
            // Only the first argument is used: LIKE wildcards are stripped and case is folded
            // before a substring match, so "%report%" becomes "report" and matches "Report.txt"
            // and "a_report.pdf" but not "music.mp3".
            String part = args[0].replace("%", "").toLowerCase();
            // The cursor has only the DATA column, the file's path, so the activity gets nothing
            // else from this table.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Files.FileColumns.DATA});
            for (File row : rows) {
                if (row.getName().toLowerCase().contains(part)) {
                    cursor.addRow(new Object[]{row.getPath()});
                }
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void keywordListsMatchingFiles() throws Exception {
        // "media" is the authority of MediaStore URIs, so every query the activity sends to the
        // files URI through its resolver reaches this provider.
        ShadowContentResolver.registerProviderInternal("media", new FilesProvider(
                folder.newFile("Report.txt"), folder.newFile("music.mp3"), folder.newFile("a_report.pdf")));
        Host.prepare(folder.getRoot(), true);
        SearchActivity activity = Robolectric.setupActivity(SearchActivity.class);
        assertEquals("查找文件", activity.titleView.getText().toString());

        activity.findViewById(R.id.toolbar).findViewById(R.id.img).performClick();
        BasePopupView popup = Host.popup();
        assertTrue(popup instanceof SearchFilesPopup);
        // The keyword field must be capped below the screen width, not left to stretch across it.
        assertTrue(((EditText) popup.findViewById(R.id.edit_text)).getMaxWidth()
                < activity.getResources().getDisplayMetrics().widthPixels);
        ((EditText) popup.findViewById(R.id.edit_text)).setText("  ");
        // With only spaces typed, pressing the button must not search: the dialog stays up and the
        // title keeps its default text.
        popup.findViewById(R.id.btn).performClick();
        assertTrue(popup.dialog.isShowing());
        assertEquals("查找文件", activity.titleView.getText().toString());

        ((EditText) popup.findViewById(R.id.edit_text)).setText("report");
        popup.findViewById(R.id.btn).performClick();
        assertFalse(popup.dialog.isShowing());
        // The title carries the match count: two of the three files contain "report".
        assertEquals("(2)项", activity.titleView.getText().toString());
        // The lowercase-first name comes first here, although the provider returned Report.txt
        // before a_report.pdf.
        assertEquals(Arrays.asList("a_report.pdf", "Report.txt"), DirsActivityTest.names(activity.pendingFiles));
        assertEquals("Report.txt", Host.text(Host.row(activity.listView, 1), R.id.name));

        // The long-press menu on a search result offers only the two crypt actions.
        Host.longPress(Host.row(activity.listView, 1));
        assertEquals(Arrays.asList("加密", "解密"), MenuTest.texts(Host.menu()));
    }
}
