// Stand-in for the B4A runtime's EditTextWrapper (wraps an android EditText; EnterPressed and FocusChanged events).
package anywheresoftware.b4a.objects;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import anywheresoftware.b4a.BA;

public class EditTextWrapper extends TextViewWrapper<EditText> {
    /**
     * Besides click and long click: an IME action (Done, Next, ...) or the Enter key raises
     * eventName_enterpressed; gaining or losing focus raises eventName_focuschanged(hasFocus).
     */
    @Override
    public void innerInitialize(BA ba, String eventName) {
        super.innerInitialize(ba, eventName);
        final EditText et = getObject();
        final String ev = this.eventName;
        if (ev.length() == 0)
            return;
        if (ba.subExists(ev + "_enterpressed")) {
            // the soft keyboard's action button arrives without a key event
            et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (event != null)
                        return false;
                    EditTextWrapper.this.ba.raiseEvent(et, ev + "_enterpressed");
                    return true;
                }
            });
            // a hardware Enter key (also what barcode scanners send) is taken here, once, on key up
            et.setOnKeyListener(new View.OnKeyListener() {
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode != KeyEvent.KEYCODE_ENTER && keyCode != KeyEvent.KEYCODE_NUMPAD_ENTER)
                        return false;
                    if (event.getAction() == KeyEvent.ACTION_UP)
                        EditTextWrapper.this.ba.raiseEvent(et, ev + "_enterpressed");
                    return true;
                }
            });
        }
        if (ba.subExists(ev + "_focuschanged")) {
            et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public void onFocusChange(View v, boolean hasFocus) {
                    EditTextWrapper.this.ba.raiseEvent(et, ev + "_focuschanged", hasFocus);
                }
            });
        }
    }

    public void SelectAll() {
        getObject().selectAll();
    }
}
