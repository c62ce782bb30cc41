// Stand-in for React Native's ReactMethod: marks a method that JavaScript calls.
package com.facebook.react.bridge;

/**
 * No runtime retention, unlike React Native's.
 */
public @interface ReactMethod {
}
