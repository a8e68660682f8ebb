// Stand-in for chip.devicecontroller.SubscriptionEstablishedCallback of the Matter (CHIP) Android controller SDK, which no registry serves:
// told when a subscription is in place.
package chip.devicecontroller;

public interface SubscriptionEstablishedCallback {
  void onSubscriptionEstablished(long subscriptionId);
}
