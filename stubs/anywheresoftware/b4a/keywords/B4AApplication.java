// Stand-in for the B4A runtime's Application keyword (the app's label and version name).
package anywheresoftware.b4a.keywords;

import android.content.Context;
import anywheresoftware.b4a.BA;

public class B4AApplication {
    public static String getLabelName() {
        Context ctx = BA.applicationContext;
        return ctx.getApplicationInfo().loadLabel(ctx.getPackageManager()).toString();
    }

    public static String getVersionName() {
        Context ctx = BA.applicationContext;
        try {
            String v = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
            return v == null ? "" : v;
        } catch (Exception e) {
            return "";
        }
    }
}
