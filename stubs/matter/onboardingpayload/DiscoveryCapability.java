// Stand-in for matter.onboardingpayload.DiscoveryCapability of the Matter (CHIP) SDK, which no
// registry serves: how a device to commission can be found (bits 0, 1, 2 of the setup payload).
package matter.onboardingpayload;

public enum DiscoveryCapability {
  SOFT_AP,
  BLE,
  ON_NETWORK
}
