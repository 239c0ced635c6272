// Stand-in for the B4X "XUI Views" B4XInputTemplate: a title label and an EditText for b4xdialog._showtemplate, checked against a regex.
package ss.pda;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;

public class b4xinputtemplate {
    /** The title label above the text field. */
    public B4XViewWrapper _lbltitle = new B4XViewWrapper();
    /** The text must match it (whole text) for OK to be enabled; "" accepts anything. */
    public String _regexpattern = "";
    /** Shown in the field when the dialog opens; set from the field when the dialog closes with OK. */
    public String _text = "";

    private LinearLayout view;
    private EditText edit;
    private Button ok;

    public String _initialize(BA ba) {
        Context ctx = b4xdialog.contextOf(ba);
        view = new LinearLayout(ctx);
        view.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(ctx);
        edit = new EditText(ctx);
        edit.setSingleLine(true);
        edit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                validate();
            }
        });
        view.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        view.addView(edit, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        _lbltitle = AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), title);
        return "";
    }

    /** The dialog's content. */
    View dialogContent() {
        return view;
    }

    /** The dialog opened with ok as its OK button (null when it has none); the caption, text and line take textColor. */
    void shown(Button ok, int textColor) {
        this.ok = ok;
        ((TextView) _lbltitle.getObject()).setTextColor(textColor);
        edit.setTextColor(textColor);
        edit.setBackgroundTintList(ColorStateList.valueOf(textColor));
        edit.setText(_text == null ? "" : _text);
        edit.setSelection(edit.getText().length());
        validate();
        edit.requestFocus();
    }

    /** The dialog closed with result; only OK takes the typed text. */
    void closed(int result) {
        if (result == B4XViewWrapper.XUI.DialogResponse_Positive)
            _text = edit.getText().toString();
        ok = null;
    }

    private void validate() {
        if (ok == null)
            return;
        String p = _regexpattern;
        boolean valid = p == null || p.length() == 0 || edit.getText().toString().matches(p);
        ok.setEnabled(valid);
        ok.setAlpha(valid ? 1f : 0.4f);
    }
}
