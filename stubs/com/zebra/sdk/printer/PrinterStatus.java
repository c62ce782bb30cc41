// Replacement for the printer SDK's PrinterStatus: only a field's type here.
package com.zebra.sdk.printer;

public class PrinterStatus {
}
