/*
 * Robolectric tests of file encryption and decryption driven through the directory screen, plus
 * direct CryptTask checks. Before each test the temporary root holds a folder docs and two copies
 * of the same 3000 random bytes, one at the root and one in docs, and DirsActivity is started
 * through Host. Tests long-press a named row and choose a menu item with pick, type a key into the
 * popup and confirm with enter, then wait for the result toast. Results are found with output,
 * which matches the timestamp prefix the app adds to written files. The tests check the encrypted
 * layout (marker, salted key hash, then data of the same length), wrong-key and non-crypt
 * handling, and cleanup after a failure.
 */
package encrypt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.lxj.xpopup.core.BasePopupView;
import com.norrotor.nyed.Host;
import com.norrotor.nyed.R;
import com.norrotor.nyed.popup.CenterInputPopup;
import com.norrotor.nyed.popup.CenterProgressPopup;
import com.norrotor.nyed.ui.activity.DirsActivity;

import app.crypt.CryptTask;
import hashing.Digests;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EncryptActivityTest {
    /**
     * Sixteen characters; the tests show that a 15-character key leaves the popup open and that a
     * key ending in a non-ASCII character makes encryption fail.
     */
    public static final String KEY = "0123456789abcdef";
    /**
     * Expected first bytes of every encrypted file, followed by the salted hash of the key.
     */
    public static final byte[] MARKER = "COM.SAMPLE.APP".getBytes(StandardCharsets.UTF_8);
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    public File root;
    public byte[] plain = new byte[3000];
    public DirsActivity activity;

    @Before
    public void start() throws Exception {
        root = folder.getRoot();
        folder.newFolder("docs");
        // Fixed seed 7 gives the same 3000 bytes on every run.
        new Random(7).nextBytes(plain);
        Files.write(new File(root, "docs/plain.bin").toPath(), plain);
        // The root starts with two entries, docs and plain.bin; the later counts of 3 and 2 build
        // on this.
        Files.write(new File(root, "plain.bin").toPath(), plain);
        Host.prepare(root, true);
        activity = Host.agreedStart();
    }

    /**
     * Long-presses the row of name and picks item of its menu.
     */
    public void pick(String name, int item) {
        // pendingFiles index i is used as the row position, which relies on the list and the
        // recycler being in the same order.
        for (int i = 0; i < activity.pendingFiles.size(); i++) {
            if (activity.pendingFiles.get(i).getName().equals(name)) {
                Host.longPress(Host.row(activity.fileListRecycler, i));
                // Item 0 leads to "加密成功" and item 1 to decryption in these tests, matching the
                // menu order 加密, 解密.
                Host.menu().getChildAt(item).performClick();
                return;
            }
        }
        // An unknown name fails the test at once rather than clicking some other row.
        throw new AssertionError(name + " not listed");
    }

    /**
     * Types key into the key popup and presses its yes.
     */
    public static BasePopupView enter(String key) {
        BasePopupView popup = Host.popup();
        ((EditText) popup.findViewById(R.id.edit_text)).setText(key);
        popup.findViewById(R.id.yes).performClick();
        // The popup is returned so callers can check whether its dialog is still showing.
        return popup;
    }

    /**
     * The one file in dir named yyyy-MM-dd-HH-mm-ss_name.
     */
    public static File output(File dir, String name) {
        // Accepts four digits, then five groups of a dash and two digits, then an underscore and
        // the name; exactly one such file must exist.
        File[] files = dir.listFiles((d, n) -> n.matches("\\d{4}(-\\d\\d){5}_" + name));
        assertEquals(1, files.length);
        return files[0];
    }

    public void waitForToast(String text) throws InterruptedException {
        // Polls because the toast only appears once the crypt work finishes, not when the key
        // popup closes.
        Host.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void encryptWritesMarkerHashAndDataIntoShownDirectory() throws Exception {
        pick("docs", 0);
        // A folder's first menu item must not ask for a key.
        assertFalse(Host.popup() instanceof CenterInputPopup);
        // Row 0 is docs, so clicking it makes docs the shown directory, where the encrypted copy
        // is expected.
        Host.row(activity.fileListRecycler, 0).performClick();
        pick("plain.bin", 0);
        // A 15-character key is refused and the popup stays open; the 16-character KEY then closes
        // it.
        assertTrue(enter("0123456789abcde").dialog.isShowing());
        assertFalse(enter(KEY).dialog.isShowing());
        waitForToast("加密成功");

        File docs = new File(root, "docs");
        byte[] written = Files.readAllBytes(output(docs, "plain.bin").toPath());
        byte[] hash = Digests.saltedHash(KEY, "COM.SAMPLE.APP").getBytes(StandardCharsets.UTF_8);
        assertArrayEquals(MARKER, Arrays.copyOf(written, MARKER.length));
        assertArrayEquals(hash, Arrays.copyOfRange(written, MARKER.length, MARKER.length + hash.length));
        // Marker plus hash plus 3000 bytes: encryption neither pads nor shortens the data.
        assertEquals(MARKER.length + hash.length + plain.length, written.length);
        // Compared as strings because assertNotEquals on two arrays would only compare references.
        assertNotEquals(Arrays.toString(plain), Arrays.toString(Arrays.copyOfRange(written, written.length - plain.length, written.length)));

        assertTrue(activity.popupView instanceof CenterProgressPopup);
        assertTrue(ShadowDialog.getShownDialogs().contains(activity.popupView.dialog));
        // The progress popup was shown during the work and is dismissed by the time the toast
        // appears.
        assertFalse(activity.popupView.dialog.isShowing());
        // docs now holds two entries: plain.bin and its encrypted copy.
        assertEquals("文件目录 (2) 项", activity.titleView.getText().toString());
        int row = activity.pendingFiles.indexOf(output(docs, "plain.bin"));
        assertEquals(R.drawable.ic_app, Host.icon(Host.row(activity.fileListRecycler, row)));

        String encrypted = output(docs, "plain.bin").getName();
        int dialogs = ShadowDialog.getShownDialogs().size();
        pick(encrypted, 0);
        // Choosing item 0 on an already encrypted file opens exactly one new dialog.
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void decryptWithRightKeyRestoresTheFile() throws Exception {
        pick("plain.bin", 0);
        enter(KEY);
        waitForToast("加密成功");
        String encrypted = output(root, "plain.bin").getName();

        pick(encrypted, 1);
        enter("fedcba9876543210");
        waitForToast("密钥错误");
        // After a wrong key the root still holds only docs, plain.bin and the encrypted file, so
        // no partial output is left.
        assertEquals(3, root.listFiles().length);

        pick(encrypted, 1);
        enter(KEY);
        waitForToast("解密成功");
        // The decrypted file is named with a fresh timestamp in front of the encrypted name and
        // holds the original bytes.
        assertArrayEquals(plain, Files.readAllBytes(output(root, encrypted).toPath()));

        pick("plain.bin", 1);
        // Decrypting a file without the marker toasts at once, with no key popup or wait.
        assertEquals("这不是加密文件", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedEncryptionToastsAndDeletesOutput() throws Exception {
        pick("plain.bin", 0);
        enter("0123456789abcde中");
        waitForToast("加密失败");
        // The failed output is removed, so the root returns to its two starting entries.
        Host.waitFor(() -> root.listFiles().length == 2);
    }

    @Test
    public void headerAndKeyChecks() throws Exception {
        File empty = folder.newFile("empty");
        // An empty file has no marker; a file holding only the marker passes the header check but
        // fails the key check, since no hash follows it.
        assertFalse(CryptTask.INSTANCE.checkHeader(empty));
        File markerOnly = folder.newFile("marker");
        Files.write(markerOnly.toPath(), MARKER);
        assertTrue(CryptTask.INSTANCE.checkHeader(markerOnly));
        assertFalse(CryptTask.INSTANCE.checkKey(KEY, markerOnly));
    }
}
