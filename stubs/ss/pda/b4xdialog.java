// Stand-in for the B4X "XUI Views" B4XDialog: a dimmed overlay on the parent with a box (title, content, buttons); completes with the button's result.
package ss.pda;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;

public class b4xdialog {
    public Object _title = "";
    public int _backgroundcolor = 0xFF555555;
    public int _bordercolor = 0xFF555555;
    public int _bodytextcolor = 0xFFFFFFFF;
    public int _buttonstextcolor = 0xFFFFFFFF;
    /** The border's width, in dip. */
    public int _borderwidth = 2;
    /** The buttons' height in pixels (40 dip until set). */
    public int _buttonsheight;
    /** Shows the box at the top of the parent instead of its centre. */
    public boolean _putattop;

    private ViewGroup parent;
    private FrameLayout overlay;
    private BA.ResumableSub rsub;
    private Object template;

    /** The result a ResumableSubWrapper of _showcustom/_showtemplate carries; it is completed by close(). */
    private static class DialogResult extends BA.ResumableSub {
        @Override
        public void resume(BA ba, Object[] result) {
        }
    }

    /** parent: the view the dialog covers when shown (the activity's root). */
    public String _initialize(BA ba, B4XViewWrapper parent) {
        this.parent = (ViewGroup) parent.getObject();
        _buttonsheight = Common.DipToCurrent(40);
        return "";
    }

    /**
     * Shows content (kept at its own width and height) with the buttons whose texts are not empty.
     * Completes with an Integer: -1 (yes), -2 (no) or -3 (cancel).
     */
    public Common.ResumableSubWrapper _showcustom(B4XViewWrapper content, String yes, String no, String cancel) {
        View v = content.getObject();
        return show(v, sizeOf(v, true), sizeOf(v, false), yes, no, cancel, null);
    }

    /** Shows a b4xinputtemplate or b4xdatetemplate; completes like _showcustom. */
    public Common.ResumableSubWrapper _showtemplate(Object template, String yes, String no, String cancel) {
        View v;
        // Only these two template classes are accepted and any other object throws, whereas the
        // real B4XDialog also shows its other templates, such as B4XListTemplate, through the same
        // call.
        if (template instanceof b4xinputtemplate)
            v = ((b4xinputtemplate) template).dialogContent();
        else if (template instanceof b4xdatetemplate)
            v = ((b4xdatetemplate) template).dialogContent();
        else
            throw new IllegalArgumentException("Not a dialog template: " + template);
        int width = Math.min(Common.DipToCurrent(300), Math.max(Common.DipToCurrent(200), parent.getWidth() - Common.DipToCurrent(40)));
        if (template instanceof b4xdatetemplate)
            width = ViewGroup.LayoutParams.WRAP_CONTENT;
        return show(v, width, ViewGroup.LayoutParams.WRAP_CONTENT, yes, no, cancel, template);
    }

    private Common.ResumableSubWrapper show(View content, int width, int height, String yes, String no, String cancel, Object template) {
        if (overlay != null)
            close(B4XViewWrapper.XUI.DialogResponse_Cancel);
        Context ctx = parent.getContext();
        DialogResult result = new DialogResult();
        rsub = result;
        this.template = template;

        overlay = new FrameLayout(ctx);
        overlay.setBackgroundColor(0x88000000);
        overlay.setClickable(true);

        LinearLayout box = new LinearLayout(ctx);
        box.setOrientation(LinearLayout.VERTICAL);
        int border = Common.DipToCurrent(_borderwidth);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(_backgroundcolor);
        bg.setStroke(border, _bordercolor);
        box.setBackground(bg);
        box.setPadding(border, border, border, border);
        box.setClickable(true);

        String title = _title == null ? "" : String.valueOf(_title);
        if (title.length() > 0) {
            TextView t = new TextView(ctx);
            t.setText(title);
            t.setTextColor(_bodytextcolor);
            t.setTypeface(Typeface.DEFAULT_BOLD);
            int pad = Common.DipToCurrent(8);
            t.setPadding(pad, pad, pad, pad);
            box.addView(t, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        if (content.getParent() instanceof ViewGroup)
            ((ViewGroup) content.getParent()).removeView(content);
        if (template instanceof b4xdatetemplate) {
            // The picker scrolls within the space the screen leaves, so the box fits with its buttons.
            ScrollView scroll = new ScrollView(ctx);
            scroll.addView(content);
            box.addView(scroll, new LinearLayout.LayoutParams(width, 0, 1f));
        } else
            box.addView(content, new LinearLayout.LayoutParams(width, height));

        LinearLayout buttons = new LinearLayout(ctx);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        Button okButton = addButton(buttons, yes, B4XViewWrapper.XUI.DialogResponse_Positive);
        addButton(buttons, no, B4XViewWrapper.XUI.DialogResponse_Negative);
        addButton(buttons, cancel, B4XViewWrapper.XUI.DialogResponse_Cancel);
        if (buttons.getChildCount() > 0)
            box.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        overlay.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                _putattop ? Gravity.TOP | Gravity.CENTER_HORIZONTAL : Gravity.CENTER));
        parent.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        if (template instanceof b4xinputtemplate)
            ((b4xinputtemplate) template).shown(okButton, _bodytextcolor);
        else if (template instanceof b4xdatetemplate)
            ((b4xdatetemplate) template).shown(this);
        return AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), result);
    }

    /** A button with text (none when text is empty) that closes the dialog with result. */
    private Button addButton(LinearLayout row, String text, final int result) {
        if (text == null || text.length() == 0)
            return null;
        Button b = new Button(parent.getContext());
        b.setText(text);
        b.setTextColor(_buttonstextcolor);
        b.setBackgroundColor(0);
        b.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (v.isEnabled())
                    close(result);
            }
        });
        row.addView(b, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, _buttonsheight));
        return b;
    }

    /** Removes the dialog and completes the waiting sub with result. */
    void close(int result) {
        if (overlay == null)
            return;
        parent.removeView(overlay);
        overlay = null;
        Object t = template;
        template = null;
        if (t instanceof b4xinputtemplate)
            ((b4xinputtemplate) t).closed(result);
        else if (t instanceof b4xdatetemplate)
            ((b4xdatetemplate) t).closed(result);
        BA.ResumableSub r = rsub;
        rsub = null;
        Common.ReturnFromResumableSub(r, Integer.valueOf(result));
    }

    /** The view's laid-out size, else its layout params' fixed size, else wrap content. */
    private static int sizeOf(View v, boolean width) {
        int real = width ? v.getWidth() : v.getHeight();
        if (real > 0)
            return real;
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        int fixed = lp == null ? -1 : (width ? lp.width : lp.height);
        return fixed > 0 ? fixed : ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /** The context views of a template are made in: ba's activity when it has one. */
    static Context contextOf(BA ba) {
        if (ba.activity != null)
            return ba.activity;
        BA a = ba.getActivityBA();
        if (a != null && a.activity != null)
            return a.activity;
        return ba.context;
    }
}
