// Stand-in for matter.onboardingpayload.InvalidManualPairingCodeFormatException of the Matter (CHIP) SDK, which no registry serves:
// a setup code that cannot be parsed.
package matter.onboardingpayload;

public class InvalidManualPairingCodeFormatException extends Exception {
  public InvalidManualPairingCodeFormatException(String message) {
    super(message);
  }
}
