// Stand-in for React Native's ReactInstanceManager: one context holding each package's modules.
package com.facebook.react;

import android.app.Application;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

import java.util.List;

public class ReactInstanceManager {
  private final ReactApplicationContext currentReactContext;

  ReactInstanceManager(Application application, List<ReactPackage> packages) {
    currentReactContext = new ReactApplicationContext(application);
    for (ReactPackage reactPackage : packages) {
      for (NativeModule module : reactPackage.createNativeModules(currentReactContext)) {
        currentReactContext.addNativeModule(module);
      }
    }
  }

  /**
   * Ready from construction here; React Native's returns null until its background start
   * completes.
   */
  public ReactContext getCurrentReactContext() {
    return currentReactContext;
  }
}
