// Stand-in for matter.onboardingpayload.OnboardingPayloadParser of the Matter (CHIP) SDK, which no
// registry serves: reads a Matter QR code ("MT:" and base-38 of the bit-packed payload) with a(),
// and an 11- or 21-digit manual pairing code (Verhoeff check digit last) with b(), as the Matter
// specification lays them out.
package matter.onboardingpayload;

import java.util.EnumSet;
import java.util.Set;

public class OnboardingPayloadParser {
  private static final String PREFIX = "MT:";
  private static final String BASE38 = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-.";
  private static final int[][] D = {
      {0, 1, 2, 3, 4, 5, 6, 7, 8, 9}, {1, 2, 3, 4, 0, 6, 7, 8, 9, 5}, {2, 3, 4, 0, 1, 7, 8, 9, 5, 6},
      {3, 4, 0, 1, 2, 8, 9, 5, 6, 7}, {4, 0, 1, 2, 3, 9, 5, 6, 7, 8}, {5, 9, 8, 7, 6, 0, 4, 3, 2, 1},
      {6, 5, 9, 8, 7, 1, 0, 4, 3, 2}, {7, 6, 5, 9, 8, 2, 1, 0, 4, 3}, {8, 7, 6, 5, 9, 3, 2, 1, 0, 4},
      {9, 8, 7, 6, 5, 4, 3, 2, 1, 0}};
  private static final int[][] P = {
      {0, 1, 2, 3, 4, 5, 6, 7, 8, 9}, {1, 5, 7, 6, 2, 8, 3, 0, 9, 4}, {5, 8, 0, 3, 7, 9, 6, 1, 4, 2},
      {8, 9, 1, 6, 0, 4, 3, 5, 2, 7}, {9, 4, 5, 3, 1, 2, 6, 8, 7, 0}, {4, 2, 8, 6, 5, 7, 3, 9, 0, 1},
      {2, 7, 9, 3, 8, 0, 6, 4, 1, 5}, {7, 0, 4, 6, 9, 1, 3, 2, 5, 8}};

  /** Parses a QR code payload. */
  public OnboardingPayload a(String qrCode) throws UnrecognizedQrCodeException, OnboardingPayloadException {
    if (qrCode == null || !qrCode.startsWith(PREFIX)) {
      throw new UnrecognizedQrCodeException("Invalid QR code: " + qrCode);
    }
    String body = qrCode.substring(PREFIX.length());
    int end = body.indexOf('*');
    if (end >= 0) {
      body = body.substring(0, end);
    }
    byte[] bytes = base38Decode(body);
    if (bytes.length * 8 < 88) {
      throw new UnrecognizedQrCodeException("QR code too short: " + qrCode);
    }
    int[] pos = {0};
    OnboardingPayload payload = new OnboardingPayload();
    payload.version = (int) readBits(bytes, pos, 3);
    payload.vendorId = (int) readBits(bytes, pos, 16);
    payload.productId = (int) readBits(bytes, pos, 16);
    payload.commissioningFlow = (int) readBits(bytes, pos, 2);
    payload.discoveryCapabilities = capabilities((int) readBits(bytes, pos, 8));
    payload.discriminator = (int) readBits(bytes, pos, 12);
    payload.setupPinCode = readBits(bytes, pos, 27);
    payload.hasShortDiscriminator = false;
    check(payload.setupPinCode);
    return payload;
  }

  /** Parses a manual pairing code (dashes and spaces are ignored). */
  public OnboardingPayload b(String manualCode) throws InvalidManualPairingCodeFormatException, OnboardingPayloadException {
    String code = manualCode == null ? "" : manualCode.replaceAll("[- ]", "");
    if ((code.length() != 11 && code.length() != 21) || !code.matches("[0-9]+")) {
      throw new InvalidManualPairingCodeFormatException("Invalid manual pairing code: " + manualCode);
    }
    if (!verhoeffValid(code)) {
      throw new InvalidManualPairingCodeFormatException("Bad check digit: " + manualCode);
    }
    int first = code.charAt(0) - '0';
    boolean vidPid = (first & 0x4) != 0;
    if (vidPid != (code.length() == 21)) {
      throw new InvalidManualPairingCodeFormatException("Length does not match flag: " + manualCode);
    }
    int chunk2 = Integer.parseInt(code.substring(1, 6));
    int chunk3 = Integer.parseInt(code.substring(6, 10));
    OnboardingPayload payload = new OnboardingPayload();
    payload.discriminator = ((first & 0x3) << 2) | ((chunk2 >> 14) & 0x3);
    payload.hasShortDiscriminator = true;
    payload.setupPinCode = (chunk2 & 0x3FFF) | ((long) chunk3 << 14);
    payload.commissioningFlow = vidPid ? 2 : 0;
    if (vidPid) {
      payload.vendorId = Integer.parseInt(code.substring(10, 15));
      payload.productId = Integer.parseInt(code.substring(15, 20));
    }
    payload.discoveryCapabilities = EnumSet.noneOf(DiscoveryCapability.class);
    check(payload.setupPinCode);
    return payload;
  }

  private static void check(long pin) throws OnboardingPayloadException {
    if (pin == 0 || pin > 99999998L) {
      throw new OnboardingPayloadException("Invalid setup pin code");
    }
  }

  private static Set<DiscoveryCapability> capabilities(int bits) {
    Set<DiscoveryCapability> set = EnumSet.noneOf(DiscoveryCapability.class);
    if ((bits & 0x1) != 0) {
      set.add(DiscoveryCapability.SOFT_AP);
    }
    if ((bits & 0x2) != 0) {
      set.add(DiscoveryCapability.BLE);
    }
    if ((bits & 0x4) != 0) {
      set.add(DiscoveryCapability.ON_NETWORK);
    }
    return set;
  }

  private static long readBits(byte[] bytes, int[] pos, int count) {
    long value = 0;
    for (int i = 0; i < count; i++, pos[0]++) {
      if ((bytes[pos[0] / 8] >> (pos[0] % 8) & 1) != 0) {
        value |= 1L << i;
      }
    }
    return value;
  }

  private static byte[] base38Decode(String text) throws UnrecognizedQrCodeException {
    java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
    for (int i = 0; i < text.length(); i += 5) {
      int len = Math.min(5, text.length() - i);
      int bytesInChunk = len == 5 ? 3 : len == 4 ? 2 : len == 2 ? 1 : -1;
      if (bytesInChunk < 0) {
        throw new UnrecognizedQrCodeException("Bad base-38 length");
      }
      long value = 0;
      for (int j = len - 1; j >= 0; j--) {
        int digit = BASE38.indexOf(text.charAt(i + j));
        if (digit < 0) {
          throw new UnrecognizedQrCodeException("Bad base-38 character");
        }
        value = value * 38 + digit;
      }
      for (int k = 0; k < bytesInChunk; k++) {
        out.write((int) (value & 0xFF));
        value >>= 8;
      }
      if (value != 0) {
        throw new UnrecognizedQrCodeException("Bad base-38 chunk");
      }
    }
    return out.toByteArray();
  }

  private static boolean verhoeffValid(String digits) {
    int c = 0;
    for (int i = 0; i < digits.length(); i++) {
      c = D[c][P[i % 8][digits.charAt(digits.length() - 1 - i) - '0']];
    }
    return c == 0;
  }
}
