/*
 * Declares no methods; MarkerBase and MarkerImpl implement it with empty bodies.
 */
package com.torviria.widget.address.dialog.base;

public interface Marker {
}
