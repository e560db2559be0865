/*
 * Stand-in for the XPopup library's BasePopupView (com.lxj.xpopup), which no registry here
 * serves: the popup's own view, shown in a Dialog.
 */
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class BasePopupView extends FrameLayout {
    /**
     * The options; set before show().
     */
    public PopupInfo popupInfo;
    public Dialog dialog;

    public BasePopupView(Context context) {
        super(context);
    }

    /**
     * The layout inflated into the popup, 0 for none.
     */
    public int getImplLayoutId() {
        return 0;
    }

    /**
     * The window's height, 0 to wrap the content.
     */
    public int getPopupHeight() {
        return 0;
    }

    /**
     * Runs once the layout is inflated.
     */
    public void onCreate() {
    }

    /**
     * Runs once the popup shows.
     */
    public void onShow() {
    }

    /**
     * Runs once the popup is dismissed.
     */
    public void onDismiss() {
    }

    /**
     * Where the window sits; centred here.
     */
    public void placeWindow(WindowManager.LayoutParams params) {
    }

    /**
     * Shows the popup.
     */
    public void show() {
        if (getImplLayoutId() != 0) {
            LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
        }
        onCreate();
        dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(this);
        dialog.setCancelable(popupInfo.dismissOnBackPressed);
        dialog.setCanceledOnTouchOutside(popupInfo.dismissOnTouchOutside);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                BasePopupView.this.onDismiss();
            }
        });
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = getPopupHeight() > 0 ? getPopupHeight() : ViewGroup.LayoutParams.WRAP_CONTENT;
        placeWindow(params);
        window.setAttributes(params);
        dialog.show();
        onShow();
    }

    /**
     * Dismisses the popup.
     */
    public void dismiss() {
        dialog.dismiss();
    }
}
