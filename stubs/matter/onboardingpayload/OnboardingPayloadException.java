// Stand-in for matter.onboardingpayload.OnboardingPayloadException of the Matter (CHIP) SDK, which no registry serves:
// a setup code that cannot be parsed.
package matter.onboardingpayload;

public class OnboardingPayloadException extends Exception {
  public OnboardingPayloadException(String message) {
    super(message);
  }
}
