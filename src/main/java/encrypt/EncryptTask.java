/*
 * Encrypts source into target and reports its progress through the CryptTask singleton. It writes
 * the header, then a salted hash of the password, then the source data encrypted chunk by chunk
 * with AES/CFB. The start message, the progress messages and the final postStatus all use mode 0,
 * while EncryptActivity.decryptFile uses mode 1 and skips the same combined header and hash
 * length. Both streams are stored on the singleton so the catch block can close whichever ones
 * were opened.
 */
package encrypt;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import app.crypt.CryptTask;
import hashing.Digests;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptTask implements Runnable {
    public final EncryptActivity activity;
    public final File source;
    public final File target;
    /**
     * Used for the stored hash and, as raw UTF-8 bytes, as the AES key; that length must be 16, 24
     * or 32 bytes, or cipher.init throws and failure is posted.
     */
    public final String password;

    public EncryptTask(EncryptActivity activity, File source, File target, String password){
        this.activity = activity;
        this.source = source;
        this.target = target;
        this.password = password;
    }
    @Override
    public void run() {
        CryptTask task = CryptTask.INSTANCE;
        task.listener = activity;
        Message startMessage = Message.obtain();
        // The start message has what=2, carries the target path in obj, and carries mode 0 in
        // arg1.
        startMessage.what = 2;
        startMessage.obj = target.getAbsolutePath();
        Integer mode = 0;
        startMessage.arg1 = 0;
        task.handler.sendMessage(startMessage);
        try {
            task.inputStream = new FileInputStream(source);
            task.outputStream = new FileOutputStream(target);
            byte[] buffer = new byte[1024];
            long total = 0L;
            Bundle bundle = new Bundle();
            // output layout: header, password hash, then the data encrypted in 1 KiB chunks
            byte[] header = "COM.SAMPLE.APP".getBytes(StandardCharsets.UTF_8);
            task.outputStream.write(header, 0, header.length);
            // Salted with the header string; decryptFile recomputes this value only to learn how
            // many bytes to skip.
            byte[] passwordHash = Digests.saltedHash(password, "COM.SAMPLE.APP").getBytes(StandardCharsets.UTF_8);
            task.outputStream.write(passwordHash, 0, passwordHash.length);
            while (true) {
                int read = task.inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                // A fresh cipher with a zero IV is set up for every chunk, so each 1024-byte chunk
                // starts a new CFB stream and is decrypted in the same chunk size.
                SecretKeySpec spec = new SecretKeySpec(password.getBytes(StandardCharsets.UTF_8), "AES");
                Cipher cipher = Cipher.getInstance("AES/CFB/NoPadding");
                cipher.init(Cipher.ENCRYPT_MODE, spec, new IvParameterSpec(new byte[cipher.getBlockSize()]));
                byte[] encrypted = cipher.doFinal(buffer);
                // doFinal covers the full buffer, but only the first read bytes are written, so a
                // short last chunk keeps its real length.
                task.outputStream.write(encrypted, 0, read);
                total += read;
                // For example, total 3072 of a 4096-byte source gives 100*3072/4096 = 75; the loop
                // body runs only after a positive read, so the length is never zero here.
                task.progress = (int) (100L * total / source.length());
                Log.e("EncryptionManger", "\u8fdb\u5ea6: " + task.progress);
                Message progressMessage = Message.obtain();
                progressMessage.what = 0;
                progressMessage.obj = task.progress;
                progressMessage.setData(bundle);
                task.handler.sendMessage(progressMessage);
            }
            Log.e("EncryptionManger", "total: " + total);
            task.inputStream.close();
            task.outputStream.close();
            task.postStatus(1, mode);
        } catch (Exception e) {
            // Failure is posted before closing, so the listener hears of it even if a close
            // throws.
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
}
