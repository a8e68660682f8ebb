package android.os;

/**
 * Stand-in for the phone maker's build-information add-on to the Android framework (android.os.FtBuild,
 * present only on its own ROM; no registry serves it). It answers as a phone without that ROM:
 * the product is the plain Android build, the ROM version 0 and the phone not an overseas model.
 */
public final class FtBuild {
    private FtBuild() {
    }

    public static String getProductName() {
        return Build.MODEL;
    }

    public static String getProductVersion() {
        return Build.VERSION.RELEASE;
    }

    public static float getRomVersion() {
        return 0f;
    }

    public static boolean isOverSeas() {
        return false;
    }
}
