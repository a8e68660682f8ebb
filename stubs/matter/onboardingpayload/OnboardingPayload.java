// Stand-in for matter.onboardingpayload.OnboardingPayload of the Matter (CHIP) SDK, which no
// registry serves: the fields of a device's setup payload. Its getters keep the short names the
// app calls: a version, b vendor id, c product id, d commissioning flow, e discovery
// capabilities, f whether the discriminator is the short one, g setup pin code, j the long
// discriminator value (a manual code's short one stands as the long one's top 4 bits).
package matter.onboardingpayload;

import java.util.Set;

public class OnboardingPayload {
  int version;
  int vendorId;
  int productId;
  int commissioningFlow;
  Set<DiscoveryCapability> discoveryCapabilities;
  int discriminator;
  boolean hasShortDiscriminator;
  long setupPinCode;

  public int a() {
    return version;
  }

  public int b() {
    return vendorId;
  }

  public int c() {
    return productId;
  }

  public int d() {
    return commissioningFlow;
  }

  public Set<DiscoveryCapability> e() {
    return discoveryCapabilities;
  }

  public boolean f() {
    return hasShortDiscriminator;
  }

  public long g() {
    return setupPinCode;
  }

  public int j() {
    return hasShortDiscriminator ? discriminator << 8 : discriminator;
  }
}
