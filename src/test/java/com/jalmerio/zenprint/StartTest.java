/*
 * Checks the start-up wiring: the application is MainApplication and both native modules are found
 * by name as their own classes. MainActivity must ask for portrait on a normal phone and on a
 * 600dp-wide screen of normal size, and user landscape when the size class is large, so width
 * alone does not decide it. Opening Bluetooth settings must start an activity with that settings
 * action and only the new-task flag.
 */
package com.jalmerio.zenprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
  @Test
  public void registersBothModulesByName() {
    assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
    assertTrue(Host.module("PrintManager") instanceof PrintManager);
    assertTrue(Host.module("AndroidUtils") instanceof AndroidUtils);
  }

  private static int orientation() {
    // Builds and sets up a new MainActivity on each call, so the @Config qualifiers of the running
    // test apply to it.
    return Robolectric.buildActivity(MainActivity.class).setup().get().getRequestedOrientation();
  }

  @Test
  public void phoneStaysPortrait() {
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, orientation());
  }

  @Test
  @Config(qualifiers = "sw600dp-large")
  public void tabletGetsUserLandscape() {
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE, orientation());
  }

  @Test
  @Config(qualifiers = "sw600dp-normal")
  public void wideNormalLayoutStaysPortrait() {
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, orientation());
  }

  @Test
  public void opensBluetoothSettings() {
    ((AndroidUtils) Host.module("AndroidUtils")).openBluetoothSettings();
    // getNextStartedActivity returns null when nothing was started, which would fail on getAction.
    Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, started.getAction());
    // Comparing the whole flag value means no flag besides FLAG_ACTIVITY_NEW_TASK may be set.
    assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());
  }
}
