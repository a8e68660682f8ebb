/*
 * Declares a single query for whether an object is checked.
 */
package org.brivirel.vcard.runtime;

public interface Checkable {
    boolean isChecked();
}
