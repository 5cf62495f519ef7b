/*
 * Robolectric test of PokeView's tap handling: each click asks the decider for a PokeType, and the
 * test changes that answer between clicks and runs the main looper past PokeBall.DURATION to see
 * the balls finish.
 */
package com.renmetor.widgets.poke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.activity.ComponentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import poke.PokeBall;
import poke.PokeType;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PokeViewTest {
    @Test
    public void aTapStartsTheBallTheDeciderPicksAndItGoesWhenDone() {
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        PokeView view = new PokeView(activity);
        activity.setContentView(view);
        // A one-element array lets the lambda read a value the test changes later, since a
        // captured local must be effectively final.
        PokeType[] next = {PokeType.MAIN};
        view.setPokeTypeDecider(() -> next[0]);

        view.performClick();
        assertNotNull(view.activeBall);
        // While the MAIN ball is still running, a BLOCKED tap is expected to add nothing to
        // activeBalls.
        next[0] = PokeType.BLOCKED;
        view.performClick();
        assertEquals(0, view.activeBalls.size());
        // The extra 100 ms carries the clock past the end of a ball's run, after which activeBall
        // must be cleared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PokeBall.DURATION + 100));
        assertNull(view.activeBall);
        // next is still BLOCKED here, but with no main ball running each tap is now expected to
        // add its own ball, two in all.
        view.performClick();
        view.performClick();
        assertEquals(2, view.activeBalls.size());
        // A NONE tap starts no main ball, and the wait after it lets both blocked balls run out.
        next[0] = PokeType.NONE;
        view.performClick();
        assertNull(view.activeBall);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PokeBall.DURATION + 100));
        assertEquals(0, view.activeBalls.size());
    }
}
