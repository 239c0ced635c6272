// Stand-in for the B4A runtime's Intent wrapper (used only as a type: the service's starting intent).
package anywheresoftware.b4a.objects;

import android.content.Intent;
import anywheresoftware.b4a.AbsObjectWrapper;

public class IntentWrapper extends AbsObjectWrapper<Intent> {
}
