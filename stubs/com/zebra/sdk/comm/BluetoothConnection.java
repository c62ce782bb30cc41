// Replacement for the printer SDK's BluetoothConnection: an RFCOMM socket over Android's Bluetooth API.
package com.zebra.sdk.comm;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.util.UUID;

public class BluetoothConnection implements Connection {
  private static final UUID SERIAL_PORT_PROFILE = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
  private final String address;
  private BluetoothSocket socket;

  public BluetoothConnection(String address) {
    this.address = address;
  }

  @Override
  public void open() throws ConnectionException {
    try {
      socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
          .createRfcommSocketToServiceRecord(SERIAL_PORT_PROFILE);
      socket.connect();
    } catch (IOException e) {
      throw new ConnectionException(e.getMessage(), e);
    }
  }

  @Override
  public void write(byte[] data) throws ConnectionException {
    try {
      socket.getOutputStream().write(data);
    } catch (IOException e) {
      throw new ConnectionException(e.getMessage(), e);
    }
  }

  @Override
  public boolean isConnected() {
    return socket != null && socket.isConnected();
  }

  @Override
  public void close() throws ConnectionException {
    try {
      socket.close();
    } catch (IOException e) {
      throw new ConnectionException(e.getMessage(), e);
    }
  }
}
