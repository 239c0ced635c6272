// Stand-in for the B4A runtime's message box bookkeeping: the dialogs Common's Msgbox calls show.
package anywheresoftware.b4a;

import android.app.Dialog;

import java.util.ArrayList;

public class Msgbox {
    public static boolean isDismissing;
    public static final ArrayList<Dialog> open = new ArrayList<Dialog>();

    /** Closes the message boxes still open, as an activity that pauses does. */
    public static void dismiss(boolean closing) {
        isDismissing = true;
        for (Dialog d : new ArrayList<Dialog>(open))
            d.dismiss();
        open.clear();
        isDismissing = false;
    }
}
