/*
 * Stand-in for the XPopup library's popup options (com.lxj.xpopup), which no registry here
 * serves. The popups honour atView, dismissOnBackPressed, dismissOnTouchOutside and autoDismiss.
 */
package com.lxj.xpopup.core;

import android.view.View;

public class PopupInfo {
    public View atView;
    public Boolean hasShadowBg = true;
    public boolean isClickThrough;
    public Boolean smartDrag = true;
    public Boolean dismissOnBackPressed = true;
    public Boolean dismissOnTouchOutside = true;
    public Boolean autoDismiss = true;
}
