/*
 * Checks KeyDownTool's double-press rule on a plain AppCompatActivity: the first click shows
 * nothing, a second click soon after shows the exit dialog, and a click made more than two seconds
 * later shows no new dialog.
 */
package com.lantania.soulawakening.tools;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Dialog;

import androidx.appcompat.app.AppCompatActivity;

import com.cat.gp.Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyDownToolTest {

    @Test
    public void onlyASecondPressWithinTwoSecondsAsksToExit() throws InterruptedException {
        Game.reset();
        KeyDownTool tool = new KeyDownTool(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
        tool.click();
        Game.idle();
        assertNull(Game.latestDialog());
        tool.click();
        Game.idle();
        Dialog exit = Game.latestDialog();
        assertNotNull(exit);
        // Sleeping 2100 ms puts the next click outside the two-second window, so it counts as a
        // first press again.
        Thread.sleep(2100);
        tool.click();
        Game.idle();
        assertSame(exit, Game.latestDialog());
    }
}
