/*
 * Hosts the React Native component named zenprint and, on creation, fixes screen orientation:
 * user-flippable landscape for large tablets, portrait for every other device.
 */
package com.jalmerio.zenprint;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.facebook.react.ReactActivity;

public class MainActivity extends ReactActivity {

  public static final int TABLET_MIN_DP_WIDTH = 480;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    DisplayMetrics displayMetrics = new DisplayMetrics();
    wm.getDefaultDisplay().getMetrics(displayMetrics);
    int smallestWidth = getResources().getConfiguration().smallestScreenWidthDp;
    // The size class is masked out of screenLayout, and LARGE or above counts, so XLARGE screens
    // pass too.
    boolean isTablet = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    // Both tests must hold: for example, a large layout with a smallest width of 600dp goes
    // landscape, while a large layout at 400dp stays portrait.
    if (smallestWidth >= TABLET_MIN_DP_WIDTH && isTablet) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
    } else {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
  }

  /**
   * Returns the name of the main component registered from JavaScript.
   * This is used to schedule rendering of the component.
   */
  @Override
  protected String getMainComponentName() {
    return "zenprint";
  }

}
