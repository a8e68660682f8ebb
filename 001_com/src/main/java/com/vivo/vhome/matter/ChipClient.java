/*
 * Wraps the Matter (chip) Android controller in static helpers that share one lazily built
 * platform and one device controller. init must run first: it loads the native library and builds
 * the platform, then the controller, and until then getDeviceController returns null. Device
 * operations first get a connected-device pointer through getConnectedDevicePointer, which runs on
 * the shared thread pool, then act on clusters with that pointer: opening a commissioning window,
 * switching OnOff, or removing this controller's fabric. Results reach the caller's callbacks
 * asynchronously.
 */
package com.vivo.vhome.matter;

import android.content.Context;

import chip.devicecontroller.ChipClusters;
import chip.devicecontroller.ChipDeviceController;
import chip.devicecontroller.ControllerParams;
import chip.devicecontroller.GetConnectedDeviceCallbackJni;
import chip.devicecontroller.OpenCommissioningCallback;
import chip.platform.AndroidBleManager;
import chip.platform.AndroidChipPlatform;
import chip.platform.ChipMdnsCallbackImpl;
import chip.platform.DiagnosticDataProviderImpl;
import chip.platform.NsdManagerServiceBrowser;
import chip.platform.NsdManagerServiceResolver;
import chip.platform.PreferencesConfigurationManager;
import chip.platform.PreferencesKeyValueStoreManager;

import com.vivo.vhome.matter.listener.IMatterPairCallback;
import com.vivo.vhome.matter.listener.MatterPowerTurnCallback;
import com.vivo.vhome.matter.utils.MatterThreadPoolExecutors;

import java.util.List;
import java.util.Optional;
import java.util.Random;

public class ChipClient {

    private static final String TAG = "ChipClient";
    /**
     * Set by the first init call and never cleared or replaced afterwards.
     */
    private static ChipDeviceController chipDeviceController;
    /**
     * ROOT_ENDPOINT_INDEX equals the literal 0 that disconnectDevice uses for the
     * OperationalCredentials cluster.
     */
    public static final int ROOT_ENDPOINT_INDEX = 0;
    public static final int APP_ENDPOINT_INDEX = 1;
    /**
     * Built at most once, by the first getAndroidChipPlatform call that has a non-null context.
     */
    private static AndroidChipPlatform androidPlatform;

    /**
     * The platform is built first because building it loads the JNI library that the controller
     * needs. A later init keeps the existing controller, so its params are ignored.
     */
    public static void init(ControllerParams params, Context context) {
        getAndroidChipPlatform(context);
        if (chipDeviceController == null) {
            chipDeviceController = new ChipDeviceController(params);
        }
    }

    /**
     * The context is not used; this only returns the static controller, which is null before init.
     */
    public static ChipDeviceController getDeviceController(Context context) {
        return chipDeviceController;
    }

    public static AndroidChipPlatform getAndroidChipPlatform(Context context) {
        // With a null context and no platform yet, this returns null without loading JNI, and a
        // later call that has a context still builds the platform.
        if (androidPlatform == null && context != null) {
            ChipDeviceController.loadJni();
            MatterLog.d(TAG, "ChipDeviceController loadJni");
            androidPlatform =
                    new AndroidChipPlatform(
                            new AndroidBleManager(),
                            new PreferencesKeyValueStoreManager(context),
                            new PreferencesConfigurationManager(context),
                            new NsdManagerServiceResolver(context),
                            new NsdManagerServiceBrowser(context),
                            new ChipMdnsCallbackImpl(),
                            new DiagnosticDataProviderImpl(context));
        }
        return androidPlatform;

    }

    public static void setAttestationTrustStoreDelegate(boolean allowTestCerts, boolean allowDebugCerts,
            List<String> expectedVendorIds) {
        // Before init this silently does nothing. The delegate receives the controller and the
        // expected vendor ids for its attestation checks.
        if (chipDeviceController != null) {
            chipDeviceController.setAttestationTrustStoreDelegate(
                    new VivoAttestationTrustStoreDelegate(
                            allowTestCerts,
                            allowDebugCerts,
                            chipDeviceController,
                            expectedVendorIds
                    )
            );
        }
    }

    public static void getConnectedDevicePointer(Context context, long nodeId,
            ConnectedDeviceCallback callback) {
        // Runs on the pool, so the caller returns at once and both outcomes arrive asynchronously
        // on other threads.
        MatterThreadPoolExecutors.getInstance().execute(() -> {
            try {
                getDeviceController(context).getConnectedDevicePointer(nodeId,
                        new GetConnectedDeviceCallbackJni.GetConnectedDeviceCallback() {

                    @Override
                    public void onDeviceConnected(long devicePointer) {
                        MatterLog.d(TAG, "[onDeviceConnected] nodeId = " + nodeId
                            + ", devicePointer = " + devicePointer);
                        callback.onDeviceConnected(devicePointer);
                    }

                    @Override
                    public void onConnectionFailure(long nodeId, Exception error) {
                        String msg = "Unable to get connected device with nodeId = " + nodeId;
                        MatterLog.e(TAG, "[onConnectionFailure] nodeId = "
                            + nodeId + ", error = ", error);
                        callback.onConnectionFailure(msg);
                    }
                });
            } catch (Exception e) {
                MatterLog.w(TAG, "[getConnectedDevicePointer]" + nodeId + ", e = " + e);
                callback.onConnectionFailure(e.getMessage());
            }
        });
    }

    /**
     * Connects to the node, then opens a commissioning window on it using the caller's setup PIN.
     * On success the controller supplies a manual pairing code and a QR code that let another
     * commissioner pair the device.
     */
    public static void openPairingWindow(Context context, long nodeId, long setupPinCode,
            IMatterPairCallback iMatterPairCallback) {

        MatterLog.e(TAG, "[openPairingWindow] nodeId = " + nodeId);
        getConnectedDevicePointer(context, nodeId, new ConnectedDeviceCallback() {
            @Override
            public void onDeviceConnected(long devicePointer) {
                ChipDeviceController chipDeviceController = getDeviceController(context);
                // nextInt(4096) returns a value from 0 to 4095, so the discriminator always fits
                // in 12 bits.
                int discriminator = new Random().nextInt(4096);
                chipDeviceController.openPairingWindowWithPINCallback(
                        devicePointer,
                        /*duration=*/ 180,
                        /*iteration= */MatterConstant.COMMISSION_ITERATIONS,
                        discriminator,
                        setupPinCode /*setupPinCode*/,
                        new OpenCommissioningCallback() {
                            @Override
                            public void onError(int status, long deviceId) {
                                MatterLog.e(TAG, "[openPairingWindow] onError status = " + status);
                                iMatterPairCallback.onError(status);
                            }

                            @Override
                            public void onSuccess(long deviceId, String manualPairingCode, String qrCode) {
                                MatterLog.e(TAG, "[openPairingWindow] onSuccess");
                                iMatterPairCallback.onPairSuccess(deviceId, manualPairingCode, qrCode);
                            }
                        });
            }

            @Override
            public void onConnectionFailure(String msg) {
                MatterLog.e(TAG, "[onConnectionFailure] msg = " + msg);
                // A connection failure carries no controller status, so -1 is passed to the caller
                // instead.
                iMatterPairCallback.onError(-1);
            }
        });

    }

    /**
     * Connects to the device, then sends On or Off to the OnOff cluster on the given endpoint.
     * Connection and command errors both go to callback.onError, while success goes to onSuccess.
     */
    public static void turnOnOff(Context context, boolean power, long deviceId, int endpointId,
            MatterPowerTurnCallback callback) {
        getConnectedDevicePointer(context, deviceId, new ConnectedDeviceCallback() {
            @Override
            public void onConnectionFailure(String msg) {
                MatterLog.d(TAG, "[turnOnOff] onConnectionFailure, msg = " + msg);
                callback.onError("onConnectionFailure");
            }

            @Override
            public void onDeviceConnected(long devicePointer) {
                ChipClusters.DefaultClusterCallback defaultClusterCallback = new ChipClusters.DefaultClusterCallback() {
                    @Override
                    public void onSuccess() {
                        MatterLog.d(TAG, "[turnOnOff] onSuccess");
                        callback.onSuccess();
                    }

                    @Override
                    public void onError(Exception error) {
                        MatterLog.d(TAG, "[turnOnOff] onError, e = ", error);
                        callback.onError(error.getMessage());
                    }
                };
                ChipClusters.OnOffCluster onOffCluster = new ChipClusters.OnOffCluster(devicePointer, endpointId);
                // One shared callback reports the result of whichever command is sent.
                if (power) {
                    onOffCluster.on(defaultClusterCallback);
                } else {
                    onOffCluster.off(defaultClusterCallback);
                }
            }
        });
    }

    /**
     * Asks the device to remove this controller's fabric. Unlike the other helpers, this calls the
     * controller directly on the calling thread. It has no callback, so every outcome is only
     * logged.
     */
    public static void disconnectDevice(Context context, long nodeId) {
        ChipDeviceController chipDeviceController = getDeviceController(context);
        if (chipDeviceController != null) {

            chipDeviceController.getConnectedDevicePointer(nodeId,
                    new GetConnectedDeviceCallbackJni.GetConnectedDeviceCallback() {
                        @Override
                        public void onDeviceConnected(long devicePointer) {
                            MatterLog.d(TAG, "[onDeviceConnected] nodeId = " + nodeId
                                + ", devicePointer = " + devicePointer);

                            ChipClusters.OperationalCredentialsCluster cluster =
                                    new ChipClusters.OperationalCredentialsCluster(devicePointer, 0);
                            // The current fabric index is read first so that removeFabric targets
                            // the fabric this controller is connected through.
                            cluster.readCurrentFabricIndexAttribute(new ChipClusters.IntegerAttributeCallback() {
                                @Override
                                public void onSuccess(int fabricIndex) {
                                    cluster.removeFabric(
                                            new ChipClusters.OperationalCredentialsCluster.NOCResponseCallback() {
                                        @Override
                                        public void onSuccess(Integer statusCode, Optional<Integer> fabricIndex,
                                                Optional<String> debugText) {
                                            MatterLog.d(TAG, "[removeFabric] success nodeId = " + nodeId
                                                + ", devicePointer = " + devicePointer);
                                        }

                                        @Override
                                        public void onError(Exception ex) {
                                            // fabricIndex here is the int from the enclosing
                                            // onSuccess, not the Optional parameter of the NOC
                                            // response.
                                            MatterLog.w(TAG, fabricIndex + " [removeFabric] " + ex.getMessage());
                                        }
                                    }, fabricIndex);
                                }

                                @Override
                                public void onError(Exception ex) {
                                    MatterLog.i(TAG, "[readCurrentFabricIndexAttribute] " + ex.getMessage());
                                }
                            });
                        }

                        @Override
                        public void onConnectionFailure(long devicePointer, Exception error) {
                            // A failure is only logged and not retried, so an offline device keeps
                            // this controller's fabric.
                            MatterLog.i(TAG, "[disconnectDevice] failure to connect,maybe is offline "
                                + error.getMessage());
                        }
                    });
        } else {
            MatterLog.w(TAG, "[disconnectDevice] deviceController is null");
        }
    }

    /**
     * How getConnectedDevicePointer reports its result: a native device pointer on success, or a
     * failure message, which may be null.
     */
    public interface ConnectedDeviceCallback {

        void onDeviceConnected(long devicePointer);

        void onConnectionFailure(String msg);
    }

    /**
     * Reports whether certificates are ready, or why they are unavailable.
     */
    public interface CertPreparedCallback {

        void onPrepared();

        void onUnavailable(String msg);
    }
}
