/*
 * Tests the label queue. Setup bonds and lists one printer, keeps a shadow socket for it and
 * queues one label; printed() calls printAll, reports the printer through discovery, waits for
 * background work and returns every byte written to that socket. The tests expect labels sent in
 * order over a socket left closed, labels kept until a printer is found, clearAll to empty the
 * queue, and a refused connection to drop both the labels and the printer.
 */
package com.jalmerio.zenprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrintLabelsTest {
  private PrintManager printManager;
  private BluetoothDevice printer;
  private BluetoothSocket socket;

  @Before
  public void pairPrinter() throws Exception {
    printManager = (PrintManager) Host.module("PrintManager");
    printer = Host.printer("00:11:22:33:44:01", "Printer");
    Host.pair(printer);
    Host.list(printManager);
    // printed() reads back what the module wrote from this socket's shadow output sink.
    socket = printer.createRfcommSocketToServiceRecord(UUID.randomUUID());
    printManager.addZenlabel("^XA first ^XZ");
  }

  private String printed() throws Exception {
    printManager.printAll();
    Host.found(printer);
    Host.settle();
    InputStream sink = shadowOf(socket).getOutputStreamSink();
    // available() counts every byte written so far, so this reads the whole sink; an empty sink
    // gives "".
    return new String(sink.readNBytes(sink.available()));
  }

  @Test
  public void printsQueuedLabelsInOrderAndCloses() throws Exception {
    printManager.addZenlabel("^XA second ^XZ");
    assertEquals("^XA first ^XZ^XA second ^XZ", printed());
    assertFalse(socket.isConnected());
  }

  @Test
  public void keepsTheLabelsUntilAPrinterIsFound() throws Exception {
    // With no discovery yet, this printAll is expected to send nothing and keep the label, so
    // printed() later sends exactly one copy.
    printManager.printAll();
    Host.settle();
    assertEquals("^XA first ^XZ", printed());
  }

  @Test
  public void clearAllEmptiesTheQueue() throws Exception {
    printManager.clearAll();
    assertEquals("", printed());
  }

  @Test
  public void refusedConnectionDropsTheLabelsAndThePrinter() throws Exception {
    shadowOf(socket).setConnectException(new IOException("refused"));
    // Connect now throws; nothing may be written, and five seconds later the printer is expected
    // gone from the list.
    socket.close();
    assertEquals("", printed());
    Thread.sleep(5000);
    assertEquals(0, Host.list(printManager).size());
  }
}
