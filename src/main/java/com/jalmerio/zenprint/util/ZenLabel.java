/*
 * Immutable holder for one label's content string, fixed at construction.
 */
package com.jalmerio.zenprint.util;

public class ZenLabel {
  private final String labelContent;

  public ZenLabel(String labelContent) {
    this.labelContent = labelContent;
  }

  public String getLabelContent() {
    return labelContent;
  }
}
