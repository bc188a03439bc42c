/*
 * Switches the app to night mode through NightManager, gives the main looper a second to apply it,
 * then reads the colours of the home container and of the second link group's label, label title
 * and data area.
 */
package com.proj.sun.view.hmpage;

import static org.junit.Assert.*;

import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.TextView;

import com.proj.sun.event.NightManager;
import com.rlk.phoenix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home page recolours when NightState is posted. */
@RunWith(RobolectricTestRunner.class)
public class HomeNightJobsTest extends HomePageJobs {

    @Test
    public void homePageTakesNightColoursOnNightState() throws Exception {
        start();
        NightManager.setNight();
        idle(1000);
        assertEquals(0xFF222222, ((ColorDrawable) home().findViewById(R.id.hp_container).getBackground()).getColor());
        // Child 1 of the link wrapper is the second group, which has a label.
        ViewGroup news = (ViewGroup) ((ViewGroup) home().findViewById(R.id.hp_link_wrapper)).getChildAt(1);
        assertEquals(0xff333333, ((ColorDrawable) news.findViewById(R.id.group_label).getBackground()).getColor());
        assertEquals(0xffdddddd, ((TextView) news.findViewById(R.id.group_label_title)).getCurrentTextColor());
        assertEquals(0xff3c3c3c, ((ColorDrawable) news.findViewById(R.id.group_data).getBackground()).getColor());
    }
}
