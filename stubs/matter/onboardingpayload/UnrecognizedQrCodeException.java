// Stand-in for matter.onboardingpayload.UnrecognizedQrCodeException of the Matter (CHIP) SDK, which no registry serves:
// a setup code that cannot be parsed.
package matter.onboardingpayload;

public class UnrecognizedQrCodeException extends Exception {
  public UnrecognizedQrCodeException(String message) {
    super(message);
  }
}
