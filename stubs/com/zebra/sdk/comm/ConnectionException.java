// Replacement for the printer SDK's ConnectionException.
package com.zebra.sdk.comm;

public class ConnectionException extends Exception {
  public ConnectionException(String message, Throwable cause) {
    super(message, cause);
  }
}
