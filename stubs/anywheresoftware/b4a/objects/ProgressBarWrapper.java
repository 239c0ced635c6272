// Stand-in for the B4A runtime's ProgressBarWrapper (wraps an android ProgressBar).
package anywheresoftware.b4a.objects;

import android.widget.ProgressBar;

public class ProgressBarWrapper extends ViewWrapper<ProgressBar> {
    /** The progress, 0 to 100. */
    public void setProgress(int value) {
        getObject().setMax(100);
        getObject().setProgress(value);
    }

    public int getProgress() {
        return getObject().getProgress();
    }
}
