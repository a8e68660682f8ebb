/*
 * Declares a public class that holds no fields or methods.
 */
package com.vivo.iot.common.storage;

public class StorageHolder {

}
