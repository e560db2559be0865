/*
 * Holds one shared instance whose public fields keep the application Context, PackageManager and
 * ApplicationInfo for other code to read.
 */
package app.crypt;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class AppContext {
    public static final AppContext INSTANCE = new AppContext();
    public Context context;
    public PackageManager packageManager;
    public ApplicationInfo applicationInfo;
}
