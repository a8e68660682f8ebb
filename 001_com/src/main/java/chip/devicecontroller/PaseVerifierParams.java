/*
 * Immutable value that pairs a setup PIN code with a verifier byte array and compares instances by
 * content.
 */
package chip.devicecontroller;

import java.util.Arrays;
import java.util.Objects;

/** Wraps PASE protocol verifier data */
public final class PaseVerifierParams {
  private final long setupPincode;
  private final byte[] pakeVerifier;

  public PaseVerifierParams(long setupPincode, byte[] pakeVerifier) {
    this.setupPincode = setupPincode;
    // Cloning keeps later changes to the caller's array out of this object. A null array throws
    // NullPointerException here.
    this.pakeVerifier = pakeVerifier.clone();
  }

  /** Returns the setup PIN code. */
  public long getSetupPincode() {
    return setupPincode;
  }

  /** Returns a copy of the PAKE verifier. */
  public byte[] getPakeVerifier() {
    // Returns a fresh copy on each call, so callers cannot change the stored bytes.
    return pakeVerifier.clone();
  }

  @Override
  public boolean equals(Object that) {
    if (this == that) {
      return true;
    }
    if (!(that instanceof PaseVerifierParams)) {
      return false;
    }

    final PaseVerifierParams other = (PaseVerifierParams) that;
    // The arrays are compared element by element, so instances built from arrays with equal
    // contents are equal.
    return setupPincode == other.setupPincode && Arrays.equals(pakeVerifier, other.pakeVerifier);
  }

  @Override
  public int hashCode() {
    int result = Objects.hash(setupPincode);
    // Mixes in the array's content hash, consistent with equals, so equal instances share a hash
    // code.
    result = result * 31 + Arrays.hashCode(pakeVerifier);
    return result;
  }
}
