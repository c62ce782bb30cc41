// Replacement for the printer SDK's DiscoveredPrinter: a Bluetooth device, equal by address.
package com.zebra.sdk.printer.discovery;

import java.util.HashMap;
import java.util.Map;

public class DiscoveredPrinter {
  public final String address;
  private final Map<String, String> discoveryDataMap = new HashMap<>();

  public DiscoveredPrinter(String address, String friendlyName) {
    this.address = address;
    discoveryDataMap.put("MAC_ADDRESS", address);
    discoveryDataMap.put("FRIENDLY_NAME", friendlyName);
  }

  public Map<String, String> getDiscoveryDataMap() {
    return discoveryDataMap;
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof DiscoveredPrinter && address.equals(((DiscoveredPrinter) other).address);
  }

  @Override
  public int hashCode() {
    return address.hashCode();
  }
}
