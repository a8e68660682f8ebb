package com.vivo.vhome.server;

/**
 * The result handed to RequestHelper.DataResultCallback. No caller reads a member of it yet.
 */
public class DataResult<Data> {
}
