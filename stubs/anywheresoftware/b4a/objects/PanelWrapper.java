// Stand-in for the B4A runtime's PanelWrapper (wraps a ViewGroup; panels it creates are BALayouts).
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.ViewGroup;

import anywheresoftware.b4a.BALayout;

public class PanelWrapper extends ViewWrapper<ViewGroup> {
    @Override
    protected ViewGroup newView(Context context) {
        return new BALayout(context);
    }
}
