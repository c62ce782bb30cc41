/*
 * Blocks the calling thread for the given milliseconds; an interrupt cuts the wait short and is
 * flagged on the thread again.
 */
package com.jalmerio.zenprint.util;

public class JalmerioSleeper {

  public static void sleep(Integer milliseconds) {
    try {
      Thread.sleep(milliseconds);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }
}
