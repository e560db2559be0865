/*
 * A centered popup that takes a 16-character key and either encrypts or decrypts one file,
 * depending on mode. onCreate sets the title, keeps the trimmed text of the edit field in
 * inputText through a TextWatcher, and wires the two buttons. On confirm, the listener is used as
 * an EncryptActivity. Encryption creates a timestamped output file and runs EncryptTask on a new
 * thread. Decryption checks the key with CryptTask before calling the activity's decryptFile.
 */
package com.norrotor.nyed.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.norrotor.nyed.R;

import app.crypt.CryptTask;
import encrypt.EncryptActivity;
import encrypt.EncryptTask;
import util.ToastUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 输入框
 */
@SuppressLint("ViewConstructor")
public class CenterInputPopup extends CenterPopupView {


    /**
     * 0 selects encryption and 1 selects decryption. Any other value leaves the layout's default
     * title, and confirm only dismisses the popup.
     */
    public final int mode;
    public final InputListener listener;
    /**
     * This stays null until the first edit, so confirming with an untouched field does nothing.
     */
    public String inputText;
    public final File file;

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate() {
        TextView title = findViewById(R.id.title);
        EditText editText = findViewById(R.id.edit_text);
        TextView cancel = findViewById(R.id.cancel);
        TextView yes = findViewById(R.id.yes);
        switch (mode) {
            case 0:
                title.setText("加密文件");
                break;
            case 1:
                title.setText("解密文件");
                break;
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Surrounding spaces are dropped, so they do not count toward the required 16
                // characters.
                String tempStr = s.toString().trim();
                Log.e("CenterInputPopup", "afterTextChanged: " + tempStr.length());
                inputText = tempStr;
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input that is not exactly 16 characters after trimming leaves the popup open
                // with no message.
                if (inputText != null && !"".equals(inputText) && inputText.length() == 16) {
                    // The listener passed to the constructor must be an EncryptActivity, or this
                    // cast throws inside the click handler.
                    EncryptActivity activity = (EncryptActivity) listener;
                    if (mode == 0) {
                        try {
                            String absolutePath = activity.outputDir.getAbsolutePath();
                            //输出文件名：时间_原文件名
                            String path = absolutePath + "/" + new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss",
                                    Locale.getDefault()).format(new Date()) + "_" + file.getName();
                            File outFile = new File(path);
                            // The empty output file exists before the task starts. An IOException
                            // here skips the task and shows a short toast.
                            outFile.createNewFile();
                            // Encryption runs on its own thread, and the popup is dismissed
                            // without waiting for it.
                            new Thread(new EncryptTask(activity, file, outFile, inputText)).start();
                        } catch (Exception e) {
                            Log.e("BaseActivity", "encryption: " + e);
                            ToastUtils.show(activity, "\u52a0\u5bc6\u5931\u8d25", Toast.LENGTH_SHORT);
                        }
                    } else if (mode == 1) {
                        try {
                            // A wrong key shows "密钥错误" and skips decryption. Exceptions from the
                            // check or from decryptFile are only logged.
                            if (CryptTask.INSTANCE.checkKey(inputText, file)) {
                                activity.decryptFile(file, inputText);
                            } else {
                                ToastUtils.show(activity, "密钥错误", Toast.LENGTH_SHORT);
                            }
                        } catch (Exception e) {
                            Log.e("BaseActivity", "onSureListener: " + e);
                        }
                    }
                    // The popup closes after either mode once the length check passes, whatever
                    // the outcome.
                    dismiss();
                }


            }
        });
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.center_input_popup;
    }

    public CenterInputPopup(@NonNull Context context, int mode, InputListener listener, File file) {
        super(context);
        this.mode = mode;
        this.listener = listener;
        this.file = file;
    }

    /**
     * This interface declares no methods. The popup relies on the implementer being an
     * EncryptActivity.
     */
    public interface InputListener {
    }
}
