/*
 * Carries encryption and decryption status from worker code to the screen, and inspects encrypted
 * files. Callers post a status code through postStatus, which wraps it in a Message for a Handler
 * bound to the main looper, so every screen update below runs on the main thread. The handler acts
 * only while listener is set, and it casts listener to EncryptActivity, so the listener must be
 * that activity. checkHeader and checkKey read the leading bytes of a file: first the fixed
 * marker, then a salted hash of the key.
 */
package app.crypt;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.lxj.xpopup.core.BasePopupView;

import hashing.Digests;

import encrypt.CleanupTask;
import encrypt.EncryptActivity;
import encrypt.ShowProgressTask;

import listener.CryptListener;

import util.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class CryptTask {

    @SuppressLint("StaticFieldLeak")
    public static final CryptTask INSTANCE = new CryptTask();
    // Message codes: -1 error, 0 progress, 1 success, 2 start
    public final Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Start: msg.obj is the output path, kept as lastOutputPath, and arg1 picks the
                // dialog title: 0 gives the first title, 1 the second, and any other value, e.g.
                // 2, gives an empty title.
                case 2: {
                    if (listener != null) {
                        final String filepath = (String) msg.obj;
                        final int type = msg.arg1;
                        EncryptActivity activity = (EncryptActivity) listener;
                        activity.lastOutputPath = filepath;
                        Log.e("BaseActivity", "onStart: " + filepath);
                        String title = type != 0 ? type != 1 ? "" : "\u89e3\u5bc6\u8fdb\u5ea6"
                                : "\u52a0\u5bc6\u8fdb\u5ea6";
                        activity.runOnUiThread(new ShowProgressTask(activity, title));
                    }
                    break;
                }
                case 0: {
                    // Progress: msg.obj must be a boxed Integer; a value above 100 is dropped
                    // without touching the bar.
                    final int percent = (int) msg.obj;
                    if (listener != null) {
                        if (percent > 100) {
                            return;
                        }
                        EncryptActivity activity = (EncryptActivity) listener;
                        Log.e("BaseActivity", "onChanged: " + percent);
                        activity.progressBar.setProgress(percent);
                    }
                    break;
                }
                case -1: {
                    if (listener != null) {
                        // Error: msg.obj is the operation type. Types 0 and 1 each get their own
                        // toast; any other type shows none but still resets the bar, closes the
                        // popup and starts a cleanup.
                        final int type = (int) msg.obj;
                        EncryptActivity activity = (EncryptActivity) listener;
                        if (type == 0) {
                            ToastUtils.show(activity, "\u52a0\u5bc6\u5931\u8d25", Toast.LENGTH_SHORT);
                        } else if (type == 1) {
                            ToastUtils.show(activity, "\u89e3\u5bc6\u5931\u8d25", Toast.LENGTH_SHORT);
                        }
                        ProgressBar progressBar = activity.progressBar;
                        if (progressBar != null) {
                            progressBar.setProgress(0);
                        }
                        BasePopupView popup = activity.popupView;
                        if (popup != null) {
                            popup.dismiss();
                        }
                        // The cleanup runs on a new thread, off the main thread that handles this
                        // message.
                        new Thread(new CleanupTask(activity)).start();
                    }
                    break;
                }
                case 1: {
                    if (listener != null) {
                        // Success: same type codes as the error case, then the bar resets, the
                        // popup closes and the file list is reloaded; here progressBar and
                        // popupView must both be non-null.
                        final int type = (int) msg.obj;
                        EncryptActivity activity = (EncryptActivity) listener;
                        Log.e("BaseActivity", "onSuccess: " + type);
                        if (type == 0) {
                            ToastUtils.show(activity, "\u52a0\u5bc6\u6210\u529f", Toast.LENGTH_SHORT);
                        } else if (type == 1) {
                            ToastUtils.show(activity, "\u89e3\u5bc6\u6210\u529f", Toast.LENGTH_SHORT);
                        }
                        activity.progressBar.setProgress(0);
                        activity.popupView.dismiss();
                        activity.refreshFileList();
                    }
                    break;
                }
            }
        }
    };
    /**
     * Target for every status; while it is null the handler ignores all messages.
     */
    public CryptListener listener;
    public FileInputStream inputStream;
    public FileOutputStream outputStream;
    public int progress;

    // Skips the file header, then compares the stored key hash with the hash of the given key.
    public Boolean checkKey(String key, File file) throws IOException, NoSuchAlgorithmException {
        // dst is only filled and discarded to move past the marker. The stored hash is read as
        // many bytes as the UTF-8 form of the freshly computed hash, and the salt is the same
        // marker string.
        final byte[] header = "COM.SAMPLE.APP".getBytes(StandardCharsets.UTF_8);
        final byte[] dst = new byte[header.length];
        final String keyHash = Digests.saltedHash(key, "COM.SAMPLE.APP");
        final byte[] keyHashBytes = keyHash.getBytes(StandardCharsets.UTF_8);
        final byte[] storedHash = new byte[keyHashBytes.length];
        final FileInputStream inputStream = new FileInputStream(file);
        inputStream.read(dst);
        inputStream.read(storedHash);
        inputStream.close();
        return Arrays.equals(keyHashBytes, storedHash);
    }

    /**
     * True when the first bytes of the file equal the UTF-8 marker; a file shorter than the marker
     * leaves zero bytes in dst, which the marker lacks, so it fails.
     */
    public Boolean checkHeader(File file) throws IOException {
        final byte[] header = "COM.SAMPLE.APP".getBytes(StandardCharsets.UTF_8);
        final byte[] dst = new byte[header.length];
        final FileInputStream inputStream = new FileInputStream(file);
        inputStream.read(dst);
        inputStream.close();
        return Arrays.equals(header, dst);
    }

    public final void postStatus(int status, Object data) {
        // Message.obtain gives a cleared message, so arg1 stays 0 and a status 2 posted here
        // always takes the first title.
        final Message msg = Message.obtain();
        msg.what = status;
        msg.obj = data;
        handler.sendMessage(msg);
    }
}
