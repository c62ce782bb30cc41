/*
 * Bridges JavaScript to Zebra Bluetooth label printers. ZPL strings are queued by addZenlabel, and
 * printAll drains the queue over one Bluetooth connection on a pool thread. Discovery runs in
 * background tasks whose foundPrinter callbacks fill discoveredPrinters, and the first printer
 * added becomes selectedPrinter unless selectPrinter picks another. listPrinters starts discovery
 * when none is running and reports only paired printers, caching the result for five seconds. A
 * static lock keeps print runs from overlapping.
 */
package com.jalmerio.zenprint;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.AsyncTask;
import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.zebra.sdk.comm.BluetoothConnection;
import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.printer.PrinterStatus;
import com.zebra.sdk.printer.discovery.BluetoothDiscoverer;
import com.zebra.sdk.printer.discovery.DiscoveredPrinter;
import com.zebra.sdk.printer.discovery.DiscoveryHandler;
import com.jalmerio.zenprint.util.ZenLabel;
import com.jalmerio.zenprint.util.JalmerioSleeper;

import io.sentry.Sentry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class PrintManager extends ReactContextBaseJavaModule implements DiscoveryHandler {
  private static final String ZENPRINT_LOG_NAME = "ZENPRINT";
  /**
   * The wait before giving up on discovery, and also the pause before the single retry of a failed
   * label send.
   */
  private static final Integer SLEEP_TIMEOUT_MS = 2000;
  /**
   * Static, so it serialises print runs across every PrintManager instance, not only this one.
   */
  private static final ReentrantLock LOCK = new ReentrantLock();
  private List<DiscoveredPrinter> discoveredPrinters = new CopyOnWriteArrayList<>();
  private ConcurrentLinkedQueue<ZenLabel> labelQueue = new ConcurrentLinkedQueue<>();
  private BluetoothAdapter mBluetoothAdapter;
  private Connection printerConnection;
  private DiscoveredPrinter selectedPrinter;
  private List<Map<String, String>> lastPrinterList;
  private Long lastListPrinterTime;
  /**
   * Rebuilt by getAddressesForPairedDevices and read by populatePrinterList, so listPrinters must
   * refresh it before building the list.
   */
  private List<String> pairedAddresses;
  private PrinterStatus lastPrinterStatus;
  private Long lastStatusResolvedTime;

  public PrintManager(ReactApplicationContext reactContext) {
    super(reactContext);
    mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
  }

  /**
   * Re-reads the default adapter on every call and rebuilds pairedAddresses from bonded devices.
   * Returns false when the device has no Bluetooth adapter, and the previous address list is then
   * left as it was.
   */
  private Boolean getAddressesForPairedDevices() {
    mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    if (mBluetoothAdapter == null) {
      return false;
    } else {
      Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
      pairedAddresses = new ArrayList<String>();
      for (BluetoothDevice device : pairedDevices) {
        pairedAddresses.add(device.getAddress());
      }

      return true;
    }
  }

  private void discoverPrinters() {
    new DiscoverPrintersTask().execute("");
  }

  @Override
  public void foundPrinter(DiscoveredPrinter discoveredPrinter) {
    // Each callback is handed to its own task, so the list updates happen off the discoverer's
    // calling thread.
    new PrinterFoundTask().execute(discoveredPrinter);
  }

  @Override
  public void discoveryError(String message) {
    Log.d(ZENPRINT_LOG_NAME, "discovery error " + message);
  }

  @Override
  public void discoveryFinished() {

  }

  @Override
  public String getName() {
    // This is the name of the module that JavaScript sees when loading this bridge.
    return "PrintManager";
  }

  @ReactMethod
  public void addZenlabel(String zpl) {
    labelQueue.add(new ZenLabel(zpl));
  }

  @ReactMethod
  public void printAll() {
    // Runs on the thread pool executor, so printing does not wait behind discovery tasks queued on
    // AsyncTask's default serial executor.
    new PrintAllTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  private class PrintAllTask extends AsyncTask<Void, Void, Void> {
    @Override
    protected Void doInBackground(Void... voids) {
      if (labelQueue.isEmpty()) {
        return null;
      }

      // This only starts discovery, which runs asynchronously, so initializeConnection may still
      // find no printers after its wait.
      if (selectedPrinter == null) {
        discoverPrinters();
      }

      try {
        LOCK.lock();

        // A null connection means no printer was found, and the queued labels are kept for the
        // next call.
        initializeConnection();
        if (printerConnection == null) {
          return null;
        }

        // Labels are removed as they are sent, so labels added during the run are printed too.
        while (!labelQueue.isEmpty()) {
          ZenLabel label = labelQueue.poll();
          try {
            sendToPrinter(label);
          } catch (ConnectionException ce) {
            // A failed send is retried once after a pause, and a second ConnectionException falls
            // through to the outer catch.
            JalmerioSleeper.sleep(SLEEP_TIMEOUT_MS);
            sendToPrinter(label);
          }
        }
      } catch (Exception e) {
        // Any failure drops all remaining labels and forgets the selected printer, so the next run
        // picks again from the rest of the discovered list.
        Log.d(ZENPRINT_LOG_NAME, e.getMessage(), e);
        clearAll();
        discoveredPrinters.remove(selectedPrinter);
        selectedPrinter = null;
        Sentry.captureException(e);
      } finally {
        // Runs on the early null-connection return as well, so the lock is released on every path
        // out of the try.
        closeConnection();
        LOCK.unlock();
      }

      return null;
    }
  }

  private class PrinterFoundTask extends AsyncTask<DiscoveredPrinter, Void, String> {
    @Override
    protected String doInBackground(DiscoveredPrinter... printers) {
      Log.d(ZENPRINT_LOG_NAME,"found printer");

      Boolean added = false;

      // contains uses DiscoveredPrinter's equals to skip printers that are already listed.
      if (!discoveredPrinters.contains(printers[0])) {
        discoveredPrinters.add(printers[0]);
        added = true;
      }

      //Set the selected printer so that when the app starts with an already seen connected printer we don't have to discover it
      if(discoveredPrinters.size() == 1 && added) {
        selectedPrinter=printers[0];
      }

      return "Printer Processed";
    }
  }

  private void initializeConnection() throws ConnectionException {
    // With no selection, waits once if nothing has been discovered yet, then selects the first
    // discovered printer by its address.
    if (selectedPrinter == null) {
      if (discoveredPrinters.size() == 0) {
        JalmerioSleeper.sleep(SLEEP_TIMEOUT_MS);
      }
      if (discoveredPrinters.size() > 0) {
        selectPrinter(discoveredPrinters.get(0).address);
      } else {
        // With no printer found, returns without a connection; the labels stay queued.
        printerConnection = null;
        return;
      }
    }

    // A new connection is built for each run, opened here and closed by closeConnection in
    // printAll's finally block.
    printerConnection = new BluetoothConnection(selectedPrinter.address);
    printerConnection.open();
  }

  private void closeConnection() {
    try {
      if (printerConnection != null && printerConnection.isConnected()) {
        printerConnection.close();
      }
    } catch (Exception e) {
      Log.d(ZENPRINT_LOG_NAME, e.getMessage(), e);
      Sentry.captureException(e);
    }
  }

  private void sendToPrinter(ZenLabel label) throws ConnectionException {
    // getBytes uses the platform default charset, so the ZPL text is encoded in that charset
    // before it is written.
    byte[] bytes = label.getLabelContent().getBytes();
    printerConnection.write(bytes);
  }

  @ReactMethod
  public void clearAll() {
    labelQueue.clear();
  }

  private class DiscoverPrintersTask extends AsyncTask<String, Void, String> {
    @Override
    protected String doInBackground(String... strings) {
      try {
        // The discoverer reports each printer through foundPrinter and reports errors through
        // discoveryError on this module.
        BluetoothDiscoverer.findPrinters(getReactApplicationContext(), PrintManager.this);
      } catch (ConnectionException e) {
        Log.d(ZENPRINT_LOG_NAME,e.getMessage(), e);
        Sentry.captureException(e);
      }
      return "Discovery Started";
    }
  }

  @ReactMethod
  public void listPrinters(Promise promise) {

    Boolean hasBluetooth = getAddressesForPairedDevices();
    WritableArray resultArray = new WritableNativeArray();

    // Resolves an empty array when there is no adapter or Bluetooth is off. The short-circuit
    // stops a null adapter from being dereferenced.
    if(!hasBluetooth || mBluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
      promise.resolve(resultArray);
      return;
    }


    // Starts a new discovery only when none is running. Its results come through foundPrinter, so
    // they reach the list on later calls.
    if(mBluetoothAdapter.getState() != BluetoothAdapter.STATE_OFF && !mBluetoothAdapter.isDiscovering()) {
      discoverPrinters();
    }

    populatePrinterList(promise, resultArray);
  }

  private void populatePrinterList(Promise promise, WritableArray resultArray) {
    try {
      // Within five seconds of the last build the cached maps are replayed; for example, calls at
      // 10000 and 13000 ms share one build. isSelected is still recomputed from the current
      // selection.
      if(lastListPrinterTime!=null && System.currentTimeMillis()-lastListPrinterTime < 5000) {
        for (Map<String,String> printerData : lastPrinterList) {
          populateResultsFromMap(resultArray, printerData);
        }
        promise.resolve(resultArray);
        return;
      }

      lastPrinterList = new ArrayList<Map<String, String>>();
      for (DiscoveredPrinter printer : discoveredPrinters) {

        // Printers whose MAC_ADDRESS matches no paired device address are left out.
        if (!pairedAddresses.contains(printer.getDiscoveryDataMap().get("MAC_ADDRESS"))) {
          continue;
        }

        Map<String,String> printerData = printer.getDiscoveryDataMap();
        populateResultsFromMap(resultArray, printerData);
        lastPrinterList.add(printerData);
      }

      // The cache time is set only after a full, successful build.
      lastListPrinterTime = System.currentTimeMillis();
      promise.resolve(resultArray);
    } catch (Exception e) {
      Log.d(ZENPRINT_LOG_NAME, e.getMessage(), e);
      Sentry.captureException(e);
      promise.reject(new Exception("Could not list the printers.", e));
    }
  }

  private void populateResultsFromMap(WritableArray resultArray, Map<String,String> printerData) {
    WritableMap resultMap = new WritableNativeMap();
    String macAddress = printerData.get("MAC_ADDRESS");
    Boolean isSelected = selectedPrinter != null && selectedPrinter.address.equals(macAddress);
    resultMap.putString("name", printerData.get("FRIENDLY_NAME"));
    resultMap.putString("serial_number", macAddress);
    // isSelected is sent as the string "true" or "false", not as a boolean, and serial_number
    // carries the MAC address.
    resultMap.putString("isSelected", String.valueOf(isSelected));
    resultArray.pushMap(resultMap);
  }

  @ReactMethod
  public void selectPrinter(String address) {
    //loop over printers and if one has a matching address then select it
    for(DiscoveredPrinter printer : this.discoveredPrinters) {
      // An address that matches no discovered printer leaves the current selection unchanged.
      if(printer.address.equals(address)) {
        //set the selectedPrinter field to the discovered printer object so that it can be used when attempting to connect
        selectedPrinter = printer;
        return;
      }
    }
  }

}
