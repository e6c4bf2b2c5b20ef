/*
 * Checks that the loading dialog put up over a bare activity stays on show until dismissLoading
 * closes it; ShadowDialog's latest dialog is the one both checks read.
 */
package com.ellevan.babyphoto.editor.babypictures.frame;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {
    @Test
    public void loadingDialogShowsUntilDismissed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyApplication.showLoading(activity, "Loading...");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // dismissLoading is given no activity or dialog, so it closes whichever dialog showLoading
        // left open.
        MyApplication.dismissLoading();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
