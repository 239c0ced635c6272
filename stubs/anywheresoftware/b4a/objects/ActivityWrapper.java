// Stand-in for the B4A runtime's ActivityWrapper: the Activity object of an activity module (its root BALayout).
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ActivityWrapper extends ViewWrapper<BALayout> {
    public ActivityWrapper(BA activityBA, String eventName) {
        reinitializeForShell(activityBA, eventName);
    }

    /** Wraps the activity's root layout and hooks eventName_click / _longclick where those subs exist. */
    public void reinitializeForShell(BA activityBA, String eventName) {
        setObject((BALayout) activityBA.vg);
        innerInitialize(activityBA, eventName);
    }

    /** Inflates res/layout/<name lower-cased>.xml into the activity and binds its views to the module's fields. */
    public void LoadLayout(String layoutFile, BA ba) throws Exception {
        // Real B4A LoadLayout reads a designer .bal file packed with the app; here the name is
        // only passed to LayoutLoader.load together with the activity's root layout.
        LayoutLoader.load(layoutFile, getObject(), ba);
    }

    public Object getTitle() {
        return ba.activity.getTitle();
    }

    public void setTitle(CharSequence title) {
        ba.activity.setTitle(title);
    }

    public void Finish() {
        ba.activity.finish();
    }

    /** Adds an options-menu item whose click raises eventName_click; with addToBar it shows in the action bar. */
    public void AddMenuItem3(CharSequence title, String eventName, Bitmap bitmap, boolean addToBar) {
        BitmapDrawable d = bitmap == null ? null : new BitmapDrawable(ba.activity.getResources(), bitmap);
        ((B4AActivity) ba.activity).addMenuItem(new B4AMenuItem(title, d, eventName, addToBar));
    }
}
