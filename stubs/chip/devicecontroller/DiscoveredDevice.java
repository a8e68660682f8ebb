// Stand-in for chip.devicecontroller.DiscoveredDevice of the Matter (CHIP) Android controller SDK,
// which no registry serves: a commissionable device found on the network.
package chip.devicecontroller;

public class DiscoveredDevice {
  public long discriminator;
  public String ipAddress;
}
