// Stand-in for the kareluo Imaging editor screen: draws red strokes with the finger on the
// picture, then cancels, sends or saves it through the callback given to d.a.
package me.kareluo.imaging;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ImageEditActivity extends Activity {
    private Bitmap bitmap;
    private d.a callback;
    private boolean reported;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bitmap = d.pendingBitmap;
        callback = d.pendingCallback;
        if (bitmap == null || callback == null) {
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xff000000);
        root.addView(new DoodleView(this, bitmap), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(this);
        bar.addView(button("取消", v -> report(0)), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(button("发送", v -> report(1)), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(button("保存", v -> report(2)), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);
        setContentView(root);
    }

    private TextView button(String text, View.OnClickListener listener) {
        TextView button = new TextView(this);
        int pad = (int) (14 * getResources().getDisplayMetrics().density);
        button.setText(text);
        button.setTextColor(0xffffffff);
        button.setGravity(Gravity.CENTER);
        button.setPadding(pad, pad, pad, pad);
        button.setOnClickListener(listener);
        return button;
    }

    private void report(int action) {
        if (reported) {
            return;
        }
        reported = true;
        d.pendingBitmap = null;
        d.pendingCallback = null;
        if (action == 1) {
            callback.b(bitmap);
        } else if (action == 2) {
            callback.c(bitmap);
        } else {
            callback.a();
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        report(0);
    }

    /** Shows the bitmap fitted in the view and draws the finger's strokes into the bitmap itself. */
    private static class DoodleView extends View {
        private final Bitmap bitmap;
        private final Canvas bitmapCanvas;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Matrix toView = new Matrix();
        private final Matrix toBitmap = new Matrix();
        private final float[] last = new float[2];

        DoodleView(Context context, Bitmap bitmap) {
            super(context);
            this.bitmap = bitmap;
            bitmapCanvas = new Canvas(bitmap);
            paint.setColor(0xffff3b30);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(Math.max(4, Math.max(bitmap.getWidth(), bitmap.getHeight()) / 150f));
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            toView.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
            toView.invert(toBitmap);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawBitmap(bitmap, toView, null);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float[] point = {event.getX(), event.getY()};
            toBitmap.mapPoints(point);
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                bitmapCanvas.drawLine(last[0], last[1], point[0], point[1], paint);
                invalidate();
            }
            last[0] = point[0];
            last[1] = point[1];
            return true;
        }
    }
}
