// Stand-in for the B4X "XUI Views" B4XDrawer: a centre panel filling the parent and a left panel shown over it when open.
package ss.pda;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;

public class b4xdrawer {
    private B4XViewWrapper center;
    private B4XViewWrapper left;
    private View shade;
    private boolean leftOpen;

    /**
     * Adds to parent a centre panel of its size, a shade over it and a left panel leftWidth wide,
     * both hidden while the drawer is closed; a tap on the shade closes it. callback and eventName
     * are kept by the real class for its events, which no caller handles.
     */
    public String _initialize(BA ba, Object callback, String eventName, B4XViewWrapper parent, int leftWidth) {
        int w = parent.getWidth(), h = parent.getHeight();
        center = B4XViewWrapper.XUI.CreatePanel(ba, "");
        parent.AddView(center.getObject(), 0, 0, w, h);
        shade = new View(parent.getObject().getContext());
        shade.setBackgroundColor(0x88000000);
        shade.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                _setleftopen(false);
            }
        });
        parent.AddView(shade, 0, 0, w, h);
        left = B4XViewWrapper.XUI.CreatePanel(ba, "");
        left.getObject().setClickable(true);
        parent.AddView(left.getObject(), 0, 0, leftWidth, h);
        _setleftopen(false);
        return "";
    }

    public B4XViewWrapper _getcenterpanel() {
        return center;
    }

    public B4XViewWrapper _getleftpanel() {
        return left;
    }

    public boolean _getleftopen() {
        return leftOpen;
    }

    /** Opens (shows the shade and the left panel on top) or closes the drawer. */
    public String _setleftopen(boolean open) {
        // Opening and closing take effect at once by switching visibility; there is no slide
        // animation and no edge swipe to open the drawer, both of which the real B4XDrawer has.
        leftOpen = open;
        shade.setVisibility(open ? View.VISIBLE : View.INVISIBLE);
        left.getObject().setVisibility(open ? View.VISIBLE : View.INVISIBLE);
        if (open) {
            shade.bringToFront();
            left.getObject().bringToFront();
        }
        return "";
    }
}
