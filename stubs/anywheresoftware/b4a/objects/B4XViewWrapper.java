// Stand-in for the B4A runtime's cross-platform view wrapper B4XViewWrapper, with its nested XUI and B4XBitmapWrapper.
package anywheresoftware.b4a.objects;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.streams.File;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class B4XViewWrapper extends AbsObjectWrapper<View> {

    /** Inflates res/layout/<name lower-cased>.xml into this panel and binds its views to the module's fields. */
    public void LoadLayout(String layoutFile, BA ba) throws Exception {
        LayoutLoader.load(layoutFile, (ViewGroup) getObject(), ba);
    }

    /**
     * Moves and sizes the view. It takes effect at once, also on a view with no parent yet, so its
     * width and height are real right away; with a duration the change is animated from the
     * current bounds.
     */
    public void SetLayoutAnimated(int duration, final int left, final int top, final int width, final int height) {
        final View v = getObject();
        if (duration <= 0) {
            setBounds(v, left, top, width, height);
            return;
        }
        final int l0 = v.getLeft(), t0 = v.getTop(), w0 = v.getWidth(), h0 = v.getHeight();
        ValueAnimator a = ValueAnimator.ofFloat(0f, 1f);
        a.setDuration(duration);
        a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator anim) {
                float f = (Float) anim.getAnimatedValue();
                setBounds(v, Math.round(l0 + (left - l0) * f), Math.round(t0 + (top - t0) * f),
                        Math.round(w0 + (width - w0) * f), Math.round(h0 + (height - h0) * f));
            }
        });
        a.start();
    }

    /** Absolute layout params for the view's BALayout parent, and an immediate measure and layout at that size. */
    static void setBounds(View v, int left, int top, int width, int height) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (lp instanceof BALayout.LayoutParams) {
            BALayout.LayoutParams b = (BALayout.LayoutParams) lp;
            b.left = left;
            b.top = top;
            b.width = width;
            b.height = height;
            v.setLayoutParams(b);
        } else {
            v.setLayoutParams(new BALayout.LayoutParams(left, top, width, height));
        }
        v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(left, top, left + width, top + height);
    }

    public int getWidth() {
        return ViewWrapper.sizeOf(getObject(), true);
    }

    public int getHeight() {
        return ViewWrapper.sizeOf(getObject(), false);
    }

    public void setHeight(int height) {
        View v = getObject();
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        int left = lp instanceof BALayout.LayoutParams ? ((BALayout.LayoutParams) lp).left : v.getLeft();
        int top = lp instanceof BALayout.LayoutParams ? ((BALayout.LayoutParams) lp).top : v.getTop();
        setBounds(v, left, top, getWidth(), height);
    }

    /** Adds a child to this panel (a BALayout) at an absolute position. */
    public void AddView(View view, int left, int top, int width, int height) {
        ((ViewGroup) getObject()).addView(view, new BALayout.LayoutParams(left, top, width, height));
        setBounds(view, left, top, width, height);
    }

    public void RemoveAllViews() {
        ((ViewGroup) getObject()).removeAllViews();
    }

    public void RemoveViewFromParent() {
        View v = getObject();
        if (v.getParent() instanceof ViewGroup)
            ((ViewGroup) v.getParent()).removeView(v);
    }

    /** An ImageView shows the bitmap; any other view gets it as its background. */
    public void SetBitmap(Bitmap bitmap) {
        View v = getObject();
        if (v instanceof ImageView)
            ((ImageView) v).setImageBitmap(bitmap);
        else
            v.setBackground(new BitmapDrawable(v.getResources(), bitmap));
    }

    /** Fades the view in or out over the duration. */
    public void SetVisibleAnimated(int duration, final boolean visible) {
        final View v = getObject();
        if (visible) {
            v.setAlpha(0f);
            v.setVisibility(View.VISIBLE);
        }
        v.animate().alpha(visible ? 1f : 0f).setDuration(duration).withEndAction(new Runnable() {
            public void run() {
                if (!visible)
                    v.setVisibility(View.INVISIBLE);
            }
        });
    }

    public void setColor(int color) {
        getObject().setBackgroundColor(color);
    }

    public void setText(CharSequence text) {
        ((TextView) getObject()).setText(text);
    }

    public String getText() {
        return ((TextView) getObject()).getText().toString();
    }

    /** The cross-platform helpers: panels, bitmaps and the constants the dialogs compare with. */
    public static class XUI {
        public static final int DialogResponse_Positive = -1;
        public static final int DialogResponse_Cancel = -3;
        public static final int DialogResponse_Negative = -2;
        public static final int Color_White = -1;

        /** A new empty panel (a BALayout) in the current activity, with no parent and no size yet. */
        public static B4XViewWrapper CreatePanel(BA ba, String eventName) {
            PanelWrapper p = new PanelWrapper();
            p.Initialize(ba, eventName);
            return AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), p.getObject());
        }

        /**
         * Reads an image file (from the app's assets when dir is File.getDirAssets()) scaled to
         * width x height, or to fit inside them when keepAspectRatio is set.
         */
        public static B4XBitmapWrapper LoadBitmapResize(String dir, String fileName, int width, int height, boolean keepAspectRatio) throws IOException {
            Bitmap b;
            try (InputStream in = File.getDirAssets().equals(dir)
                    ? BA.applicationContext.getAssets().open(fileName)
                    : new FileInputStream(new java.io.File(dir, fileName))) {
                b = BitmapFactory.decodeStream(in);
            }
            if (b == null)
                throw new IOException("Not an image: " + dir + "/" + fileName);
            int w = width, h = height;
            if (keepAspectRatio) {
                float scale = Math.min(width / (float) b.getWidth(), height / (float) b.getHeight());
                w = Math.round(b.getWidth() * scale);
                h = Math.round(b.getHeight() * scale);
            }
            Bitmap scaled = Bitmap.createScaledBitmap(b, Math.max(1, w), Math.max(1, h), true);
            return AbsObjectWrapper.ConvertToWrapper(new B4XBitmapWrapper(), scaled);
        }
    }

    public static class B4XBitmapWrapper extends AbsObjectWrapper<Bitmap> {
    }
}
