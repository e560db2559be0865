/*
 * Hosts the decrypt path and the state shared with the encrypt helpers. decryptFile creates a
 * timestamped output file in outputDir and then starts a new thread. That thread streams the
 * source through AES/CFB and reports start, progress and final status through the CryptTask
 * singleton's handler and postStatus, using mode 1. EncryptTask, CleanupTask, ShowProgressTask and
 * BottomMenuListener each keep a reference to this activity and use its fields, such as
 * lastOutputPath and popupView. refreshFileList posts a sticky event that carries the dirsUpdate
 * flag.
 */
package encrypt;

import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.Toast;

import base.BaseActivity;
import app.crypt.CryptTask;
import app.dirs.FileListAdapter;
import callback.FileListCallback;
import collection.KeyValueMap;
import hashing.Digests;
import listener.CryptListener;
import util.ToastUtils;

import com.lxj.xpopup.core.BasePopupView;
import com.norrotor.nyed.popup.CenterInputPopup;
import com.norrotor.nyed.popup.CenterProgressPopup;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密和解密
 */
public class EncryptActivity extends BaseActivity implements FileListCallback, CryptListener, CenterProgressPopup.ProgressListener, CenterInputPopup.InputListener {
    public ProgressBar progressBar;
    public ArrayList<File> selectedFiles = new ArrayList<>();
    public FileListAdapter fileAdapter;
    public int fileCount = 0;
    public ArrayList<File> pendingFiles = new ArrayList<>();
    /**
     * Destination directory for decrypted output; decryptFile builds each output path from this
     * directory's absolute path.
     */
    public File outputDir = Environment.getExternalStorageDirectory();
    /**
     * ShowProgressTask stores the progress popup it shows here, overwriting any earlier one.
     */
    public BasePopupView popupView;
    /**
     * CleanupTask deletes the file at this path when it is non-null.
     */
    public String lastOutputPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The output file is created synchronously, so a failure there only shows a toast and no
     * thread starts. Any later error happens on the worker thread and is reported through
     * postStatus(-1, 1) instead.
     */
    public final void decryptFile(File file, String password) {
        try {
            // The name is the local time in yyyy-MM-dd-HH-mm-ss form, then an underscore, then the
            // source name. Two decryptions of one file started in different seconds therefore get
            // different names.
            File outputFile = new File(outputDir.getAbsolutePath() + "/"
                    + new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault()).format(new Date()) + "_" + file.getName());
            outputFile.createNewFile();
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    CryptTask task = CryptTask.INSTANCE;
                    // The shared singleton's listener is replaced by this activity before any
                    // message goes out.
                    task.listener = EncryptActivity.this;
                    Message startMessage = Message.obtain();
                    // The start message has what=2, carries the output path in obj, and carries
                    // mode 1 in arg1; EncryptTask sends 0 in the same slot.
                    startMessage.what = 2;
                    startMessage.obj = outputFile.getAbsolutePath();
                    Integer mode = 1;
                    startMessage.arg1 = 1;
                    task.handler.sendMessage(startMessage);
                    try {
                        task.inputStream = new FileInputStream(file);
                        task.outputStream = new FileOutputStream(outputFile);
                        byte[] buffer = new byte[1024];
                        long total = 0L;
                        Bundle bundle = new Bundle();
                        FileInputStream input = task.inputStream;
                        // This array only provides a buffer of the header's length; the bytes read
                        // into it are not compared with anything.
                        byte[] header = "COM.SAMPLE.APP".getBytes(StandardCharsets.UTF_8);
                        // skip the stored password hash and header before the encrypted data
                        input.read(Digests.saltedHash(password, "COM.SAMPLE.APP").getBytes(StandardCharsets.UTF_8));
                        input.read(header);
                        while (true) {
                            // read can return fewer than 1024 bytes, most likely on the last
                            // chunk, so read is the count used for writing and progress.
                            int read = task.inputStream.read(buffer);
                            if (read == -1) {
                                break;
                            }
                            // Key and cipher are rebuilt for every chunk with a one-block zero IV,
                            // so each 1024-byte chunk is decrypted on its own, just as EncryptTask
                            // encrypts it. The password's UTF-8 length must be 16, 24 or 32 bytes,
                            // or init throws and the failure branch runs.
                            SecretKeySpec spec = new SecretKeySpec(password.getBytes(StandardCharsets.UTF_8), "AES");
                            Cipher cipher = Cipher.getInstance("AES/CFB/NoPadding");
                            cipher.init(Cipher.DECRYPT_MODE, spec, new IvParameterSpec(new byte[cipher.getBlockSize()]));
                            // doFinal processes the whole buffer, including bytes left from an
                            // earlier chunk after a short read. CFB without padding returns the
                            // same length, and the write keeps only the first read bytes.
                            byte[] decrypted = cipher.doFinal(buffer);
                            task.outputStream.write(decrypted, 0, read);
                            total += read;
                            // The percentage uses long arithmetic against the whole file length,
                            // header included. For example, total 512 of a 2048-byte file gives
                            // 100*512/2048 = 25.
                            task.progress = (int) (100L * total / file.length());
                            Log.e("EncryptionManger", "\u8fdb\u5ea6: " + task.progress);
                            Message progressMessage = Message.obtain();
                            // A progress message has what=0, carries the percentage in obj, and
                            // carries an empty bundle.
                            progressMessage.what = 0;
                            progressMessage.obj = task.progress;
                            progressMessage.setData(bundle);
                            task.handler.sendMessage(progressMessage);
                        }
                        Log.e("EncryptionManger", "total: " + total);
                        task.inputStream.close();
                        task.outputStream.close();
                        // Both streams are closed before success is reported with status 1.
                        task.postStatus(1, mode);
                    } catch (Exception e) {
                        // Failure is reported first, then each non-null stream held on the
                        // singleton is closed; an error while closing is only logged.
                        task.postStatus(-1, mode);
                        Log.e("EncryptionManger", "encryption: " + e.toString());
                        try {
                            FileInputStream inputStream = task.inputStream;
                            if (inputStream != null) {
                                inputStream.close();
                            }
                            FileOutputStream outputStream = task.outputStream;
                            if (outputStream != null) {
                                outputStream.close();
                            }
                        } catch (Exception closeError) {
                            Log.e("EncryptionManger", "run: " + closeError.toString());
                        }
                    }
                }
            });
            thread.start();
        } catch (Exception e) {
            Log.e("BaseActivity", "decrypt: " + e);
            ToastUtils.show(this, "\u89e3\u5bc6\u5931\u8d25", Toast.LENGTH_SHORT);
        }
    }

    /**
     * A sticky post keeps the last event for subscribers that register later; the map carries
     * dirsUpdate set to true.
     */
    public void refreshFileList() {
        KeyValueMap map = new KeyValueMap();
        map.data.put("dirsUpdate", true);
        EventBus.getDefault().postSticky(map);
    }
}
