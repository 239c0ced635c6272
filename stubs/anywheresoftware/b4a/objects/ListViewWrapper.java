// Stand-in for the B4A runtime's ListViewWrapper (wraps an android ListView; ItemClick event).
package anywheresoftware.b4a.objects;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import anywheresoftware.b4a.BA;

public class ListViewWrapper extends ViewWrapper<ListView> {
    /**
     * A ListView takes no click listener: its rows are items, and a click on one raises
     * eventName_itemclick(position, value).
     */
    @Override
    public void innerInitialize(BA ba, String eventName) {
        this.ba = ba;
        this.eventName = eventName.toLowerCase(BA.cul);
        final ListView lv = getObject();
        final String ev = this.eventName;
        if (ev.length() == 0 || !ba.subExists(ev + "_itemclick"))
            return;
        // Only ItemClick is hooked here; B4A's ListView also raises ItemLongClick(Position,
        // Value).
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ListViewWrapper.this.ba.raiseEvent(lv, ev + "_itemclick", position, parent.getItemAtPosition(position));
            }
        });
    }
}
