/*
 * Sends refresh-rate requests from this process to the system service registered as "rms", using
 * raw Binder transactions. A caller gets a handle from acquire and later passes that handle to
 * release. acquire uses the newer V2 transaction when the service supports it; otherwise it packs
 * the same request into the legacy integer layout. Handles come from a process-wide counter and
 * are sent with this process id. The nested RmsManager caches the service binder and writes the
 * parcels. Acquire and release are one-way, while scene creation, the rate query and the V2 probe
 * wait for a reply.
 */
package com.torviria.core.utils;

import android.os.IBinder;
import android.os.Parcel;
import android.os.ServiceManager;
import android.os.SystemProperties;

/**
 * RMS refresh rate manager api
 */
public class RefreshRateRequester {
    /**
     * Scene names with their base priorities, highest first: engineer mode 110000, fix rate
     * 105000, animation 100000, power 90000, app request 80000.
     */
    public static final String FIX_RATE_SCENE = "FixRate";
    // use for fix rate, like screen recorder
    public static final int FIX_RATE_PRIORITY = 105000;

    public static final String ANIMATION_SCENE = "Animation";
    public static final int ANIMATION_PRIORITY = 100000;

    public static final String ENGINEER_MODE_SCENE = "EngineerMode";
    public static final int ENGINEER_MODE_PRIORITY = 110000;

    public static final String POWER_SCENE = "Power";
    public static final int POWER_PRIORITY = 90000;

    public static final String APP_REQUEST_SCENE = "AppRequest";
    public static final int APP_REQUEST_PRIORITY = 80000;

    /** Default priority for app request. */
    public static final int PRIORITY_APP_REQUEST_DEFAULT = 0;
    /** Priority for app set framerate. */
    public static final int PRIORITY_APP_REQUEST_FOR_APP_SET_FRAMERATE = 20;
    /** Priority for sdk request. */
    public static final int PRIORITY_APP_REQUEST_FOR_GAME_SDK = 40;
    /** Priority for video request. */
    public static final int PRIORITY_APP_REQUEST_FOR_VIDEO_PLAY = 30;
    /** Priority for video calling request. */
    public static final int PRIORITY_APP_REQUEST_FOR_VIDEO_CALL = 50;
    /** Priority for benchmark request. */
    public static final int PRIORITY_APP_REQUEST_FOR_BENCH_MARK = 5;
    /** Priority for Window#setPreferredRefreshRate request. */
    public static final int PRIORITY_APP_REQUEST_FOR_WINDOW_PREFERRED = 10;

    /** Priority for screen recorder fix rate request. */
    public static final int PRIORITY_FIX_RATE_FOR_SCREEN_RECORDER = 0;

    /** Priority for thermal request. */
    public static final int PRIORITY_POWER_FOR_THERMAL = 50;

    /**
     * Symmetric fps bounds: ±500 for settings and ±1000 for the display.
     */
    public static final int SETTING_MAX_FPS = 500;
    public static final int SETTING_MIN_FPS = -500;
    public static final int DISPLAY_MAX_FPS = 1000;
    public static final int DISPLAY_MIN_FPS = -1000;

    /** Common states */
    public static final int STATE_NONE = 0;
    /**
     * Non-zero states are distinct single bits (1, 8 and 1024), so they can be OR-ed together;
     * STATE_NONE is zero.
     */
    public static final int STATE_FGACTIVITY = 1;
    public static final int STATE_VISIBLE = 8;
    public static final int STATE_FOCUS = 1024;

    // flags for acquire
    public static final int FLAG_USE_OWN_CONFIG_BITS = 1;
    /**
     * A V2 service receives the acquire flags unchanged. On a legacy service only
     * USE_OWN_CONFIG_BITS, USE_PRIVATE_FPS, USE_VSYNC_DFPS and IGNORE_BRIGHTNESS are translated,
     * and the rest are dropped.
     */
    public static final int FLAG_USE_PRIVATE_FPS = 1 << 1;
    public static final int FLAG_USE_VSYNC_DFPS = 1 << 2;
    @Deprecated
    public static final int FLAG_USE_APP_DFPS = 1 << 5;
    public static final int FLAG_RELEASE_IN_UNFOREGROUND = 1 << 16;

    /**
     * The bit positions are not listed in order, but bits 0 through 17 are all assigned, so a new
     * flag needs bit 18 or above to stay distinct.
     */
    public static final int FLAG_IGNORE_BRIGHTNESS = 1 << 3;
    public static final int FLAG_IGNORE_CLIENT_DEATH = 1 << 4;
    public static final int FLAG_SKIP_SET_CONFIG = 1 << 6;

    public static final int FLAG_FP_SET_APP_FPS = 1 << 7;
    public static final int FLAG_FP_SET_LIMIT_FPS = 1 << 8;
    public static final int FLAG_FP_SET_FLAGS = 1 << 9;
    public static final int FLAG_CP_SET_FLAGS = 1 << 11;

    public static final int FLAG_ADJUST_FPS_BY_CONDITION = 1 << 14;
    public static final int FLAG_RESPECT_APP_REQUEST = 1 << 13;
    public static final int FLAG_VALID_IN_FREEFORM = 1 << 12;
    public static final int FLAG_IGNORE_FOCUS_STATE_IN_MAIN_SCREEN = 1 << 10;
    public static final int FLAG_ENABLE_INPUT_TOUCH = 1 << 15;
    public static final int FLAG_APP_SET_VIVO_VSYNC_RATE = 1 << 17;

    // legacy extra flags, bits 0~7
    @Deprecated public static final int EXTRA_FLAG_MASK = 0xff;
    /**
     * Legacy extra word as built by acquire: bits 0-7 hold these flags, bits 8-15 the limit fps
     * when CONFIG_BITS is set, and bits 16-31 the requested dfps when REQ_DFPS is set.
     */
    @Deprecated public static final int EXTRA_FLAG_USE_PRIVATE_FPS = 0x01;
    @Deprecated public static final int EXTRA_FLAG_REQ_DFPS = 0x02;
    @Deprecated public static final int EXTRA_FLAG_CONFIG_BITS = 0x04;
    @Deprecated public static final int EXTRA_FLAG_REJECT_OTHER_BITS = 0x08;
    @Deprecated public static final int EXTRA_FLAG_IGNORE_BRIGHTNESS = 0x10;
    // extra config bits bit8~bit15, this used if EXTRA_FLAG_CONFIG_BITS is set
    @Deprecated public static final int EXTRA_CONFIG_BITS_SHIFT = 8;
    // extra dfps bits bit16~bit31, this used if EXTRA_FLAG_REQ_DFPS is set
    @Deprecated public static final int EXTRA_DFPS_SHIFT = 16;

    // frame pacing flags
    public static final int FP_FLAGS_ENABLED = 0x01;
    /**
     * Frame pacing flags go in the low 16 bits of the value built by buildFramePacingFlagsArg;
     * each is a single bit from 0x01 to 0x200.
     */
    public static final int FP_FLAGS_OPT_BUFFER_JAM = 0x02;
    public static final int FP_FLAGS_OPT_SETTINGS_LIMIT = 0x04;
    public static final int FP_FLAGS_ONLY_SURFACE_VIEW = 0x08;
    public static final int FP_FLAGS_ONLY_FOR_FEATURE = 0x10;
    public static final int FP_FLAGS_LIMIT_DEQUEUE_BUFFER = 0x20;
    public static final int FP_FLAGS_SMOOTH_FIRST = 0x40;
    public static final int FP_FLAGS_USE_APP_VSYNC = 0x80;
    public static final int FP_FLAGS_QUAD_BUFFER = 0x200;

    public static final int FP_FLAGS_DEBUG = 0x100;

    /**
     * Fps arg layout: app fps in bits 0-7, limit fps from bit 8 up.
     */
    public static final int FP_ARG1_APP_FPS_MASK = 0xff;
    public static final int FP_ARG1_LIMIT_FPS_SHIFT = 8;

    /**
     * Flags arg layout: flags in bits 0-15, their mask in bits 16-31.
     */
    public static final int FP_ARG2_FLAGS_MASK = 0xffff;
    public static final int FP_ARG2_MASK_SHIFT = 16;

    public static final int MAX_ADJUSTER_PRIORITY = 100;
    public static final int MIN_ADJUSTER_PRIORITY = -100;

    /**
     * Read once at class load and sent with each acquire and release, so the service can pair a
     * release with its acquire.
     */
    private static final int MY_PID = android.os.Process.myPid();
    /**
     * Guards sNextHandle so that concurrent acquires get distinct handles.
     */
    private static final Object HANDLE_LOCK = new Object();
    /**
     * Starts at 0, so the first handle issued is 1 and handles are positive.
     */
    private static long sNextHandle = 0;
    /**
     * Read once at class load. It is 0 when the property is unset, which leaves
     * FRAME_PACING_SUPPORTED false.
     */
    public static final int VERSION = SystemProperties.getInt("debug.rms.refresh_rate_adjuster_version", 0);
    /** The whole [Optimizing frame pacing] feature status. */
    public static final boolean FRAME_PACING_SUPPORTED = VERSION >= 220903;
    /**
     * True unless either property is explicitly false, since both default to true. acquire and
     * release do not read it.
     */
    private static final boolean sSupported = SystemProperties.getBoolean("persist.sys.vivo.refresh_rate_adjuster", true) &&
                                              SystemProperties.getBoolean("persist.sys.vivo.refresh_rate_manager", true);
    /** -1 unknown, 0 not, 1 yes. */
    private static int sIsV2 = -1;

    /**
     * Returns the handle sent to the service, or -1 when the service is missing or the transaction
     * throws. Because the call is one-way, a returned handle means the request was sent, not that
     * it was accepted. The first call also triggers the V2 probe.
     */
    public static long acquire(String owner, String scene, int minFps, int maxFps, int dfps,
                               int fpController, int limitFps, int appFps,
                               int condition, int hint, int priority,
                               int flags, int arg1, int arg2) {
        if (isV2Supported()) {
            return RmsManager.acquireRefreshRateV2(nextHandle(), owner, scene,
                    minFps, maxFps, dfps, fpController, limitFps, appFps, condition, hint,
                    MY_PID, priority, flags, arg1, arg2);
        } else {
            // legacy service: translate the request into the old extra flags
            fpController = fpController & 0xff;
            // Masks the inputs to the widths the legacy word holds: controller and limit fps to 8
            // bits, app fps to 16. minFps, maxFps, arg1 and arg2 are not sent on this path.
            limitFps = limitFps & 0xff;
            appFps = appFps & 0xffff;
            // FLAG_USE_VSYNC_DFPS travels as the separate override argument, not inside the extra
            // word.
            final boolean override = (flags & FLAG_USE_VSYNC_DFPS) != 0;
            int extraFlags = (flags & FLAG_USE_PRIVATE_FPS) != 0 ? EXTRA_FLAG_USE_PRIVATE_FPS : 0;
            if ((flags & FLAG_USE_OWN_CONFIG_BITS) != 0) extraFlags |= EXTRA_FLAG_REJECT_OTHER_BITS;
            if ((flags & FLAG_IGNORE_BRIGHTNESS) != 0) extraFlags |= EXTRA_FLAG_IGNORE_BRIGHTNESS;
            // Example: flags = FLAG_USE_PRIVATE_FPS and limitFps 30 give 0x01 first, then (30 <<
            // 8) | 0x01 | 0x04 = 0x1E05.
            if (limitFps > 0) {
                extraFlags = (limitFps << EXTRA_CONFIG_BITS_SHIFT) | extraFlags | EXTRA_FLAG_CONFIG_BITS;
            }
            // The controller value is sent as the requested dfps only when it is below dfps; an
            // equal or larger value gives 0 and no REQ_DFPS bit. Continuing the example with
            // fpController 60 and dfps 90: (60 << 16) | 0x1E05 | 0x02 = 0x3C1E07.
            final int reqDfps = fpController < dfps ? fpController : 0;
            if (reqDfps > 0) {
                extraFlags = (reqDfps << EXTRA_DFPS_SHIFT) | extraFlags | EXTRA_FLAG_REQ_DFPS;
            }
            return RmsManager.acquireRefreshRate(nextHandle(), owner, scene, dfps, condition, hint,
                    MY_PID, priority, appFps, override, extraFlags);
        }
    }

    /**
     * Non-positive handles are treated as already released and are not sent to the service; this
     * includes the -1 that acquire returns on failure.
     */
    public static boolean release(long handle) {
        if (handle <= 0) return true;
        return RmsManager.releaseRefreshRate(MY_PID, handle);
    }

    /**
     * Blocking call. Returns true only when the service replies 1, and false on a missing service,
     * an unhandled code or a remote exception.
     */
    public static boolean createScene(String scene, int priority, boolean force) {
        return RmsManager.createRefreshRateScene(scene, priority, force);
    }

    /**
     * Returns the service's active rate, or 0.0f when it cannot be read.
     */
    public static final float getRefreshRate() {
        return RmsManager.getRefreshRate();
    }

    /**
     * The probe runs on the first call, and its 0/1 result is kept for the life of the process.
     * That includes a false result from a service that was not yet registered.
     */
    public static boolean isV2Supported() {
        if (sIsV2 == -1) {
            sIsV2 = RmsManager.isV2Supported() ? 1 : 0;
        }
        return sIsV2 == 1;
    }

    public static boolean isFeatureSupported() {
        return sSupported;
    }

    private static long nextHandle() {
        synchronized (HANDLE_LOCK) {
            return ++sNextHandle;
        }
    }

    /**
     * Builds flags of framePacing arg: flags in the low 16 bits, mask in the high bits.
     *
     * @param flags frame pacing flags
     * @param mask  mask of the flags to apply
     */
    public static int buildFramePacingFlagsArg(int flags, int mask) {
        // Example: flags FP_FLAGS_ENABLED | FP_FLAGS_OPT_BUFFER_JAM (0x03) with mask 0x03 give
        // 0x00030003. The mask is not truncated, so mask bits above 15 are shifted out of the int.
        return (flags & FP_ARG2_FLAGS_MASK) | (mask << FP_ARG2_MASK_SHIFT);
    }

    /**
     * Example: dfps 60 and limitFps 30 give 60 | (30 << 8) = 0x1E3C. Only the low 8 bits of dfps
     * are kept, so values above 255 wrap; limitFps is not masked.
     */
    public static int buildFramePacingFpsArg(int dfps, int limitFps) {
        // set arg1
        return (dfps & FP_ARG1_APP_FPS_MASK)
                | (limitFps << FP_ARG1_LIMIT_FPS_SHIFT);
    }

    /**
     * RMS API
     */
    private static class RmsManager {
        private static final String TAG = "RmsManager";
        private static final String SERVICE_NAME = "rms";
        /**
         * Transaction codes the service dispatches on. The V2 code is also used for the support
         * probe.
         */
        private static final int ACQUIRE_REFRESH_RATE = 23;
        private static final int RELEASE_REFRESH_RATE = 24;
        private static final int CREATE_REFRESH_RATE_SCENE = 25;
        private static final int GET_ACTIVE_REFRESH_RATE = 26;
        private static final int ACQUIRE_REFRESH_RATE_V2 = 31;

        private static IBinder gRMS;
        /**
         * Caches the first non-null binder. checkService does not wait, so while the service is
         * absent this returns null and the lookup is repeated on the next call.
         */
        private static IBinder getDefault() {
            if (gRMS != null) {
                return gRMS;
            }
            synchronized (RmsManager.class) {
                if (gRMS == null) {
                    gRMS = ServiceManager.checkService(SERVICE_NAME);
                }
            }
            return gRMS;
        }

        public static long acquireRefreshRate(long handle, String owner, String scene,
                                int dfps, int condition, int hint, int pid,
                                int priority, int appFps, boolean override, int extraFlags) {
            // The write order below is the legacy wire format the service reads field by field, so
            // reordering or inserting fields changes what the service decodes.
            if (getDefault() == null) return -1;
            Parcel data = Parcel.obtain();
            try {
                data.writeLong(handle);
                data.writeString(owner);
                data.writeString(scene);
                data.writeInt(dfps);
                data.writeInt(condition);
                data.writeInt(hint);
                data.writeInt(pid);
                data.writeInt(priority);
                data.writeInt(appFps);
                data.writeInt(override ? 1 : 0);
                data.writeInt(extraFlags);
                // One-way with no reply parcel, so failures on the service side are not reported
                // back; only local exceptions reach the catch.
                getDefault().transact(ACQUIRE_REFRESH_RATE, data, null, IBinder.FLAG_ONEWAY);
            } catch (Exception e) {
                VLogUtils.e(TAG, "acquireRefreshRate failed: " + e);
                return -1;
            } finally {
                // The parcel is recycled on every path, including the early -1 return from the
                // catch.
                data.recycle();
            }
            return handle;
        }

        public static long acquireRefreshRateV2(long handle, String owner, String scene,
                                        int minFps, int maxFps, int dfps, int controller, int limitFps,
                                        int appFps, int condition, int hint,
                                        int pid, int priority, int flags, int arg1, int arg2) {
            if (getDefault() == null) return -1;
            Parcel data = Parcel.obtain();
            try {
                // V2 wire order: pid comes after hint, and the two frame pacing args come last.
                data.writeLong(handle);
                data.writeString(owner);
                data.writeString(scene);
                data.writeInt(minFps);
                data.writeInt(maxFps);
                data.writeInt(dfps);
                data.writeInt(controller);
                data.writeInt(limitFps);
                data.writeInt(appFps);
                data.writeInt(condition);
                data.writeInt(hint);
                data.writeInt(pid);
                data.writeInt(priority);
                data.writeInt(flags);
                data.writeInt(arg1);
                data.writeInt(arg2);
                getDefault().transact(ACQUIRE_REFRESH_RATE_V2, data, null,
                        IBinder.FLAG_ONEWAY);
            } catch (Exception e) {
                VLogUtils.e(TAG, "acquireRefreshRateV2 failed: " + e);
                return -1;
            } finally {
                data.recycle();
            }
            return handle;
        }

        /**
         * Identifies the request by pid then handle. The call is one-way, so true means only that
         * the transaction was sent.
         */
        public static boolean releaseRefreshRate(int pid, long handle) {
            if (getDefault() == null) return false;
            Parcel data = Parcel.obtain();
            try {
                data.writeInt(pid);
                data.writeLong(handle);
                getDefault().transact(RELEASE_REFRESH_RATE, data, null, IBinder.FLAG_ONEWAY);
            } catch (Exception e) {
                VLogUtils.e(TAG, "releaseRefreshRate failed: " + e);
                return false;
            } finally {
                data.recycle();
            }
            return true;
        }

        public static boolean createRefreshRateScene(String scene, int priority, boolean isTop) {
            if (getDefault() == null) return false;
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeString(scene);
                data.writeInt(priority);
                data.writeInt(isTop ? 1 : 0);
                // transact returns false when the code is not handled, which falls through to the
                // final false. readException rethrows a remote exception, and the catch turns that
                // into false.
                if (getDefault().transact(CREATE_REFRESH_RATE_SCENE, data, reply, 0)) {
                    reply.readException();
                    return reply.readInt() == 1;
                }
            } catch (Exception e) {
                VLogUtils.e(TAG, "createRefreshRateScene failed: " + e);
                return false;
            } finally {
                data.recycle();
                reply.recycle();
            }
            return false;
        }

        public static float getRefreshRate() {
            if (getDefault() == null) return 0.0f;
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            // res stays 0.0f when transact returns false.
            float res = 0.0f;
            try {
                if (getDefault().transact(GET_ACTIVE_REFRESH_RATE, data, reply, 0)) {
                    reply.readException();
                    res = reply.readFloat();
                }
            } catch (Exception e) {
                VLogUtils.e(TAG, "createRefreshRateScene failed: " + e);
                return 0.0f;
            } finally {
                data.recycle();
                reply.recycle();
            }
            return res;
        }

        public static boolean isV2Supported() {
            if (getDefault() == null) return false;
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                // probes the V2 transaction code with an empty request
                if (getDefault().transact(ACQUIRE_REFRESH_RATE_V2, data, reply, 0)) {
                    // The empty request is sent synchronously. A true return from transact counts
                    // as V2 support, while false or any exception selects the legacy path.
                    return true;
                }
            } catch (Exception e) {
                VLogUtils.e(TAG, "createRefreshRateScene failed: " + e);
                return false;
            } finally {
                data.recycle();
                reply.recycle();
            }
            return false;
        }
    }
}
