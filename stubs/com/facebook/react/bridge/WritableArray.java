// Stand-in for React Native's WritableArray, with the readers a caller uses.
package com.facebook.react.bridge;

public interface WritableArray {
  void pushMap(WritableMap map);

  int size();

  WritableMap getMap(int index);
}
