// Stand-in for the B4A runtime's RuntimePermissions object (the app's own external folder).
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

public class RuntimePermissions {
    /** The app's external files folder, plus subFolder when not empty; created if missing. */
    public String GetSafeDirDefaultExternal(String subFolder) {
        // This stub always uses getExternalFilesDir, with no fallback; B4A's
        // GetSafeDirDefaultExternal returns File.DirInternal when no external storage is
        // available.
        java.io.File dir = BA.applicationContext.getExternalFilesDir(null);
        if (subFolder != null && subFolder.length() > 0) {
            dir = new java.io.File(dir, subFolder);
        }
        dir.mkdirs();
        return dir.toString();
    }
}
