/*
 * Stand-in for uCrop's crop screen (com.yalantis.ucrop), which no registry here serves: a plain
 * activity, so that PictureCropHelper's intent resolves.
 */
package com.yalantis.ucrop;

import android.app.Activity;

public class UCropActivity extends Activity {
}
