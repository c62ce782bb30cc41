/*
 * Exposes a React Native bridge module that lets JavaScript open the system Bluetooth settings
 * screen, started from the application context the module was built with.
 */
package com.jalmerio.zenprint;

import android.content.Intent;
import android.provider.Settings;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class AndroidUtils extends ReactContextBaseJavaModule {
    private ReactContext reactContext;
    AndroidUtils(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @ReactMethod
    public void openBluetoothSettings() {
        Intent intentOpenBluetoothSettings = new Intent();
        intentOpenBluetoothSettings.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
        // The context here is an application context, not an activity, and Android requires a
        // new-task flag to start an activity from it.
        intentOpenBluetoothSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        reactContext.startActivity(intentOpenBluetoothSettings);
    }

    @Override
    public String getName() {
        return "AndroidUtils";
    }
}
