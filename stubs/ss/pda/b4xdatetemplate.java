// Stand-in for the B4X "XUI Views" B4XDateTemplate: an android DatePicker for b4xdialog._showtemplate; picking a day closes the dialog with OK.
package ss.pda;

import android.graphics.Color;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;

import anywheresoftware.b4a.BA;

public class b4xdatetemplate {
    /** Accepted but not applied: the plain DatePicker keeps its own colours. */
    public int _selectedcolor = 0xFF0000FF;
    /** The years the picker allows (a _maxyear below _minyear counts as _minyear). */
    public int _minyear = 1900;
    public int _maxyear = 2100;

    private DatePicker picker;
    private long date;
    private b4xdialog dialog;
    private boolean settingUp;

    public String _initialize(BA ba) {
        date = dayStart(System.currentTimeMillis());
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(date);
        picker = new DatePicker(b4xdialog.contextOf(ba));
        // A light ground of its own: the day numbers keep the theme's dark colour on any dialog box.
        picker.setBackgroundColor(Color.WHITE);
        settingUp = true;
        picker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
            public void onDateChanged(DatePicker view, int year, int month, int day) {
                if (settingUp || dialog == null)
                    return;
                Calendar d = Calendar.getInstance();
                d.clear();
                d.set(year, month, day);
                date = d.getTimeInMillis();
                dialog.close(anywheresoftware.b4a.objects.B4XViewWrapper.XUI.DialogResponse_Positive);
            }
        });
        settingUp = false;
        return "";
    }

    /** The chosen date (local midnight, ms); today until a date is picked. */
    public long _getdate() {
        return date;
    }

    /** The dialog's content. */
    View dialogContent() {
        return picker;
    }

    /** The dialog opened: the picker shows the current date, kept within _minyear.._maxyear. */
    void shown(b4xdialog d) {
        int maxYear = Math.max(_minyear, _maxyear);
        Calendar min = Calendar.getInstance();
        min.clear();
        min.set(_minyear, Calendar.JANUARY, 1);
        Calendar max = Calendar.getInstance();
        max.clear();
        max.set(maxYear, Calendar.DECEMBER, 31);
        long shownDate = Math.min(Math.max(date, min.getTimeInMillis()), max.getTimeInMillis());
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(shownDate);
        settingUp = true;
        try {
            Calendar far = Calendar.getInstance();
            far.clear();
            far.set(Math.max(maxYear, 2100), Calendar.DECEMBER, 31);
            picker.setMaxDate(far.getTimeInMillis());
            picker.setMinDate(min.getTimeInMillis());
            picker.setMaxDate(max.getTimeInMillis());
            picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        } finally {
            settingUp = false;
        }
        dialog = d;
    }

    /** The dialog closed. */
    void closed(int result) {
        dialog = null;
    }

    private static long dayStart(long ms) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
