/*
 * Helpers that let the tests drive the app under Robolectric. Host is itself the Promise: list
 * passes a fresh instance to listPrinters and returns the array it resolved, and any rejection
 * fails the test at once. module starts MainActivity, then looks up a native module by name in the
 * application's React context. printer, pair and found set up the shadow adapter's devices, bonds
 * and ACTION_FOUND broadcasts, while settle and drain flush the main looper and the AsyncTask
 * executors so queued work finishes before a test asserts.
 */
package com.jalmerio.zenprint;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.AsyncTask;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableArray;

import java.util.Set;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** What the host, the JavaScript side and the radio do around the app in the tests and the start. */
final class Host implements Promise {
  private WritableArray resolved;

  @Override
  public void resolve(Object value) {
    // Any result other than a WritableArray makes this cast throw ClassCastException.
    resolved = (WritableArray) value;
  }

  @Override
  public void reject(Throwable throwable) {
    throw new AssertionError(throwable);
  }

  static WritableArray list(PrintManager printManager) {
    Host promise = new Host();
    printManager.listPrinters(promise);
    // Still null if listPrinters has not resolved by the time it returns, because the promise is
    // read straight after the call.
    return promise.resolved;
  }

  static NativeModule module(String name) {
    Robolectric.buildActivity(MainActivity.class).setup();
    return ((MainApplication) RuntimeEnvironment.getApplication()).getReactNativeHost()
        .getReactInstanceManager().getCurrentReactContext().getNativeModule(name);
  }

  static BluetoothDevice printer(String address, String name) {
    BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
    shadowOf(device).setName(name);
    return device;
  }

  static void pair(BluetoothDevice... printers) {
    shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    // Set.of throws IllegalArgumentException if the same device is passed twice.
    shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Set.of(printers));
  }

  static void found(BluetoothDevice... devices) throws Exception {
    // Flushing first lets already queued work run before the broadcasts, so any receiver it
    // registers can see them.
    drain();
    for (BluetoothDevice device : devices) {
      RuntimeEnvironment.getApplication().sendBroadcast(
          new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
    }
    drain();
  }

  /** Waits for every AsyncTask and main looper message. */
  static void settle() throws Exception {
    drain();
    // getActiveCount is only an estimate, so this polls every 10 ms until the pool reports no
    // running task.
    while (((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() > 0) {
      Thread.sleep(10);
    }
    ShadowLooper.idleMainLooper();
  }

  private static void drain() throws Exception {
    // Two rounds catch work handed from one side to the other: a main-looper message may queue a
    // serial task, or a serial task may post back to the looper.
    for (int round = 0; round < 2; round++) {
      ShadowLooper.idleMainLooper();
      FutureTask<Void> queued = new FutureTask<>(() -> null);
      // The no-op task finishes only after every task queued before it on the serial executor, so
      // waiting on it waits for them.
      AsyncTask.SERIAL_EXECUTOR.execute(queued);
      // A serial queue still busy after 20 seconds makes this throw TimeoutException and fails the
      // test.
      queued.get(20, TimeUnit.SECONDS);
    }
    ShadowLooper.idleMainLooper();
  }
}
