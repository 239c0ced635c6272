// Stand-in for the B4X "XUI Views" SwiftButton custom view: a plain android Button inside the designer placeholder.
package ss.pda;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.Map;

public class swiftbutton {
    /** The button's text view (the Button itself). */
    public B4XViewWrapper _xlbl = new B4XViewWrapper();

    private BA ba;
    private String eventName = "";
    private Button button;

    public String _initialize(BA ba, String eventName) {
        this.ba = ba;
        this.eventName = eventName == null ? "" : eventName.toLowerCase(BA.cul);
        return "";
    }

    /** Builds the Button inside base (the layout's placeholder), taking the designer text from lbl. */
    public String _designercreateview(Object base, LabelWrapper lbl, Map props) {
        // props is never read, so the colour and shape settings the real SwiftButton takes from
        // the designer have no effect, and the control stays a plain Button with the system look.
        ViewGroup parent = (ViewGroup) base;
        button = new Button(parent.getContext());
        Object l = lbl == null ? null : lbl.getObject();
        if (l instanceof TextView)
            button.setText(((TextView) l).getText());
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (ba != null && eventName.length() > 0)
                    ba.raiseEvent(swiftbutton.this, eventName + "_click");
            }
        });
        parent.addView(button, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        _xlbl = AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), button);
        return "";
    }

    public String _setenabled(boolean enabled) {
        if (button != null)
            button.setEnabled(enabled);
        return "";
    }
}
