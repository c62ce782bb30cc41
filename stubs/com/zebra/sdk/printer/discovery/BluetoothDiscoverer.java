// Replacement for the printer SDK's BluetoothDiscoverer: Android's Bluetooth discovery.
package com.zebra.sdk.printer.discovery;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zebra.sdk.comm.ConnectionException;

public class BluetoothDiscoverer {
  public static void findPrinters(final Context context, final DiscoveryHandler handler) throws ConnectionException {
    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    if (adapter == null) {
      throw new ConnectionException("No Bluetooth adapter", null);
    }
    IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
    filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
    context.registerReceiver(new BroadcastReceiver() {
      @Override
      public void onReceive(Context receiverContext, Intent intent) {
        if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
          BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
          handler.foundPrinter(new DiscoveredPrinter(device.getAddress(), device.getName()));
        } else {
          context.unregisterReceiver(this);
          handler.discoveryFinished();
        }
      }
    }, filter);
    adapter.startDiscovery();
  }
}
