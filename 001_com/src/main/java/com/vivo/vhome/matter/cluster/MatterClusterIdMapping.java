/*
 * Chooses the wrapper class for a Matter cluster id, so a caller can create a typed cluster object
 * and then fill it through MatterBaseCluster.init. getCluster compares the id against a fixed set
 * of values in turn and returns a new instance on each call. Ids outside that set fall back to a
 * plain MatterBaseCluster.
 */
package com.vivo.vhome.matter.cluster;

public class MatterClusterIdMapping {

    /**
     * Each call returns a fresh object that has not been initialized: for example, 6 gives an
     * OnOffCluster and 49 gives a NetworkCommissioningCluster. The caller must still call init to
     * set the endpoint and the attribute data.
     */
    public static MatterBaseCluster getCluster(long clusterId) {
        if (clusterId == 6L) {
            return new OnOffCluster();
        } else if (clusterId == 8L) {
            return new LevelControlCluster();
        } else if (clusterId == 768L) {
            return new ColorControlCluster();
        } else if (clusterId == 59L) {
            return new SwitchCluster();
        } else if (clusterId == 31L) {
            return new AccessControlCluster();
        } else if (clusterId == 60L) {
            return new AdministratorCommissionCluster();
        } else if (clusterId == 40L) {
            return new BasicInformationCluster();
        } else if (clusterId == 30L) {
            return new BindingCluster();
        } else if (clusterId == 69L) {
            return new BooleanStateCluster();
        } else if (clusterId == 29L) {
            return new DescriptorCluster();
        } else if (clusterId == 64L) {
            return new FixedLabelCluster();
        } else if (clusterId == 1028L) {
            return new FlowCluster();
        } else if (clusterId == 48L) {
            return new GeneralCommissionCluster();
        } else if (clusterId == 51L) {
            return new GeneralDiagnosticsCluster();
        } else if (clusterId == 4L) {
            return new GroupCluster();
        } else if (clusterId == 63L) {
            return new GroupKeyManagementCluster();
        } else if (clusterId == 3L) {
            return new IdentifyCluster();
        } else if (clusterId == 1024L) {
            return new IlluminanceCluster();
        } else if (clusterId == 43L) {
            return new LocalizationConfigurationCluster();
        } else if (clusterId == 49L) {
            return new NetworkCommissioningCluster();
        } else if (clusterId == 1030L) {
            return new OccupancySensingCluster();
        } else if (clusterId == 62L) {
            return new OperationalCredentialCluster();
        } else if (clusterId == 1027L) {
            return new PressureCluster();
        } else if (clusterId == 512L) {
            return new PumpCluster();
        } else if (clusterId == 1026L) {
            return new TemperatureMeasurementCluster();
        } else if (clusterId == 44L) {
            return new TimeFormatLocalizationCluster();
        } else if (clusterId == 45L) {
            return new UnitLocalizationCluster();
        } else if (clusterId == 65L) {
            return new UserLabelCluster();
        } else if (clusterId == 54L) {
            return new WifiNetworkDiagnosticsCluster();
        }

        // An unknown id such as 1 still gets an object, so this method never returns null. That
        // object's initClusterData is the empty base hook, so init fills only the shared fields.
        return new MatterBaseCluster();
    }

}
