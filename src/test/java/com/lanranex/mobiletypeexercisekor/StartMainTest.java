/*
 * Checks StartMain's launch behaviour. On first start it shows the main list and the one-time
 * tutorial, the notification setting is read back on the next start, and a recreated activity
 * starts over on the main list instead of restoring the screen it was on.
 */
package com.lanranex.mobiletypeexercisekor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartMainTest {

    @Test
    public void firstStartShowsMainListAndTutorialUntilItIsFinished() {
        StartMain main = Robolectric.buildActivity(StartMain.class).setup().get();
        ListView list = main.findViewById(R.id.list);
        assertEquals(6, list.getAdapter().getCount());
        assertEquals("자음", ((MenuItem) list.getAdapter().getItem(0)).getTitle());
        assertEquals("장문", ((MenuItem) list.getAdapter().getItem(5)).getTitle());

        // The first launch has no tutorial flag stored, so the tutorial is the activity it starts.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(TutorialPage.class.getName(), started.getComponent().getClassName());
        TutorialPage tutorial = Robolectric.buildActivity(TutorialPage.class, started).setup().get();
        View getStarted = tutorial.findViewById(R.id.btn_get_started);
        assertEquals(View.INVISIBLE, getStarted.getVisibility());
        // Four taps on next reach the last page, where the get-started button becomes visible.
        for (int page = 1; page < 5; page++) {
            tutorial.findViewById(R.id.btn_next).performClick();
        }
        assertEquals(View.VISIBLE, getStarted.getVisibility());
        getStarted.performClick();
        assertTrue(tutorial.isFinishing());

        StartMain later = Robolectric.buildActivity(StartMain.class).setup().get();
        // Finishing the tutorial stored the flag, so this later launch starts nothing.
        assertNull(shadowOf(later).getNextStartedActivity());
    }

    @Test
    public void vibrationPickedInSettingsIsReadOnNextStart() {
        StartMain main = Robolectric.buildActivity(StartMain.class).setup().get();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // Any menu action opens settings, and the sound option is checked by default.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.settings, 0));
        shadowOf(Looper.getMainLooper()).idle();
        RadioButton sound = main.findViewById(R.id.sound);
        assertTrue(sound.isChecked());
        ((RadioButton) main.findViewById(R.id.vibration)).performClick();

        // Uses ExerciseTest's helper to press the toolbar arrow back to the main list.
        ExerciseTest.clickBack(toolbar);
        assertEquals(6, ((ListView) main.findViewById(R.id.list)).getAdapter().getCount());

        // Resetting the static value shows that the next onCreate reads the stored choice rather
        // than keeping the old one.
        StartMain.noti_type = "sound";
        Robolectric.buildActivity(StartMain.class).setup();
        assertEquals("vibration", StartMain.noti_type);
    }

    @Test
    public void recreatedScreenStartsAgainOnTheMainList() {
        ActivityController<StartMain> controller = Robolectric.buildActivity(StartMain.class).setup();
        Toolbar toolbar = controller.get().findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.settings, 0));
        shadowOf(Looper.getMainLooper()).idle();

        // Settings were open, but onCreate passes null to super, so recreation drops that screen
        // and adds only the main list.
        StartMain main = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, main.getSupportFragmentManager().getFragments().size());
        assertEquals(6, ((ListView) main.findViewById(R.id.list)).getAdapter().getCount());
    }
}
