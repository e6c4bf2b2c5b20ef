/*
 * Checks that each StartScreenActivity button starts its screen. The template and background
 * buttons also set MyApplication.selectedType, which chooses the list TemplateActivity shows.
 * fromEditor is set to true beforehand, so the test can show that the template button clears it.
 */
package com.ellevan.babyphoto.editor.babypictures.frame.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.ellevan.babyphoto.editor.babypictures.frame.MyApplication;
import com.ellevan.babyphoto.editor.babypictures.frame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartScreenActivityTest {
    /**
     * Clicks the button and returns the class name of the activity that Robolectric recorded as
     * started. If the click started nothing, getNextStartedActivity returns null and the call
     * fails with a NullPointerException.
     */
    private static String clickAndGetStarted(StartScreenActivity activity, int buttonId) {
        activity.findViewById(buttonId).performClick();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void templateBackgroundAndAlbumButtonsOpenTheirScreens() {
        StartScreenActivity activity = Robolectric.buildActivity(StartScreenActivity.class).setup().get();
        MyApplication.instance.fromEditor = true;

        assertEquals(TemplateActivity.class.getName(), clickAndGetStarted(activity, R.id.btnTemplates));
        assertEquals("template", MyApplication.instance.selectedType);
        assertEquals(false, MyApplication.instance.fromEditor);
        assertEquals(TemplateActivity.class.getName(), clickAndGetStarted(activity, R.id.btnBackgrounds));
        assertEquals("background", MyApplication.instance.selectedType);
        assertEquals(MyCreationActivity.class.getName(), clickAndGetStarted(activity, R.id.btnAlbum));
    }
}
