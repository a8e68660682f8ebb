// Stand-in for chip.platform.AndroidChipPlatform of the Matter (CHIP) Android controller SDK, which no registry serves:
// the Android platform services a controller runs on.
package chip.platform;

public class AndroidChipPlatform {
  public AndroidChipPlatform(AndroidBleManager ble, PreferencesKeyValueStoreManager kvm,
      PreferencesConfigurationManager cfg, NsdManagerServiceResolver resolver,
      NsdManagerServiceBrowser browser, ChipMdnsCallbackImpl mdnsCallback,
      DiagnosticDataProviderImpl diagnosticDataProvider) {
  }
}
