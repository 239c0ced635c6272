// Stand-in for the BASIC runtime's LabelWrapper (wraps an android TextView).
package anywheresoftware.b4a.objects;

import android.widget.TextView;

public class LabelWrapper extends TextViewWrapper<TextView> {
}
