// Stand-in for the B4A runtime's cross-platform canvas B4XCanvas: draws on a bitmap the size of its target view.
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import anywheresoftware.b4a.AbsObjectWrapper;

public class B4XCanvas {
    private View target;
    private Bitmap bitmap;
    private Canvas canvas;

    /** Starts drawing on the target view, which must already have its size; the drawing is its background. */
    public void Initialize(B4XViewWrapper view) {
        target = view.getObject();
        bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        target.setBackground(new BitmapDrawable(target.getResources(), bitmap));
    }

    /** The drawing area: (0, 0) to the target's size. */
    public B4XRect getTargetRect() {
        B4XRect r = new B4XRect();
        r.right = bitmap.getWidth();
        r.bottom = bitmap.getHeight();
        return r;
    }

    public void DrawCircle(float x, float y, float radius, int color, boolean filled, float strokeWidth) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(color);
        p.setStyle(filled ? Paint.Style.FILL : Paint.Style.STROKE);
        p.setStrokeWidth(strokeWidth);
        canvas.drawCircle(x, y, radius, p);
        // Real B4XCanvas shows what is drawn only after its Invalidate is called. This stub
        // invalidates the target after every circle, so each DrawCircle shows at once.
        target.invalidate();
    }

    /** A copy of what has been drawn so far. */
    public B4XViewWrapper.B4XBitmapWrapper CreateBitmap() {
        return AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XBitmapWrapper(), bitmap.copy(Bitmap.Config.ARGB_8888, false));
    }

    public static class B4XRect {
        public float left, top, right, bottom;

        public float getCenterX() {
            return (left + right) / 2;
        }

        public float getCenterY() {
            return (top + bottom) / 2;
        }

        public float getWidth() {
            return right - left;
        }
    }
}
