// Stand-in for React Native's ReactActivity: on create, the host builds the app's native modules.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

public abstract class ReactActivity extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ((ReactApplication) getApplication()).getReactNativeHost().getReactInstanceManager();
  }

  /**
   * Abstract here; React Native's returns null by default.
   */
  protected abstract String getMainComponentName();
}
