/*
 * Holds the result of one update check: version, download URL, full-package and patch sizes and
 * hashes, and flags that steer dialogs and toasts. When patchProperties is non-null the update is
 * treated as a patch, so getSize, getRealSize and getFileName switch from the full APK to the
 * patch. setCanJumpToAppStore reads durl, appstoreUpdate and patchProperties, so those must be
 * filled in first; isJumpToStore and getThParam return what its last call left. Both toString
 * methods use the static separator tag, which the String constructor overwrites for every
 * instance.
 */
package com.vivo.upgradelibrary.upmode.appdialog;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.network.NetRequestParams;
import com.vivo.upgradelibrary.network.UrlCombiner;
import com.vivo.vhome.utils.OsUtils2;
import com.vivo.upgradelibrary.utils.FileHelperUtils;
import com.vivo.upgradelibrary.utils.PackageUtils2;
import com.vivo.upgradelibrary.system.rom.VersionUtil;

import java.util.Map;

import org.json.JSONObject;

public class AppUpdateInfo {

  /**
   * Static, so one value is shared by all AppUpdateInfo and PatchProperties instances.
   */
  private static String tag = ", ";
  public boolean haveToasted;
  /**
   * Written only by setCanJumpToAppStore.
   */
  private boolean isJumpToStore;
  /**
   * JSON text holding self_update_apk_id. It stays null until setCanJumpToAppStore finds an apkId
   * in durl.
   */
  private String th_param;
  public boolean isInstallOptimal;
  public boolean isSlient;
  public boolean userMode;
  public int appstoreUpdate;
  public boolean willShowDialog;
  public String description;
  public String durl;
  public String filename;
  public boolean needUpdate;
  public String md5;
  public String patch;
  public String patchMd5;
  public int patchSize;
  public int patchVersion;
  /**
   * A non-null value marks the update as a patch and changes size, file name and store-jump
   * decisions.
   */
  public PatchProperties patchProperties;
  public int size;
  public String vername;
  public int level;
  public int originalLevel;
  public int modeFlag;
  public String msg;
  public int stat;
  public int vercode;

  /**
   * The -1 defaults mean unknown. getApdaptSize turns a -1 size into "size_error".
   */
  public AppUpdateInfo() {
    this.stat = -1;
    this.msg = null;
    this.filename = null;
    this.vercode = 0;
    this.vername = null;
    this.durl = null;
    this.patch = null;
    this.patchProperties = null;
    this.size = -1;
    this.md5 = null;
    this.patchSize = -1;
    this.patchMd5 = null;
    this.level = -1;
    this.originalLevel = -1;
    this.description = null;
    this.patchVersion = -1;
    this.patchProperties = null;
    this.needUpdate = false;
    this.willShowDialog = false;
    this.haveToasted = false;
    this.userMode = false;
    this.modeFlag = 0;
    this.isSlient = false;
  }

  /**
   * Takes the same defaults as the no-argument constructor, then overrides only stat.
   */
  public AppUpdateInfo(int statCode) {
    this.stat = -1;
    this.msg = null;
    this.filename = null;
    this.vercode = 0;
    this.vername = null;
    this.durl = null;
    this.patch = null;
    this.patchProperties = null;
    this.size = -1;
    this.md5 = null;
    this.patchSize = -1;
    this.patchMd5 = null;
    this.level = -1;
    this.originalLevel = -1;
    this.description = null;
    this.patchVersion = -1;
    this.patchProperties = null;
    this.needUpdate = false;
    this.willShowDialog = false;
    this.haveToasted = false;
    this.userMode = false;
    this.modeFlag = 0;
    this.isSlient = false;
    // Assigned after the defaults so it replaces the -1.
    this.stat = statCode;
  }

  // Sets the separator used by toString()
  public AppUpdateInfo(String separator) {
    this.stat = -1;
    this.msg = null;
    this.filename = null;
    this.vercode = 0;
    this.vername = null;
    this.durl = null;
    this.patch = null;
    this.patchProperties = null;
    this.size = -1;
    this.md5 = null;
    this.patchSize = -1;
    this.patchMd5 = null;
    this.level = -1;
    this.originalLevel = -1;
    this.description = null;
    this.patchVersion = -1;
    this.patchProperties = null;
    this.needUpdate = false;
    this.willShowDialog = false;
    this.haveToasted = false;
    this.userMode = false;
    this.modeFlag = 0;
    this.isSlient = false;
    // Writes the static field, so it changes the separator for every instance's toString, not just
    // this one.
    tag = separator;
  }

  /**
   * Formats the patch size when a patch exists, otherwise the full package size.
   */
  public String getSize() {
    if (this.patchProperties != null) {
      return getApdaptSize(this.patchProperties.patchSize);
    }
    return getApdaptSize(this.size);
  }

  /**
   * Returns raw bytes. The int size widens to long, so -1 stays -1 when unknown.
   */
  public long getRealSize() {
    if (this.patchProperties != null) {
      return this.patchProperties.patchSize;
    }
    return this.size;
  }

  /**
   * Always formats the full package size, even when a patch exists. Both labels are looked up by
   * resource name, giving "<version label>: vername    <size label>: 12.3M".
   */
  public String getVersionSizeInfo(Context context) {
    String versionLabel = context.getString(VivoUpgradeActivityDialog.getResourceId(context, "string", "vivo_upgrade_update_dialog_version_text"));
    String versionNum = versionLabel + ": " + this.vername + "    ";
    String sizeLabel = versionNum + context.getString(VivoUpgradeActivityDialog.getResourceId(context, "string", "vivo_upgrade_update_dialog_version_size"));
    String sizeValue = sizeLabel + ": " + getApdaptSize(this.size);
    return sizeValue;
  }

  /**
   * The byte threshold is 1024; the K, M and G thresholds follow the divisor, which may be 1000.
   * For example, 1,000,000 becomes "1.0M" with 1000 and "976.6K" with 1024. Zero or a
   * negative size gives "size_error". String.format uses the default locale, so the decimal
   * separator can vary.
   */
  private String getApdaptSize(long size) {
    String formattedSize;
    float scale = getKbSize();

    if (size <= 0L) {
      formattedSize = "size_error";
    } else if (size < 1024L) {
      formattedSize = String.format("%dB", size);
    } else {
      // With divisor 1000, sizes from 1000 to 1023 still print as bytes ("1000B"), and 1024 prints
      // as "1.0K".
      if (size < scale * scale) {
        formattedSize = String.format("%.1fK", size / scale);
      } else {
        if (size < scale * scale * scale) {
          formattedSize = String.format("%.1fM", size / (scale * scale));
        } else {
          // Uses two decimals, for example 2,500,000,000 with divisor 1000 gives "2.50G".
          formattedSize = String.format("%.2fG", size / (scale * scale * scale));
        }
      }
    }
    return formattedSize;
  }

  /**
   * Picks 1000 when VersionUtil.isVersion45OrAbove is true and 1024 otherwise. getApdaptSize uses
   * this value for its K, M and G steps.
   */
  private float getKbSize() {
    float divisor;
    if (VersionUtil.isVersion45OrAbove()) {
      divisor = 1000.0F;
    } else {
      divisor = 1024.0F;
    }
    return divisor;
  }

  /**
   * Concatenates sDownloadPath, the package name and the extension with nothing between them. Any
   * directory separator must therefore come from sDownloadPath itself.
   */
  public String getFileName(Context context) {
    StringBuilder builder = new StringBuilder(60);
    builder.append(UpgradeModleBuilder.sDownloadPath);
    builder.append(PackageUtils2.getPackageName(context));
    if (this.patchProperties == null) {
      builder.append(".apk");
    } else {
      builder.append(".patch");
    }
    String filePath = builder.toString();
    return filePath;
  }

  /**
   * Returns true if the APK exists. The patch file is checked only when the APK is missing and
   * patchProperties is non-null.
   */
  public boolean checkFileExists(Context context) {
    String apkPath;

    StringBuilder filePath = new StringBuilder(60);
    filePath.append(UpgradeModleBuilder.sDownloadPath);
    filePath.append(PackageUtils2.getPackageName(context));
    filePath.append(".apk");
    apkPath = filePath.toString();
    boolean passed = FileHelperUtils.isLocalFileExists(apkPath);

    if (passed || this.patchProperties == null) {
      return passed;
    }

    // Derives the patch path by swapping the .apk extension.
    String patchFilePath = apkPath.replace(".apk", ".patch");
    passed = FileHelperUtils.isLocalFileExists(patchFilePath);
    return passed;
  }

  /**
   * Appends the DownloadApk request parameters to durl via UrlCombiner.
   */
  public String getCombinedDownloadGetMothodUrl(Context context) {
    Map params = NetRequestParams.getRequestParams(NetRequestParams.RequestType.DownloadApk, context);
    UrlCombiner combiner = new UrlCombiner(this.durl, params);

    String url = combiner.buildUrl();
    return url;
  }

  public final boolean isJumpToStore() {
    return this.isJumpToStore;
  }

  public final String getThParam() {
    return this.th_param;
  }

  public void setCanJumpToAppStore(Context context) {
    // All four conditions must hold: appstoreUpdate equals 1, no patch, a device that OsUtils2
    // reports as vivo, and an installed store version code of at least 3100.
    boolean enable = 1 == this.appstoreUpdate && this.patchProperties == null && OsUtils2.isVivoDevice() && 3100 <= PackageUtils2.getVersionCode(context, "com.evmerel.appstore");
    this.isJumpToStore = enable;

    if (this.isJumpToStore) {
      try {
        // A malformed durl or a JSON error is swallowed here, which leaves th_param unchanged.
        String queryParameter = Uri.parse(this.durl).getQueryParameter("apkId");
        if (!TextUtils.isEmpty(queryParameter)) {
          JSONObject json = new JSONObject();
          json.put("self_update_apk_id", queryParameter);
          this.th_param = json.toString();
        }
      } catch (Exception ignored) {
      }

      // A store jump without th_param is cancelled. th_param isn't cleared first, so a value from
      // an earlier call still counts.
      if (TextUtils.isEmpty(this.th_param)) {
        this.isJumpToStore = false;
      }
    }
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder(200);
    // Lists only some of the fields, and every entry, including the last, is followed by tag
    // before "]".
    builder.append("[").append("stat:").append(this.stat).append(tag).append("msg:").append(this.msg).append(tag).append("filename:").append(this.filename).append(tag).append("vercode:").append(this.vercode).append(tag).append("vername:").append(this.vername).append(tag).append("durl:").append(this.durl).append(tag).append("patch:").append(this.patch).append(tag).append("patchProperties:").append(this.patchProperties).append(tag).append("size:").append(this.size).append(tag).append("md5:").append(this.md5).append(tag).append("patchSize:").append(this.patchSize).append(tag).append("patchMd5:").append(this.patchMd5).append(tag).append("level:").append(this.level).append(tag).append("description:").append(this.description).append(tag).append("isSlient:").append(this.isSlient).append(tag);
    return builder.append("]").toString();
  }



  /**
   * Describes a patch: the version codes it moves between, its size and two hash values. getSize
   * and getRealSize read its patchSize.
   */
  public static final class PatchProperties {
    public int newVersionCode;
    public int oldVersionCode;

    public long oldMd5Hash;
    public long patchMd5Hash;
    public long patchSize;

    public PatchProperties() {
    }

    @Override
    public final String toString() {
      StringBuilder builder = new StringBuilder(60);
      // Reuses the outer class's static tag, so the String constructor also changes this output.
      builder.append("[").append("newVersionCode:").append(this.newVersionCode).append(tag).append("oldVersionCode:").append(this.oldVersionCode).append(tag).append("patchSize:").append(this.patchSize).append(tag).append("patchMd5Hash:").append(this.patchMd5Hash).append(tag).append("oldMd5Hash:").append(this.oldMd5Hash).append(tag);
      return builder.append("]").toString();
    }
  }
}
