/*
 * Checks the coach mark on the tenant list. With the walkthrough flag set and no tenant stored,
 * launching the app must lay one coach mark over the screen's decor view, a touch must remove it,
 * and a second launch must not show it again.
 */
package com.beldabex.android.ui.coachHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.beldabex.android.ui.coachHelpers.customViews.BeldabexCoachMark;

import com.beldabex.android.ui.util.CommonUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import harness.AppTest;

/** Coach marks: the tenant list with no tenant builds one over its "add tenant" button. */
public class CoachMarkTest extends AppTest {

    @Test
    public void theTenantListsCoachMarkShowsOnceAndGoesOnTouch() {
        // the walkthrough was finished (WalkthroughActivity records it so), no tenant added yet
        CommonUtils.getSharedPreferencesEditor(RuntimeEnvironment.getApplication()).putBoolean("WALKTHROUGH_FINISH", true).apply();
        // launch() starts the app, and next takes the screen it opened, here the tenant list.
        Activity tenants = next(launch());
        BeldabexCoachMark mark = coachMark(tenants);
        assertNotNull("no coach mark without tenants", mark);
        // Measures, lays out and draws the mark at a fixed 1080 by 1920 size, so its drawing code
        // runs as it would on a screen.
        mark.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        mark.layout(0, 0, 1080, 1920);
        mark.draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));

        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN is enough to dismiss the mark and detach it from the decor view.
        mark.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 500, 500, 0));
        assertNull(coachMark(tenants));
        assertEquals(null, mark.getParent());

        // A fresh launch must remember that the mark was shown and build none.
        Activity again = next(launch());
        assertNull("the coach mark showed twice", coachMark(again));
    }

    /**
     * Looks only at direct children of the decor view, where the mark is attached, and returns
     * null when none is there.
     */
    private static BeldabexCoachMark coachMark(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof BeldabexCoachMark) {
                return (BeldabexCoachMark) decor.getChildAt(i);
            }
        }
        return null;
    }
}
