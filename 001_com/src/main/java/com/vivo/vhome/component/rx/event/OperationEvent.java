/*
 * Empty class with no fields or methods.
 */
package com.vivo.vhome.component.rx.event;

public class OperationEvent {
}
