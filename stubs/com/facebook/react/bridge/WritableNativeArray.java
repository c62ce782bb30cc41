// Stand-in for React Native's WritableNativeArray: a plain list of maps.
package com.facebook.react.bridge;

import java.util.ArrayList;

public class WritableNativeArray extends ArrayList<WritableMap> implements WritableArray {
  @Override
  public void pushMap(WritableMap map) {
    add(map);
  }

  @Override
  public WritableMap getMap(int index) {
    return get(index);
  }
}
