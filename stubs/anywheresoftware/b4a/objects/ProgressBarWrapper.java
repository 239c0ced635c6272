// Stand-in for the BASIC runtime's ProgressBarWrapper (wraps an android ProgressBar).
package anywheresoftware.b4a.objects;

import android.widget.ProgressBar;

public class ProgressBarWrapper extends ViewWrapper<ProgressBar> {
}
