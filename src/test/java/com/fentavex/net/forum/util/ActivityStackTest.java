/*
 * Checks that ActivityStack.finishAll calls finish on each activity still held after the adds and
 * removes. Plain Robolectric activities are used, so isFinishing shows the result directly.
 */
package com.fentavex.net.forum.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityStackTest {

    @Test
    public void finishAllFinishesEveryAddedActivityButNotRemovedOnes() {
        Activity first = Robolectric.buildActivity(Activity.class).create().get();
        Activity second = Robolectric.buildActivity(Activity.class).create().get();
        Activity removed = Robolectric.buildActivity(Activity.class).create().get();
        ActivityStack stack = new ActivityStack();
        stack.addActivity(first);
        stack.addActivity(second);
        stack.addActivity(removed);
        // Removing the third activity before finishAll makes it the control case: only activities
        // still in the stack may end up finishing.
        stack.removeActivity(removed);

        stack.finishAll();

        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
        assertFalse(removed.isFinishing());
    }
}
