// Stand-in for the B4X "XUI Views" B4XComboBox custom view: a Button showing the selected item that opens a list to pick from.
package ss.pda;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.ArrayList;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

public class b4xcombobox {
    private BA ba;
    private String eventName = "";
    private Button button;
    private final ArrayList<String> items = new ArrayList<String>();
    private int selectedIndex = -1;

    public String _initialize(BA ba, String eventName) {
        this.ba = ba;
        this.eventName = eventName == null ? "" : eventName.toLowerCase(BA.cul);
        return "";
    }

    /** Builds the Button inside base (the layout's placeholder); a click opens the item list. */
    public String _designercreateview(Object base, LabelWrapper lbl, Map props) {
        ViewGroup parent = (ViewGroup) base;
        // The library wraps the platform's native picker, a Spinner on Android; here a Button
        // opening an AlertDialog list stands in, so its look and touch handling differ.
        button = new Button(parent.getContext());
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showList();
            }
        });
        parent.addView(button, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showSelected();
        return "";
    }

    /** Replaces the items (each shown as its string); the first one becomes selected, none when empty. */
    public String _setitems(List list) {
        items.clear();
        if (list != null && list.IsInitialized()) {
            for (int i = 0; i < list.getSize(); i++)
                items.add(String.valueOf(list.Get(i)));
        }
        selectedIndex = items.isEmpty() ? -1 : 0;
        showSelected();
        return "";
    }

    /** Selects index (-1 or an index out of range: no selection). Raises no event. */
    public String _setselectedindex(int index) {
        selectedIndex = index >= 0 && index < items.size() ? index : -1;
        showSelected();
        return "";
    }

    public int _getselectedindex() {
        return selectedIndex;
    }

    /** The selected item's text, "" when nothing is selected. */
    public String _getselecteditem() {
        return selectedIndex >= 0 ? items.get(selectedIndex) : "";
    }

    public int _indexof(String value) {
        return items.indexOf(value);
    }

    private void showSelected() {
        if (button != null)
            button.setText(_getselecteditem());
    }

    /** The user's pick: selects it and raises <event>_selectedindexchanged(index) when the index changes. */
    private void showList() {
        if (items.isEmpty())
            return;
        new AlertDialog.Builder(button.getContext())
                .setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int which) {
                        boolean changed = which != selectedIndex;
                        selectedIndex = which;
                        showSelected();
                        if (changed && ba != null && eventName.length() > 0)
                            ba.raiseEvent(b4xcombobox.this, eventName + "_selectedindexchanged", which);
                    }
                })
                .show();
    }
}
