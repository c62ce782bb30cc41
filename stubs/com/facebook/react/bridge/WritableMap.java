// Stand-in for React Native's WritableMap, with the reader a caller uses.
package com.facebook.react.bridge;

public interface WritableMap {
  void putString(String key, String value);

  String getString(String name);
}
