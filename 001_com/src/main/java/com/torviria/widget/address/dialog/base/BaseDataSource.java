/*
 * Adds nothing to MarkerBase and declares no members of its own.
 */
package com.torviria.widget.address.dialog.base;

public class BaseDataSource extends MarkerBase {
}
