/*
 * An empty public class with no fields, methods or behavior.
 */
package com.vivo.connect.placeholder;

public class PlaceholderStub {
}
