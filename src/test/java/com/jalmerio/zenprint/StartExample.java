/*
 * Walks through a session and prints each step instead of asserting: starts MainActivity, bonds
 * two devices, lists them before and after a discovery that also reports an unbonded phone,
 * selects the second, queues two labels and prints them, reads back what that device received,
 * then asks AndroidUtils to open Bluetooth settings and prints the started intent.
 */
package com.jalmerio.zenprint;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;

import java.io.InputStream;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: launches the app and calls its modules as the JavaScript app would. */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
  @Test
  public void start() throws Exception {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // The requested orientation printed here is the one StartTest checks for each screen size.
    System.out.println(activity.getApplication() + " orientation " + activity.getRequestedOrientation());
    PrintManager printManager = (PrintManager) Host.module("PrintManager");
    AndroidUtils androidUtils = (AndroidUtils) Host.module("AndroidUtils");

    BluetoothDevice first = Host.printer("00:11:22:33:44:01", "Front desk");
    BluetoothDevice second = Host.printer("00:11:22:33:44:02", "Stock room");
    Host.pair(first, second);
    System.out.println("printers: " + Host.list(printManager));
    // The first listing above is expected empty; after this discovery and the five-second wait the
    // two bonded devices should appear.
    Host.found(first, second, Host.printer("00:11:22:33:44:03", "A phone"));
    Thread.sleep(5000);
    System.out.println("printers: " + Host.list(printManager));

    printManager.selectPrinter(second.getAddress());
    printManager.addZenlabel("^XA^FDFirst label^FS^XZ");
    printManager.addZenlabel("^XA^FDSecond label^FS^XZ");
    printManager.printAll();
    Host.settle();
    // A socket made afresh for the selected device is read here; the example expects its shadow
    // sink to hold what printAll wrote.
    InputStream sink = shadowOf(second.createRfcommSocketToServiceRecord(UUID.randomUUID())).getOutputStreamSink();
    System.out.println("printer received: " + new String(sink.readNBytes(sink.available())));

    androidUtils.openBluetoothSettings();
    // Prints null if no activity was started.
    System.out.println("started: " + shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
  }
}
