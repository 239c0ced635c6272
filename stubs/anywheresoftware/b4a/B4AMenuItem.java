// Stand-in for the B4A runtime's menu item record, read by each activity's onCreateOptionsMenu.
package anywheresoftware.b4a;

public class B4AMenuItem {
    public final CharSequence title;
    public final android.graphics.drawable.Drawable drawable;
    public final boolean addToBar;
    public final String eventName;

    public B4AMenuItem(CharSequence title, android.graphics.drawable.Drawable drawable, String eventName, boolean addToBar) {
        this.title = title;
        this.drawable = drawable;
        this.eventName = eventName;
        this.addToBar = addToBar;
    }
}
