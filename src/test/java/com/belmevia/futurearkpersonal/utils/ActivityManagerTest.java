/*
 * Checks ActivityManager.popOtherActivity on its singleton stack, both for an activity inside the
 * stack and for one that has already left it.
 */
package com.belmevia.futurearkpersonal.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityManagerTest {

    @Test
    public void popOtherActivityKeepsTheGivenActivityWhereverItIs() {
        ActivityManager manager = ActivityManager.getInstance();
        // The manager is a shared singleton, so the stack is emptied first to keep activities from
        // other tests out of it.
        manager.popAllActivity();
        Activity a = Robolectric.buildActivity(Activity.class).create().get();
        Activity b = Robolectric.buildActivity(Activity.class).create().get();
        Activity c = Robolectric.buildActivity(Activity.class).create().get();
        manager.pushActivity(a);
        manager.pushActivity(b);
        manager.pushActivity(c);
        // b sits in the middle of the stack, so both the activities below it and those above it
        // have to go.
        manager.popOtherActivity(b);
        assertTrue(a.isFinishing() && c.isFinishing());
        assertFalse(b.isFinishing());
        assertSame(b, manager.getCurrentActivity());

        // An activity that is not in the stack: all others are finished, and nothing throws.
        manager.popOtherActivity(a);
        assertTrue(b.isFinishing());
        assertNull(manager.getCurrentActivity());
    }
}
