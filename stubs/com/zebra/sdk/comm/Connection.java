// Replacement for the printer SDK's Connection.
package com.zebra.sdk.comm;

public interface Connection {
  void open() throws ConnectionException;

  void write(byte[] data) throws ConnectionException;

  boolean isConnected();

  void close() throws ConnectionException;
}
