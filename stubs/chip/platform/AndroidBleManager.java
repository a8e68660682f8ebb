// Stand-in for chip.platform.AndroidBleManager of the Matter (CHIP) Android controller SDK, which no registry serves:
// a platform service the controller runs on; the stand-in holds nothing.
package chip.platform;

public class AndroidBleManager {
}
