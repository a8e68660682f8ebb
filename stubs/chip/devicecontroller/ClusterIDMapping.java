// Stand-in for chip.devicecontroller.ClusterIDMapping of the Matter (CHIP) Android controller SDK, which
// no registry serves: the Matter specification's ids of the clusters and attributes this app names.
package chip.devicecontroller;

public class ClusterIDMapping {
  public static class AdministratorCommissioning {
    public static final long ID = 0x3cL;

    public enum Attribute {
      WindowStatus(0x0L);

      private final long id;

      Attribute(long id) {
        this.id = id;
      }

      public long getID() {
        return id;
      }
    }
  }

  public static class BasicInformation {
    public static final long ID = 0x28L;

    public enum Attribute {
      VendorName(0x1L),
      VendorID(0x2L),
      ProductName(0x3L),
      ProductID(0x4L),
      HardwareVersionString(0x8L),
      SoftwareVersionString(0xaL),
      SerialNumber(0xfL),
      UniqueID(0x12L);

      private final long id;

      Attribute(long id) {
        this.id = id;
      }

      public long getID() {
        return id;
      }
    }
  }

  public static class BooleanState {
    public static final long ID = 0x45L;

    public enum Attribute {
      StateValue(0x0L);

      private final long id;

      Attribute(long id) {
        this.id = id;
      }

      public long getID() {
        return id;
      }
    }
  }

  public static class BridgedDeviceBasicInformation {
    public static final long ID = 0x39L;

    public enum Attribute {
      Reachable(0x11L);

      private final long id;

      Attribute(long id) {
        this.id = id;
      }

      public long getID() {
        return id;
      }
    }
  }

  public static class ColorControl {
    public static final long ID = 0x300L;

    public enum Attribute {
      CurrentHue(0x0L),
      CurrentSaturation(0x1L),
      RemainingTime(0x2L),
      CurrentX(0x3L),
      CurrentY(0x4L),
      DriftCompensation(0x5L),
      CompensationText(0x6L),
      ColorTemperatureMireds(0x7L),
      ColorMode(0x8L),
      Options(0xfL),
      NumberOfPrimaries(0x10L),
      Primary1X(0x11L),
      Primary1Y(0x12L),
      Primary1Intensity(0x13L),
      Primary2X(0x15L),
      Primary2Y(0x16L),
      Primary2Intensity(0x17L),
      Primary3X(0x19L),
      Primary3Y(0x1aL),
      Primary3Intensity(0x1bL),
      Primary4X(0x20L),
      Primary4Y(0x21L),
      Primary4Intensity(0x22L),
      Primary5X(0x24L),
      Primary5Y(0x25L),
      Primary5Intensity(0x26L),
      Primary6X(0x28L),
      Primary6Y(0x29L),
      Primary6Intensity(0x2aL),
      WhitePointX(0x30L),
      WhitePointY(0x31L),
      ColorPointRX(0x32L),
      ColorPointRY(0x33L),
      ColorPointRIntensity(0x34L),
      ColorPointGX(0x36L),
      ColorPointGY(0x37L),
      ColorPointGIntensity(0x38L),
      ColorPointBX(0x3aL),
      ColorPointBY(0x3bL),
      ColorPointBIntensity(0x3cL),
      EnhancedCurrentHue(0x4000L),
      EnhancedColorMode(0x4001L),
      ColorLoopActive(0x4002L),
      ColorLoopDirection(0x4003L),
      ColorLoopTime(0x4004L),
      ColorLoopStartEnhancedHue(0x4005L),
      ColorLoopStoredEnhancedHue(0x4006L),
      ColorCapabilities(0x400aL),
      ColorTempPhysicalMinMireds(0x400bL),
      ColorTempPhysicalMaxMireds(0x400cL),
      CoupleColorTempToLevelMinMireds(0x400dL),
      StartUpColorTemperatureMireds(0x4010L);

      private final long id;

      Attribute(long id) {
        this.id = id;
      }

      public long getID() {
        return id;
      }
    }
  }

  public static class Descriptor {
    public static final long ID = 0x1dL;

    public enum Attribute {
      DeviceTypeList(0x0L);

      private final long id;

      Attribute(long id) {
        this.id = id;
      }

      public long getID() {
        return id;
      }
    }
  }

  public static class LevelControl {
    public static final long ID = 0x8L;

    public enum Attribute {
      CurrentLevel(0x0L),
      RemainingTime(0x1L),
      MinLevel(0x2L),
      MaxLevel(0x3L),
      CurrentFrequency(0x4L),
      MinFrequency(0x5L),
      MaxFrequency(0x6L),
      Options(0xfL),
      OnOffTransitionTime(0x10L),
      OnLevel(0x11L),
      OnTransitionTime(0x12L),
      OffTransitionTime(0x13L),
      DefaultMoveRate(0x14L),
      StartUpCurrentLevel(0x4000L);

      private final long id;

      Attribute(long id) {
        this.id = id;
      }

      public long getID() {
        return id;
      }
    }
  }

  public static class NetworkCommissioning {
    public static final long ID = 0x31L;

    public enum Attribute {
      Networks(0x1L);

      private final long id;

      Attribute(long id) {
        this.id = id;
      }

      public long getID() {
        return id;
      }
    }
  }

  public static class OccupancySensing {
    public static final long ID = 0x406L;

    public enum Attribute {
      Occupancy(0x0L);

      private final long id;

      Attribute(long id) {
        this.id = id;
      }

      public long getID() {
        return id;
      }
    }
  }

  public static class OnOff {
    public static final long ID = 0x6L;

    public enum Attribute {
      OnOff(0x0L),
      GlobalSceneControl(0x4000L),
      OnTime(0x4001L),
      OffWaitTime(0x4002L),
      StartUpOnOff(0x4003L);

      private final long id;

      Attribute(long id) {
        this.id = id;
      }

      public long getID() {
        return id;
      }
    }
  }

  public static class RelativeHumidityMeasurement {
    public static final long ID = 0x405L;

    public enum Attribute {
      MeasuredValue(0x0L);

      private final long id;

      Attribute(long id) {
        this.id = id;
      }

      public long getID() {
        return id;
      }
    }
  }

  public static class Switch {
    public static final long ID = 0x3bL;

    public enum Attribute {
      NumberOfPositions(0x0L),
      CurrentPosition(0x1L),
      MultiPressMax(0x2L);

      private final long id;

      Attribute(long id) {
        this.id = id;
      }

      public long getID() {
        return id;
      }
    }
  }

  public static class TemperatureMeasurement {
    public static final long ID = 0x402L;

    public enum Attribute {
      MeasuredValue(0x0L);

      private final long id;

      Attribute(long id) {
        this.id = id;
      }

      public long getID() {
        return id;
      }
    }
  }

  public static class WindowCovering {
    public static final long ID = 0x102L;

    public enum Attribute {
      CurrentPositionLiftPercentage(0x8L),
      CurrentPositionTiltPercentage(0x9L),
      Mode(0x17L),
      FeatureMap(0xfffcL);

      private final long id;

      Attribute(long id) {
        this.id = id;
      }

      public long getID() {
        return id;
      }
    }
  }

}
