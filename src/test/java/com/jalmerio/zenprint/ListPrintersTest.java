/*
 * Tests listPrinters through Host. Bonded printers are expected to stay unlisted right after
 * discovery reports them, then to appear after a wait, bonded ones only, with exactly one row
 * marked selected; selecting a listed address moves that mark. The second test expects an empty
 * result, not a rejection, when the adapter is off or Bluetooth is unsupported.
 */
package com.jalmerio.zenprint;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothAdapter;

@RunWith(RobolectricTestRunner.class)
public class ListPrintersTest {
  /**
   * Joins name, serial_number and isSelected into one line such as "First 00:11:22:33:44:01 true"
   * so one assertEquals checks a whole row; the address is expected under serial_number and the
   * flag as a string.
   */
  private static String row(WritableArray printers, int index) {
    WritableMap printer = printers.getMap(index);
    return printer.getString("name") + " " + printer.getString("serial_number") + " " + printer.getString("isSelected");
  }

  @Test
  public void listsDiscoveredPairedPrintersAndSelectsOne() throws Exception {
    PrintManager printManager = (PrintManager) Host.module("PrintManager");
    BluetoothDevice first = Host.printer("00:11:22:33:44:01", "First");
    BluetoothDevice second = Host.printer("00:11:22:33:44:02", "Second");
    Host.pair(first, second);
    // Bonding alone lists nothing; the printers still have to be reported by discovery.
    assertEquals(0, Host.list(printManager).size());
    // The unbonded device is broadcast between the two bonded ones and must not show up.
    Host.found(first, Host.printer("00:11:22:33:44:03", "Unpaired"), second);
    assertEquals(0, Host.list(printManager).size());

    // This address matches no printer; the rows below expect the first printer to stay the
    // selected one.
    printManager.selectPrinter("00:11:22:33:44:09");
    // The list is still empty straight after discovery, so the test waits five seconds before
    // reading it.
    Thread.sleep(5000);
    WritableArray printers = Host.list(printManager);
    assertEquals(2, printers.size());
    assertEquals("First 00:11:22:33:44:01 true", row(printers, 0));
    assertEquals("Second 00:11:22:33:44:02 false", row(printers, 1));

    // Selecting a listed address moves the mark: the first row turns false and the second true.
    printManager.selectPrinter(second.getAddress());
    printers = Host.list(printManager);
    assertEquals("First 00:11:22:33:44:01 false", row(printers, 0));
    assertEquals("Second 00:11:22:33:44:02 true", row(printers, 1));
  }

  @Test
  public void resolvesEmptyWithoutBluetooth() {
    PrintManager printManager = (PrintManager) Host.module("PrintManager");
    // An adapter that is switched off must resolve an empty array.
    shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_OFF);
    assertEquals(0, Host.list(printManager).size());
    // With no Bluetooth support at all the result must still be an empty array, not a rejection.
    ShadowBluetoothAdapter.setIsBluetoothSupported(false);
    assertEquals(0, Host.list(printManager).size());
  }
}
