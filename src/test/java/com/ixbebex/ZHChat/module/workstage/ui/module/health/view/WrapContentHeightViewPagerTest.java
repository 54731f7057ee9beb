package com.ixbebex.ZHChat.module.workstage.ui.module.health.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The pager takes the height of the page shown. */
@RunWith(RobolectricTestRunner.class)
public class WrapContentHeightViewPagerTest {

    @Test
    public void heightFollowsTheSelectedPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View[] pages = {new View(activity), new View(activity)};
        pages[0].setMinimumHeight(100);
        pages[1].setMinimumHeight(300);
        WrapContentHeightViewPager pager = new WrapContentHeightViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages[position]);
                return pages[position];
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setViewForPosition(pages[0], 0);
        pager.setViewForPosition(pages[1], 1);
        activity.setContentView(pager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(100, pager.getHeight());

        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(300, pager.getHeight());
    }
}
