/*
 * Pairs one block's data bytes with its error-correction bytes; the constructor keeps the given
 * arrays and both getters return those same arrays.
 */
package com.google.zxing.qrcode.a;

final class BlockPair {

  private final byte[] dataBytes;

  private final byte[] errorCorrectionBytes;

  BlockPair(byte[] data, byte[] errorCorrection) {
    this.dataBytes = data;
    this.errorCorrectionBytes = errorCorrection;
  }

  public byte[] getDataBytes() {
    return dataBytes;
  }

  public byte[] getErrorCorrectionBytes() {
    return errorCorrectionBytes;
  }

}
