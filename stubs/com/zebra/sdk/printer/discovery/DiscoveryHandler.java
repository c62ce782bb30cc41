// Replacement for the printer SDK's DiscoveryHandler.
package com.zebra.sdk.printer.discovery;

public interface DiscoveryHandler {
  void foundPrinter(DiscoveredPrinter printer);

  void discoveryFinished();

  void discoveryError(String message);
}
