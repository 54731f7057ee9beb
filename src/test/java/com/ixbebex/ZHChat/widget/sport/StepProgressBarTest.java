package com.ixbebex.ZHChat.widget.sport;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;


/**
 * The walking campaign's gauge sweeps its arc in proportion to the steps walked, and a count
 * above the goal fills the arc without passing it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StepProgressBarTest {

    @Test
    public void arcFollowsStepsUpToTheGoal() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StepProgressBar gauge = new StepProgressBar(activity);
        float[] angle = new float[1];
        gauge.setListener(animation -> angle[0] = (float) animation.getAnimatedValue());
        gauge.setMaxProgress(8000);

        gauge.setProgress(2000);
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(67f, angle[0], 0.001f);

        gauge.setProgress(12000);
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(270f, angle[0], 0.001f);
    }
}
