/*
 * A centered popup that shows a title and a progress bar while a file operation runs. onCreate
 * gives the ProgressBar to the listener, which is used as an EncryptActivity, so the activity can
 * update it directly. The popup height is fixed at 20% of the screen height.
 */
package com.norrotor.nyed.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.norrotor.nyed.R;

import encrypt.EncryptActivity;

/**
 * 进度弹窗
 */
@SuppressLint("ViewConstructor")
public class CenterProgressPopup extends CenterPopupView {

    /**
     * The listener must be an EncryptActivity, or onCreate throws on the cast.
     */
    public final ProgressListener listener;
    /**
     * The context must be an Activity, because getPopupHeight casts it to reach the WindowManager.
     */
    public final Context context;
    public String title;

    @Override
    public int getImplLayoutId() {
        return R.layout.bottom_progress_popup;
    }

    @Override
    public void onCreate() {
        ProgressBar progressBar = findViewById(R.id.progress_bar);
        TextView titleTextView = findViewById(R.id.title);
        titleTextView.setText(title);
        EncryptActivity encryptActivity = (EncryptActivity) this.listener;
        // The activity keeps a reference to this bar, so progress updates go straight to the
        // popup's view.
        encryptActivity.progressBar = progressBar;
    }

    public CenterProgressPopup(@NonNull Context context, ProgressListener listener, String title) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.title = title;
    }

    @Override
    public int getPopupHeight() {
        final Activity activity = (Activity) context;
        WindowManager wm = activity.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // For example, a 2400 px tall display gives a 480 px popup.
        return (int) (dm.heightPixels * 0.2f);
    }

    @Override
    public void onShow() {
        super.onShow();

    }

    public interface ProgressListener {
    }

    @Override
    public void onDismiss() {

    }
}
