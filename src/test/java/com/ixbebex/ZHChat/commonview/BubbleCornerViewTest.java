package com.ixbebex.ZHChat.commonview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The bubble outline follows the view's size. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BubbleCornerViewTest {

    /** A bubble drawn at 300 x 200, then grown to 300 x 400 (a row reused for a longer message), fills its new lower half. */
    @Test
    public void outlineFollowsResize() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BubbleCornerView bubble = new BubbleCornerView(activity);
        bubble.setFillColor(Color.RED);
        bubble.setStrokeColor(Color.RED);
        draw(bubble, 300, 200);

        Bitmap grown = draw(bubble, 300, 400);
        assertEquals(Color.RED, grown.getPixel(150, 300));
    }

    private static Bitmap draw(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
