/*
 * Stand-in for the XPopup library's BottomPopupView (com.lxj.xpopup): a popup at the bottom of
 * the screen.
 */
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;

public class BottomPopupView extends BasePopupView {

    public BottomPopupView(Context context) {
        super(context);
    }

    @Override
    public void placeWindow(WindowManager.LayoutParams params) {
        params.gravity = Gravity.BOTTOM;
    }
}
