// Stand-in for the B4A runtime's CompoundButtonWrapper and its CheckBoxWrapper (CheckedChange event).
package anywheresoftware.b4a.objects;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import anywheresoftware.b4a.BA;

public class CompoundButtonWrapper<T extends CompoundButton> extends TextViewWrapper<T> {
    /**
     * Besides click and long click: every change of the checked state, by the user or by
     * setChecked, raises eventName_checkedchange(checked) synchronously (dropped while the
     * activity is paused).
     */
    @Override
    public void innerInitialize(BA ba, String eventName) {
        super.innerInitialize(ba, eventName);
        final String ev = this.eventName;
        if (ev.length() == 0 || !ba.subExists(ev + "_checkedchange"))
            return;
        getObject().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                CompoundButtonWrapper.this.ba.raiseEvent2(button, false, ev + "_checkedchange", false, checked);
            }
        });
    }

    public boolean getChecked() {
        return getObject().isChecked();
    }

    /** The listener above fires only when the state actually changes. */
    public void setChecked(boolean checked) {
        getObject().setChecked(checked);
    }

    public static class CheckBoxWrapper extends CompoundButtonWrapper<CheckBox> {
    }
}
