/*
 * Builds, once at class initialization, a fixed lookup table that maps dotted feature names such
 * as "system.battery" to Feature objects. Each Feature is bound to a fully qualified class name
 * and to the methods registered on it. The static block creates each Feature and registers its
 * methods through addMethod, with a call mode and optional settings. It then calls validate and
 * stores the Feature under the same string it was constructed with. After the last entry, the
 * local HashMap is wrapped read-only and published in FEATURE_MAP, which getFeature and
 * getFeatureMap read without copying; the table never changes afterward.
 */
package com.vivo.hybrid.iot;

import android.Manifest;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.brivirel.bridge.Feature;
import org.brivirel.bridge.HybridFeature;

/**
 * Final with a private constructor, so it is used only through its two static getters. All state
 * lives in FEATURE_MAP, which the static block fills exactly once when the JVM initializes this
 * class, for example on the first call to either getter.
 */
public final class FeatureMap {
  /**
   * Read-only view over the HashMap built below, holding 45 entries keyed by feature name. The
   * backing map is a local of the static block, so no reference to it escapes, and the keys and
   * the Feature each key maps to cannot change once initialization ends. Java's
   * class-initialization rules make the fully built map visible to any thread that later calls the
   * getters. Because nothing writes afterward, concurrent lookups need no locking.
   */
  private static final Map<String, Feature> FEATURE_MAP;

  static {
    // Keys are matched by exact, case-sensitive string equality, and iteration follows hashing
    // rather than the order of the put calls below. Each put uses the same string that was passed
    // to that Feature's constructor. Putting a second Feature under a key already present would
    // silently replace the first, so a new block needs a key not used elsewhere.
    Map<String, Feature> map = new HashMap<>();
    // Every block follows the same order: construct the Feature with its public name and the fully
    // qualified name of its class, add each method, call validate, then put. The class name is a
    // plain string rather than a class literal, so renaming or moving that class is not caught
    // when this file compiles. Any exception thrown while building, for instance by a constructor
    // or by validate, aborts class initialization. The first caller then gets
    // ExceptionInInitializerError and later callers get NoClassDefFoundError.
    Feature feature_system_animation = new Feature("system.animation", "org.brivirel.component.feature.AnimationFeature");
    // addMethod takes ten arguments: the method name, a boolean that every call in this file
    // passes as false, a HybridFeature.Mode, then Type, Access, Normalize and Multiple values, a
    // name string, a String[] of Android permission names, and a second String[]. Most calls leave
    // the last seven null and fill only the slot a method needs, as the banner, bluetooth, media
    // and audio blocks below show.
    feature_system_animation.addMethod("enable", false, HybridFeature.Mode.SYNC, null, null, null, null, null, null, null);
    // In this feature, enable and the getters from getCurrentTime through getPending are SYNC. The
    // actions play, pause, finish, cancel, reverse and setStartTime, and the oncancel and onfinish
    // entries, are ASYNC. The mode belongs to each method entry, so changing it here does not
    // affect a same-named method in another feature, such as system.audio's play.
    feature_system_animation.addMethod("play", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_system_animation.addMethod("pause", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_system_animation.addMethod("finish", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_system_animation.addMethod("cancel", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_system_animation.addMethod("reverse", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_system_animation.addMethod("setStartTime", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_system_animation.addMethod("getCurrentTime", false, HybridFeature.Mode.SYNC, null, null, null, null, null, null, null);
    feature_system_animation.addMethod("getStartTime", false, HybridFeature.Mode.SYNC, null, null, null, null, null, null, null);
    feature_system_animation.addMethod("getPlayState", false, HybridFeature.Mode.SYNC, null, null, null, null, null, null, null);
    feature_system_animation.addMethod("getReady", false, HybridFeature.Mode.SYNC, null, null, null, null, null, null, null);
    feature_system_animation.addMethod("getFinished", false, HybridFeature.Mode.SYNC, null, null, null, null, null, null, null);
    feature_system_animation.addMethod("getPending", false, HybridFeature.Mode.SYNC, null, null, null, null, null, null, null);
    feature_system_animation.addMethod("oncancel", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_system_animation.addMethod("onfinish", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    // validate is called once per Feature, after its last addMethod and before the put, so every
    // Feature reachable through the map has gone through it during initialization.
    feature_system_animation.validate();
    map.put("system.animation", feature_system_animation);

    Feature feature_service_ad = new Feature("service.ad", "org.brivirel.features.ad.Ad");
    // The three create methods are SYNC, and their names line up with the service.ad.banner,
    // service.ad.interstitial and service.ad.native keys that follow. The map stores no link
    // between them, though: each of those is a separate entry found only by its own key.
    feature_service_ad.addMethod("createBannerAd", false, HybridFeature.Mode.SYNC, null, null, null, null, null, null, null);
    feature_service_ad.addMethod("createInterstitialAd", false, HybridFeature.Mode.SYNC, null, null, null, null, null, null, null);
    feature_service_ad.addMethod("createNativeAd", false, HybridFeature.Mode.SYNC, null, null, null, null, null, null, null);
    // getProvider is registered as SYNC in every feature here that declares it: service.ad,
    // system.alarm, service.push, service.account, service.stats and service.iot.
    feature_service_ad.addMethod("getProvider", false, HybridFeature.Mode.SYNC, null, null, null, null, null, null, null);
    feature_service_ad.validate();
    map.put("service.ad", feature_service_ad);

    // The ad subtype keys extend "service.ad", but getFeature does no prefix matching. Asking for
    // "service.ad" never returns the banner entry, so each subtype must be requested by its full
    // key.
    Feature feature_service_ad_banner = new Feature("service.ad.banner", "org.brivirel.features.ad.BannerAd");
    feature_service_ad_banner.addMethod("show", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_service_ad_banner.addMethod("hide", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_service_ad_banner.addMethod("destroy", false, HybridFeature.Mode.SYNC, null, null, null, null, null, null, null);
    // The on methods use Mode.CALLBACK and set the seventh argument to Multiple.MULTI. The banner
    // has four such events: Load, Close, Error and Resize. The interstitial block below has three,
    // leaving out Resize, and the native block has two, Load and Error.
    feature_service_ad_banner.addMethod("onLoad", false, HybridFeature.Mode.CALLBACK, null, null, null, HybridFeature.Multiple.MULTI, null, null, null);
    feature_service_ad_banner.addMethod("onClose", false, HybridFeature.Mode.CALLBACK, null, null, null, HybridFeature.Multiple.MULTI, null, null, null);
    feature_service_ad_banner.addMethod("onError", false, HybridFeature.Mode.CALLBACK, null, null, null, HybridFeature.Multiple.MULTI, null, null, null);
    feature_service_ad_banner.addMethod("onResize", false, HybridFeature.Mode.CALLBACK, null, null, null, HybridFeature.Multiple.MULTI, null, null, null);
    // Each off method mirrors its on method's suffix and also carries Multiple.MULTI, but is SYNC
    // rather than CALLBACK. For example, onResize is CALLBACK and offResize is SYNC, both MULTI,
    // so a pair differs only in mode.
    feature_service_ad_banner.addMethod("offLoad", false, HybridFeature.Mode.SYNC, null, null, null, HybridFeature.Multiple.MULTI, null, null, null);
    feature_service_ad_banner.addMethod("offClose", false, HybridFeature.Mode.SYNC, null, null, null, HybridFeature.Multiple.MULTI, null, null, null);
    feature_service_ad_banner.addMethod("offError", false, HybridFeature.Mode.SYNC, null, null, null, HybridFeature.Multiple.MULTI, null, null, null);
    feature_service_ad_banner.addMethod("offResize", false, HybridFeature.Mode.SYNC, null, null, null, HybridFeature.Multiple.MULTI, null, null, null);
    // Type.ATTRIBUTE with Access.READ here and Access.WRITE on the next line; both pass "style" as
    // the name string, which ties getter and setter to one attribute. The tenth argument lists
    // sub-names: the read side lists six and the write side only left, top, width and height. As a
    // result, realWidth and realHeight appear only on reads. These two lines are the only ones in
    // the file that fill the tenth argument.
    feature_service_ad_banner.addMethod("__getStyle", false, HybridFeature.Mode.SYNC, HybridFeature.Type.ATTRIBUTE, HybridFeature.Access.READ, null, null, "style", null, new String[] { "left", "top", "width", "height", "realWidth", "realHeight" });
    feature_service_ad_banner.addMethod("__setStyle", false, HybridFeature.Mode.SYNC, HybridFeature.Type.ATTRIBUTE, HybridFeature.Access.WRITE, null, null, "style", null, new String[] { "left", "top", "width", "height" });
    feature_service_ad_banner.validate();
    map.put("service.ad.banner", feature_service_ad_banner);

    Feature feature_service_ad_interstitial = new Feature("service.ad.interstitial", "org.brivirel.features.ad.InterstitialAd");
    // show is ASYNC for the banner and interstitial ads but SYNC under system.notification. A
    // method's mode must therefore be read from its own feature entry, not inferred from its name.
    feature_service_ad_interstitial.addMethod("show", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_service_ad_interstitial.addMethod("destroy", false, HybridFeature.Mode.SYNC, null, null, null, null, null, null, null);
    feature_service_ad_interstitial.addMethod("onLoad", false, HybridFeature.Mode.CALLBACK, null, null, null, HybridFeature.Multiple.MULTI, null, null, null);
    feature_service_ad_interstitial.addMethod("onClose", false, HybridFeature.Mode.CALLBACK, null, null, null, HybridFeature.Multiple.MULTI, null, null, null);
    feature_service_ad_interstitial.addMethod("onError", false, HybridFeature.Mode.CALLBACK, null, null, null, HybridFeature.Multiple.MULTI, null, null, null);
    feature_service_ad_interstitial.addMethod("offLoad", false, HybridFeature.Mode.SYNC, null, null, null, HybridFeature.Multiple.MULTI, null, null, null);
    feature_service_ad_interstitial.addMethod("offClose", false, HybridFeature.Mode.SYNC, null, null, null, HybridFeature.Multiple.MULTI, null, null, null);
    feature_service_ad_interstitial.addMethod("offError", false, HybridFeature.Mode.SYNC, null, null, null, HybridFeature.Multiple.MULTI, null, null, null);
    feature_service_ad_interstitial.validate();
    map.put("service.ad.interstitial", feature_service_ad_interstitial);

    Feature feature_service_ad_native = new Feature("service.ad.native", "org.brivirel.features.ad.NativeAd");
    // Native ads have no show method; load, the two report calls and destroy are all SYNC.
    feature_service_ad_native.addMethod("load", false, HybridFeature.Mode.SYNC, null, null, null, null, null, null, null);
    feature_service_ad_native.addMethod("reportAdShow", false, HybridFeature.Mode.SYNC, null, null, null, null, null, null, null);
    feature_service_ad_native.addMethod("reportAdClick", false, HybridFeature.Mode.SYNC, null, null, null, null, null, null, null);
    feature_service_ad_native.addMethod("destroy", false, HybridFeature.Mode.SYNC, null, null, null, null, null, null, null);
    feature_service_ad_native.addMethod("onLoad", false, HybridFeature.Mode.CALLBACK, null, null, null, HybridFeature.Multiple.MULTI, null, null, null);
    feature_service_ad_native.addMethod("onError", false, HybridFeature.Mode.CALLBACK, null, null, null, HybridFeature.Multiple.MULTI, null, null, null);
    feature_service_ad_native.addMethod("offLoad", false, HybridFeature.Mode.SYNC, null, null, null, HybridFeature.Multiple.MULTI, null, null, null);
    feature_service_ad_native.addMethod("offError", false, HybridFeature.Mode.SYNC, null, null, null, HybridFeature.Multiple.MULTI, null, null, null);
    feature_service_ad_native.validate();
    map.put("service.ad.native", feature_service_ad_native);

    Feature feature_system_alarm = new Feature("system.alarm", "org.brivirel.features.Alarm");
    // setAlarm is ASYNC and lists no permission.
    feature_system_alarm.addMethod("setAlarm", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_system_alarm.addMethod("getProvider", false, HybridFeature.Mode.SYNC, null, null, null, null, null, null, null);
    feature_system_alarm.validate();
    map.put("system.alarm", feature_system_alarm);

    // android.settings is the only key here outside the "system." and "service." prefixes;
    // getString is its single method, registered as ASYNC.
    Feature feature_android_settings = new Feature("android.settings", "org.brivirel.features.AndroidSettings");
    feature_android_settings.addMethod("getString", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_android_settings.validate();
    map.put("android.settings", feature_android_settings);

    Feature feature_system_barcode = new Feature("system.barcode", "org.brivirel.features.Barcode");
    // The ninth argument is a String[] of Android permission names taken from Manifest.permission;
    // here it holds CAMERA. Every non-null array in that slot in this file holds exactly one name.
    // Methods that need no permission pass null rather than an empty array.
    feature_system_barcode.addMethod("scan", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, new String[] { Manifest.permission.CAMERA }, null);
    feature_system_barcode.validate();
    map.put("system.barcode", feature_system_barcode);

    Feature feature_system_battery = new Feature("system.battery", "org.brivirel.features.Battery");
    feature_system_battery.addMethod("getStatus", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_system_battery.validate();
    map.put("system.battery", feature_system_battery);

    Feature feature_system_bluetooth = new Feature("system.bluetooth", "org.brivirel.features.bluetooth.Bluetooth");
    feature_system_bluetooth.addMethod("openAdapter", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_system_bluetooth.addMethod("closeAdapter", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    // Of the fourteen plain methods in this feature, only startDevicesDiscovery lists a
    // permission, ACCESS_FINE_LOCATION. Opening the adapter or creating a connection carries none
    // in this table.
    feature_system_bluetooth.addMethod("startDevicesDiscovery", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, null);
    feature_system_bluetooth.addMethod("stopDevicesDiscovery", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_system_bluetooth.addMethod("getDevices", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_system_bluetooth.addMethod("getAdapterState", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_system_bluetooth.addMethod("createBLEConnection", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_system_bluetooth.addMethod("closeBLEConnection", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_system_bluetooth.addMethod("readBLECharacteristicValue", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    // This is one of five entries whose sixth argument is Normalize.RAW. The others are
    // system.fetch's fetch, system.file's writeArrayBuffer, system.websocket's send and the
    // same-named write in system.bluetooth0. Every other entry passes null there.
    feature_system_bluetooth.addMethod("writeBLECharacteristicValue", false, HybridFeature.Mode.ASYNC, null, null, HybridFeature.Normalize.RAW, null, null, null, null);
    feature_system_bluetooth.addMethod("notifyBLECharacteristicValueChange", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_system_bluetooth.addMethod("getBLEDeviceServices", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_system_bluetooth.addMethod("getBLEDeviceCharacteristics", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_system_bluetooth.addMethod("getConnectedDevices", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    // The name starts with two underscores, the mode is CALLBACK, the fourth argument is
    // Type.EVENT, and the eighth argument is the same name without the underscores, so
    // "__ondevicefound" pairs with "ondevicefound". Every EVENT entry in this file, across
    // bluetooth, hostconnection, websocket, audio and wifi, follows that pattern.
    feature_system_bluetooth.addMethod("__ondevicefound", false, HybridFeature.Mode.CALLBACK, HybridFeature.Type.EVENT, null, null, null, "ondevicefound", null, null);
    feature_system_bluetooth.addMethod("__onblecharacteristicvaluechange", false, HybridFeature.Mode.CALLBACK, HybridFeature.Type.EVENT, null, null, null, "onblecharacteristicvaluechange", null, null);
    feature_system_bluetooth.addMethod("__onadapterstatechange", false, HybridFeature.Mode.CALLBACK, HybridFeature.Type.EVENT, null, null, null, "onadapterstatechange", null, null);
    feature_system_bluetooth.addMethod("__onbleconnectionstatechange", false, HybridFeature.Mode.CALLBACK, HybridFeature.Type.EVENT, null, null, null, "onbleconnectionstatechange", null, null);
    feature_system_bluetooth.validate();
    map.put("system.bluetooth", feature_system_bluetooth);

    Feature feature_system_brightness = new Feature("system.brightness", "org.brivirel.features.Brightness");
    // getValue, setValue, getMode and setMode are all ASYNC and list no permission.
    feature_system_brightness.addMethod("getValue", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_system_brightness.addMethod("setValue", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_system_brightness.addMethod("getMode", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_system_brightness.addMethod("setMode", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_system_brightness.validate();
    map.put("system.brightness", feature_system_brightness);

    Feature feature_system_calendar = new Feature("system.calendar", "org.brivirel.features.Calendar");
    // insert lists WRITE_CALENDAR; system.contact's pick below lists no permission at all.
    feature_system_calendar.addMethod("insert", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, new String[] { Manifest.permission.WRITE_CALENDAR }, null);
    feature_system_calendar.validate();
    map.put("system.calendar", feature_system_calendar);

    Feature feature_system_cipher = new Feature("system.cipher", "org.brivirel.features.CipherFeature");
    feature_system_cipher.addMethod("rsa", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_system_cipher.validate();
    map.put("system.cipher", feature_system_cipher);

    Feature feature_system_clipboard = new Feature("system.clipboard", "org.brivirel.features.Clipboard");
    // Both clipboard methods are ASYNC, including get, so reading the clipboard is not registered
    // as a SYNC call.
    feature_system_clipboard.addMethod("set", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_system_clipboard.addMethod("get", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_system_clipboard.validate();
    map.put("system.clipboard", feature_system_clipboard);

    Feature feature_system_contact = new Feature("system.contact", "org.brivirel.features.Contact");
    feature_system_contact.addMethod("pick", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_system_contact.validate();
    map.put("system.contact", feature_system_contact);

    // This entry and six others (shortcut, bluetooth0, iot, storage, vibrator and wifi) name
    // classes in an iot subpackage. system.bluetooth above names a class in a bluetooth subpackage
    // instead. The keys system.bluetooth and system.bluetooth0 are distinct and resolve to those
    // different classes.
    Feature feature_system_device = new Feature("system.device", "org.brivirel.features.iot.Device");
    feature_system_device.addMethod("getInfo", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_system_device.addMethod("getAdvertisingId", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_system_device.addMethod("getUserId", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_system_device.addMethod("getDeviceId", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_system_device.addMethod("getId", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    // getSerial is the only method in this feature that lists a permission, READ_PHONE_STATE;
    // getDeviceId, getUserId and getAdvertisingId pass null.
    feature_system_device.addMethod("getSerial", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, new String[] { Manifest.permission.READ_PHONE_STATE }, null);
    feature_system_device.addMethod("getCpuInfo", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_system_device.addMethod("getTotalStorage", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_system_device.addMethod("getAvailableStorage", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    // __getPlatform is a read-only attribute: there is no __setPlatform entry with Access.WRITE,
    // unlike most audio attributes, which come in pairs. It is SYNC, as every ATTRIBUTE entry in
    // this file is.
    feature_system_device.addMethod("__getPlatform", false, HybridFeature.Mode.SYNC, HybridFeature.Type.ATTRIBUTE, HybridFeature.Access.READ, null, null, "platform", null, null);
    feature_system_device.validate();
    map.put("system.device", feature_system_device);

    Feature feature_system_fetch = new Feature("system.fetch", "org.brivirel.features.Fetch");
    feature_system_fetch.addMethod("fetch", false, HybridFeature.Mode.ASYNC, null, null, HybridFeature.Normalize.RAW, null, null, null, null);
    feature_system_fetch.validate();
    map.put("system.fetch", feature_system_fetch);

    Feature feature_system_geolocation = new Feature("system.geolocation", "org.brivirel.features.Geolocation");
    // getLocation, getLocationType and subscribe all list ACCESS_FINE_LOCATION; unsubscribe lists
    // none.
    feature_system_geolocation.addMethod("getLocation", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, null);
    feature_system_geolocation.addMethod("getLocationType", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, null);
    // subscribe uses Mode.CALLBACK and unsubscribe uses Mode.SYNC. system.network and the four
    // sensor pairs in system.sensor use the same split. service.push differs and registers both
    // its subscribe and unsubscribe as ASYNC.
    feature_system_geolocation.addMethod("subscribe", false, HybridFeature.Mode.CALLBACK, null, null, null, null, null, new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, null);
    feature_system_geolocation.addMethod("unsubscribe", false, HybridFeature.Mode.SYNC, null, null, null, null, null, null, null);
    feature_system_geolocation.validate();
    map.put("system.geolocation", feature_system_geolocation);

    Feature feature_system_hostconnection = new Feature("system.hostconnection", "org.brivirel.features.HostConnection");
    feature_system_hostconnection.addMethod("send", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    // The only event this feature exposes; its eighth argument, "onregistercallback", follows the
    // double-underscore event naming.
    feature_system_hostconnection.addMethod("__onregistercallback", false, HybridFeature.Mode.CALLBACK, HybridFeature.Type.EVENT, null, null, null, "onregistercallback", null, null);
    feature_system_hostconnection.validate();
    map.put("system.hostconnection", feature_system_hostconnection);

    Feature feature_system_image = new Feature("system.image", "org.brivirel.features.Image");
    // The short names compress, getInfo and edit and the longer compressImage, getImageInfo and
    // editImage are all registered, each as its own ASYNC entry. Removing one name leaves the
    // other callable.
    feature_system_image.addMethod("compress", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_system_image.addMethod("getInfo", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_system_image.addMethod("setExifAttributes", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_system_image.addMethod("getExifAttributes", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_system_image.addMethod("edit", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_system_image.addMethod("applyOperations", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_system_image.addMethod("compressImage", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_system_image.addMethod("getImageInfo", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_system_image.addMethod("editImage", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_system_image.validate();
    map.put("system.image", feature_system_image);

    Feature feature_system_media = new Feature("system.media", "org.brivirel.features.Media");
    // The capture methods list CAMERA, and the pick methods and getRingtone list
    // READ_EXTERNAL_STORAGE. saveToPhotosAlbum, setRingtone and previewImage list
    // WRITE_EXTERNAL_STORAGE. All twelve media methods are ASYNC, and each lists exactly one
    // permission.
    feature_system_media.addMethod("takePhoto", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, new String[] { Manifest.permission.CAMERA }, null);
    feature_system_media.addMethod("takeVideo", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, new String[] { Manifest.permission.CAMERA }, null);
    feature_system_media.addMethod("pickImage", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, null);
    feature_system_media.addMethod("pickImages", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, null);
    feature_system_media.addMethod("pickVideo", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, null);
    feature_system_media.addMethod("pickVideos", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, null);
    feature_system_media.addMethod("pickFile", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, null);
    feature_system_media.addMethod("pickFiles", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, null);
    feature_system_media.addMethod("saveToPhotosAlbum", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, null);
    feature_system_media.addMethod("getRingtone", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, null);
    feature_system_media.addMethod("setRingtone", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, null);
    feature_system_media.addMethod("previewImage", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, null);
    feature_system_media.validate();
    map.put("system.media", feature_system_media);

    Feature feature_system_network = new Feature("system.network", "org.brivirel.features.Network");
    feature_system_network.addMethod("getType", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    // Same split as geolocation: subscribe is CALLBACK and unsubscribe is SYNC, while getType is
    // ASYNC.
    feature_system_network.addMethod("subscribe", false, HybridFeature.Mode.CALLBACK, null, null, null, null, null, null, null);
    feature_system_network.addMethod("unsubscribe", false, HybridFeature.Mode.SYNC, null, null, null, null, null, null, null);
    feature_system_network.validate();
    map.put("system.network", feature_system_network);

    Feature feature_system_notification = new Feature("system.notification", "org.brivirel.features.Notification");
    feature_system_notification.addMethod("show", false, HybridFeature.Mode.SYNC, null, null, null, null, null, null, null);
    feature_system_notification.validate();
    map.put("system.notification", feature_system_notification);

    Feature feature_system_package = new Feature("system.package", "org.brivirel.features.PackageFeature");
    // install and hasInstalled also appear under system.shortcut below; those are separate entries
    // bound to a different class.
    feature_system_package.addMethod("hasInstalled", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_system_package.addMethod("install", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_system_package.validate();
    map.put("system.package", feature_system_package);

    Feature feature_system_prompt = new Feature("system.prompt", "org.brivirel.features.Prompt");
    // showToast, showLoading and hideLoading are SYNC; showDialog and showContextMenu are ASYNC.
    feature_system_prompt.addMethod("showToast", false, HybridFeature.Mode.SYNC, null, null, null, null, null, null, null);
    feature_system_prompt.addMethod("showDialog", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_system_prompt.addMethod("showContextMenu", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_system_prompt.addMethod("showLoading", false, HybridFeature.Mode.SYNC, null, null, null, null, null, null, null);
    feature_system_prompt.addMethod("hideLoading", false, HybridFeature.Mode.SYNC, null, null, null, null, null, null, null);
    feature_system_prompt.validate();
    map.put("system.prompt", feature_system_prompt);

    Feature feature_system_record = new Feature("system.record", "org.brivirel.features.Record");
    // start lists RECORD_AUDIO, while stop lists nothing.
    feature_system_record.addMethod("start", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, new String[] { Manifest.permission.RECORD_AUDIO }, null);
    feature_system_record.addMethod("stop", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_system_record.validate();
    map.put("system.record", feature_system_record);

    Feature feature_system_request = new Feature("system.request", "org.brivirel.features.Request");
    feature_system_request.addMethod("upload", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_system_request.addMethod("download", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_system_request.addMethod("onDownloadComplete", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_system_request.validate();
    map.put("system.request", feature_system_request);

    Feature feature_system_sensor = new Feature("system.sensor", "org.brivirel.features.Sensor");
    // Four subscribe/unsubscribe pairs, one per sensor. In each pair, subscribe is CALLBACK and
    // unsubscribe is SYNC.
    feature_system_sensor.addMethod("subscribeAccelerometer", false, HybridFeature.Mode.CALLBACK, null, null, null, null, null, null, null);
    feature_system_sensor.addMethod("unsubscribeAccelerometer", false, HybridFeature.Mode.SYNC, null, null, null, null, null, null, null);
    feature_system_sensor.addMethod("subscribeCompass", false, HybridFeature.Mode.CALLBACK, null, null, null, null, null, null, null);
    feature_system_sensor.addMethod("unsubscribeCompass", false, HybridFeature.Mode.SYNC, null, null, null, null, null, null, null);
    feature_system_sensor.addMethod("subscribeProximity", false, HybridFeature.Mode.CALLBACK, null, null, null, null, null, null, null);
    feature_system_sensor.addMethod("unsubscribeProximity", false, HybridFeature.Mode.SYNC, null, null, null, null, null, null, null);
    feature_system_sensor.addMethod("subscribeLight", false, HybridFeature.Mode.CALLBACK, null, null, null, null, null, null, null);
    feature_system_sensor.addMethod("unsubscribeLight", false, HybridFeature.Mode.SYNC, null, null, null, null, null, null, null);
    feature_system_sensor.validate();
    map.put("system.sensor", feature_system_sensor);

    Feature feature_system_share = new Feature("system.share", "org.brivirel.features.Share");
    feature_system_share.addMethod("share", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_system_share.validate();
    map.put("system.share", feature_system_share);

    Feature feature_system_sms = new Feature("system.sms", "org.brivirel.features.ShortMessage");
    // send and readSafely are both ASYNC and list no permission in this table.
    feature_system_sms.addMethod("send", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_system_sms.addMethod("readSafely", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_system_sms.validate();
    map.put("system.sms", feature_system_sms);

    Feature feature_system_file = new Feature("system.file", "org.brivirel.features.storage.file.FileStorageFeature");
    feature_system_file.addMethod("move", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_system_file.addMethod("copy", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_system_file.addMethod("list", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_system_file.addMethod("get", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_system_file.addMethod("delete", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_system_file.addMethod("writeText", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_system_file.addMethod("readText", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    // writeArrayBuffer uses Normalize.RAW; readArrayBuffer and the text methods pass null in that
    // slot.
    feature_system_file.addMethod("writeArrayBuffer", false, HybridFeature.Mode.ASYNC, null, null, HybridFeature.Normalize.RAW, null, null, null, null);
    feature_system_file.addMethod("readArrayBuffer", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_system_file.validate();
    map.put("system.file", feature_system_file);

    Feature feature_system_volume = new Feature("system.volume", "org.brivirel.features.Volume");
    feature_system_volume.addMethod("setMediaValue", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_system_volume.addMethod("getMediaValue", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_system_volume.validate();
    map.put("system.volume", feature_system_volume);

    Feature feature_system_websocket = new Feature("system.websocket", "org.brivirel.features.websocket.WebSocket");
    // send uses Normalize.RAW, while close passes null there; both are ASYNC.
    feature_system_websocket.addMethod("send", false, HybridFeature.Mode.ASYNC, null, null, HybridFeature.Normalize.RAW, null, null, null, null);
    feature_system_websocket.addMethod("close", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    // Four events, onopen, onmessage, onerror and onclose, each under its double-underscore name.
    // system.audio also has an "__onerror" entry, and the two stay distinct because each entry
    // belongs to its own Feature.
    feature_system_websocket.addMethod("__onopen", false, HybridFeature.Mode.CALLBACK, HybridFeature.Type.EVENT, null, null, null, "onopen", null, null);
    feature_system_websocket.addMethod("__onmessage", false, HybridFeature.Mode.CALLBACK, HybridFeature.Type.EVENT, null, null, null, "onmessage", null, null);
    feature_system_websocket.addMethod("__onerror", false, HybridFeature.Mode.CALLBACK, HybridFeature.Type.EVENT, null, null, null, "onerror", null, null);
    feature_system_websocket.addMethod("__onclose", false, HybridFeature.Mode.CALLBACK, HybridFeature.Type.EVENT, null, null, null, "onclose", null, null);
    feature_system_websocket.validate();
    map.put("system.websocket", feature_system_websocket);

    Feature feature_system_websocketfactory = new Feature("system.websocketfactory", "org.brivirel.features.websocket.WebSocketFactory");
    // create is the factory's only method and is SYNC. The system.websocket entry above is reached
    // by its own key, not through this one.
    feature_system_websocketfactory.addMethod("create", false, HybridFeature.Mode.SYNC, null, null, null, null, null, null, null);
    feature_system_websocketfactory.validate();
    map.put("system.websocketfactory", feature_system_websocketfactory);

    Feature feature_system_audio = new Feature("system.audio", "org.brivirel.features.adapter.audio.Audio");
    feature_system_audio.addMethod("play", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_system_audio.addMethod("pause", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_system_audio.addMethod("stop", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    // system.audio declares 36 methods. Three are ASYNC controls. Twenty-three are SYNC attribute
    // entries: read/write pairs for src, autoplay, currentTime, loop, volume, muted,
    // notificationVisible, title, artist, cover and streamType, plus a read-only duration. The
    // remaining ten are events.
    feature_system_audio.addMethod("__getSrc", false, HybridFeature.Mode.SYNC, HybridFeature.Type.ATTRIBUTE, HybridFeature.Access.READ, null, null, "src", null, null);
    feature_system_audio.addMethod("__setSrc", false, HybridFeature.Mode.SYNC, HybridFeature.Type.ATTRIBUTE, HybridFeature.Access.WRITE, null, null, "src", null, null);
    feature_system_audio.addMethod("__getAutoplay", false, HybridFeature.Mode.SYNC, HybridFeature.Type.ATTRIBUTE, HybridFeature.Access.READ, null, null, "autoplay", null, null);
    feature_system_audio.addMethod("__setAutoplay", false, HybridFeature.Mode.SYNC, HybridFeature.Type.ATTRIBUTE, HybridFeature.Access.WRITE, null, null, "autoplay", null, null);
    feature_system_audio.addMethod("__getCurrentTime", false, HybridFeature.Mode.SYNC, HybridFeature.Type.ATTRIBUTE, HybridFeature.Access.READ, null, null, "currentTime", null, null);
    feature_system_audio.addMethod("__setCurrentTime", false, HybridFeature.Mode.SYNC, HybridFeature.Type.ATTRIBUTE, HybridFeature.Access.WRITE, null, null, "currentTime", null, null);
    // duration has only a READ accessor, so there is no __setDuration entry.
    feature_system_audio.addMethod("__getDuration", false, HybridFeature.Mode.SYNC, HybridFeature.Type.ATTRIBUTE, HybridFeature.Access.READ, null, null, "duration", null, null);
    feature_system_audio.addMethod("__getLoop", false, HybridFeature.Mode.SYNC, HybridFeature.Type.ATTRIBUTE, HybridFeature.Access.READ, null, null, "loop", null, null);
    feature_system_audio.addMethod("__setLoop", false, HybridFeature.Mode.SYNC, HybridFeature.Type.ATTRIBUTE, HybridFeature.Access.WRITE, null, null, "loop", null, null);
    feature_system_audio.addMethod("__getVolume", false, HybridFeature.Mode.SYNC, HybridFeature.Type.ATTRIBUTE, HybridFeature.Access.READ, null, null, "volume", null, null);
    feature_system_audio.addMethod("__setVolume", false, HybridFeature.Mode.SYNC, HybridFeature.Type.ATTRIBUTE, HybridFeature.Access.WRITE, null, null, "volume", null, null);
    feature_system_audio.addMethod("__getMuted", false, HybridFeature.Mode.SYNC, HybridFeature.Type.ATTRIBUTE, HybridFeature.Access.READ, null, null, "muted", null, null);
    feature_system_audio.addMethod("__setMuted", false, HybridFeature.Mode.SYNC, HybridFeature.Type.ATTRIBUTE, HybridFeature.Access.WRITE, null, null, "muted", null, null);
    feature_system_audio.addMethod("__getNotificationVisible", false, HybridFeature.Mode.SYNC, HybridFeature.Type.ATTRIBUTE, HybridFeature.Access.READ, null, null, "notificationVisible", null, null);
    feature_system_audio.addMethod("__setNotificationVisible", false, HybridFeature.Mode.SYNC, HybridFeature.Type.ATTRIBUTE, HybridFeature.Access.WRITE, null, null, "notificationVisible", null, null);
    feature_system_audio.addMethod("__getTitle", false, HybridFeature.Mode.SYNC, HybridFeature.Type.ATTRIBUTE, HybridFeature.Access.READ, null, null, "title", null, null);
    feature_system_audio.addMethod("__setTitle", false, HybridFeature.Mode.SYNC, HybridFeature.Type.ATTRIBUTE, HybridFeature.Access.WRITE, null, null, "title", null, null);
    feature_system_audio.addMethod("__getArtist", false, HybridFeature.Mode.SYNC, HybridFeature.Type.ATTRIBUTE, HybridFeature.Access.READ, null, null, "artist", null, null);
    feature_system_audio.addMethod("__setArtist", false, HybridFeature.Mode.SYNC, HybridFeature.Type.ATTRIBUTE, HybridFeature.Access.WRITE, null, null, "artist", null, null);
    feature_system_audio.addMethod("__getCover", false, HybridFeature.Mode.SYNC, HybridFeature.Type.ATTRIBUTE, HybridFeature.Access.READ, null, null, "cover", null, null);
    feature_system_audio.addMethod("__setCover", false, HybridFeature.Mode.SYNC, HybridFeature.Type.ATTRIBUTE, HybridFeature.Access.WRITE, null, null, "cover", null, null);
    feature_system_audio.addMethod("__onplay", false, HybridFeature.Mode.CALLBACK, HybridFeature.Type.EVENT, null, null, null, "onplay", null, null);
    feature_system_audio.addMethod("__onpause", false, HybridFeature.Mode.CALLBACK, HybridFeature.Type.EVENT, null, null, null, "onpause", null, null);
    feature_system_audio.addMethod("__onloadeddata", false, HybridFeature.Mode.CALLBACK, HybridFeature.Type.EVENT, null, null, null, "onloadeddata", null, null);
    feature_system_audio.addMethod("__onended", false, HybridFeature.Mode.CALLBACK, HybridFeature.Type.EVENT, null, null, null, "onended", null, null);
    feature_system_audio.addMethod("__ondurationchange", false, HybridFeature.Mode.CALLBACK, HybridFeature.Type.EVENT, null, null, null, "ondurationchange", null, null);
    feature_system_audio.addMethod("__onerror", false, HybridFeature.Mode.CALLBACK, HybridFeature.Type.EVENT, null, null, null, "onerror", null, null);
    feature_system_audio.addMethod("__ontimeupdate", false, HybridFeature.Mode.CALLBACK, HybridFeature.Type.EVENT, null, null, null, "ontimeupdate", null, null);
    feature_system_audio.addMethod("__onstop", false, HybridFeature.Mode.CALLBACK, HybridFeature.Type.EVENT, null, null, null, "onstop", null, null);
    // streamType is another read/write pair, added after the first events with the same ATTRIBUTE
    // pattern as the pairs above.
    feature_system_audio.addMethod("__getStreamType", false, HybridFeature.Mode.SYNC, HybridFeature.Type.ATTRIBUTE, HybridFeature.Access.READ, null, null, "streamType", null, null);
    feature_system_audio.addMethod("__setStreamType", false, HybridFeature.Mode.SYNC, HybridFeature.Type.ATTRIBUTE, HybridFeature.Access.WRITE, null, null, "streamType", null, null);
    // onprevious and onnext are the last two of this feature's ten event entries.
    feature_system_audio.addMethod("__onprevious", false, HybridFeature.Mode.CALLBACK, HybridFeature.Type.EVENT, null, null, null, "onprevious", null, null);
    feature_system_audio.addMethod("__onnext", false, HybridFeature.Mode.CALLBACK, HybridFeature.Type.EVENT, null, null, null, "onnext", null, null);
    feature_system_audio.validate();
    map.put("system.audio", feature_system_audio);

    Feature feature_system_shortcut = new Feature("system.shortcut", "org.brivirel.features.iot.Shortcut");
    feature_system_shortcut.addMethod("install", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_system_shortcut.addMethod("hasInstalled", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    // systemPromptEnabled is a read/write attribute pair; both entries are SYNC and share the name
    // string.
    feature_system_shortcut.addMethod("__getSystemPromptEnabled", false, HybridFeature.Mode.SYNC, HybridFeature.Type.ATTRIBUTE, HybridFeature.Access.READ, null, null, "systemPromptEnabled", null, null);
    feature_system_shortcut.addMethod("__setSystemPromptEnabled", false, HybridFeature.Mode.SYNC, HybridFeature.Type.ATTRIBUTE, HybridFeature.Access.WRITE, null, null, "systemPromptEnabled", null, null);
    feature_system_shortcut.validate();
    map.put("system.shortcut", feature_system_shortcut);

    Feature feature_service_push = new Feature("service.push", "org.brivirel.features.service.push.Push");
    feature_service_push.addMethod("getProvider", false, HybridFeature.Mode.SYNC, null, null, null, null, null, null, null);
    // Unlike system.geolocation and system.network, push registers subscribe and unsubscribe as
    // ASYNC, and on and off as ASYNC too.
    feature_service_push.addMethod("subscribe", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_service_push.addMethod("unsubscribe", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_service_push.addMethod("on", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_service_push.addMethod("off", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_service_push.validate();
    map.put("service.push", feature_service_push);

    // service.account and service.stats name classes outside the org.brivirel packages the other
    // entries use; the map stores them like any other class-name string.
    Feature feature_service_account = new Feature("service.account", "com.vivo.vhome.iot.IotShareAccount");
    feature_service_account.addMethod("getProvider", false, HybridFeature.Mode.SYNC, null, null, null, null, null, null, null);
    feature_service_account.addMethod("authorize", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_service_account.addMethod("getProfile", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_service_account.validate();
    map.put("service.account", feature_service_account);

    Feature feature_service_stats = new Feature("service.stats", "com.brivirel.features.service.stat.Statistic");
    feature_service_stats.addMethod("recordCountEvent", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_service_stats.addMethod("recordCalculateEvent", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_service_stats.addMethod("getProvider", false, HybridFeature.Mode.SYNC, null, null, null, null, null, null, null);
    feature_service_stats.validate();
    map.put("service.stats", feature_service_stats);

    Feature feature_system_canvas = new Feature("system.canvas", "org.brivirel.widgets.canvas.gcanvas.CanvasFeature");
    feature_system_canvas.addMethod("enable", false, HybridFeature.Mode.SYNC, null, null, null, null, null, null, null);
    feature_system_canvas.addMethod("setContextType", false, HybridFeature.Mode.SYNC, null, null, null, null, null, null, null);
    // preloadImage is the canvas feature's only ASYNC method; enable, setContextType and
    // bindImageTexture are SYNC.
    feature_system_canvas.addMethod("preloadImage", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_system_canvas.addMethod("bindImageTexture", false, HybridFeature.Mode.SYNC, null, null, null, null, null, null, null);
    feature_system_canvas.validate();
    map.put("system.canvas", feature_system_canvas);

    // A second Bluetooth feature under its own key, with its own method names such as open,
    // startLeScan and connectBLE, and no EVENT entries. State changes come through CALLBACK
    // methods instead, such as subscribeConnectionStateChange and onCharacteristicValueChange.
    Feature feature_system_bluetooth_0 = new Feature("system.bluetooth0", "org.brivirel.features.iot.Bluetooth");
    feature_system_bluetooth_0.addMethod("open", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_system_bluetooth_0.addMethod("close", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    // startLeScan is CALLBACK and is the only method in this feature that lists
    // ACCESS_FINE_LOCATION.
    feature_system_bluetooth_0.addMethod("startLeScan", false, HybridFeature.Mode.CALLBACK, null, null, null, null, null, new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, null);
    feature_system_bluetooth_0.addMethod("stopLeScan", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_system_bluetooth_0.addMethod("getBluetoothState", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_system_bluetooth_0.addMethod("connectBLE", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_system_bluetooth_0.addMethod("disconnectBLE", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_system_bluetooth_0.addMethod("readBLECharacteristicValue", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_system_bluetooth_0.addMethod("writeBLECharacteristicValue", false, HybridFeature.Mode.ASYNC, null, null, HybridFeature.Normalize.RAW, null, null, null, null);
    feature_system_bluetooth_0.addMethod("onCharacteristicValueChange", false, HybridFeature.Mode.CALLBACK, null, null, null, null, null, null, null);
    feature_system_bluetooth_0.addMethod("subscribeConnectionStateChange", false, HybridFeature.Mode.CALLBACK, null, null, null, null, null, null, null);
    feature_system_bluetooth_0.addMethod("subscribeBluetoothStateChange", false, HybridFeature.Mode.CALLBACK, null, null, null, null, null, null, null);
    feature_system_bluetooth_0.addMethod("setCharacteristicNotification", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_system_bluetooth_0.addMethod("getServices", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_system_bluetooth_0.addMethod("getCharacteristics", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_system_bluetooth_0.addMethod("getConnectedDevices", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_system_bluetooth_0.validate();
    map.put("system.bluetooth0", feature_system_bluetooth_0);

    Feature feature_service_iot = new Feature("service.iot", "org.brivirel.features.iot.IOT");
    // send is registered as CALLBACK here, whereas the send methods of system.hostconnection,
    // system.sms and system.websocket are ASYNC.
    feature_service_iot.addMethod("send", false, HybridFeature.Mode.CALLBACK, null, null, null, null, null, null, null);
    feature_service_iot.addMethod("getProvider", false, HybridFeature.Mode.SYNC, null, null, null, null, null, null, null);
    feature_service_iot.validate();
    map.put("service.iot", feature_service_iot);

    Feature feature_system_storage = new Feature("system.storage", "org.brivirel.features.iot.LocalStorageFeature");
    feature_system_storage.addMethod("set", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_system_storage.addMethod("get", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_system_storage.addMethod("delete", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_system_storage.addMethod("clear", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_system_storage.addMethod("setGlobal", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_system_storage.addMethod("getGlobal", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_system_storage.addMethod("deleteGlobal", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    // getSync, setSync, deleteSync and clearSync are SYNC counterparts of the ASYNC get, set,
    // delete and clear above. The Global variants have no SYNC form.
    feature_system_storage.addMethod("getSync", false, HybridFeature.Mode.SYNC, null, null, null, null, null, null, null);
    feature_system_storage.addMethod("setSync", false, HybridFeature.Mode.SYNC, null, null, null, null, null, null, null);
    feature_system_storage.addMethod("deleteSync", false, HybridFeature.Mode.SYNC, null, null, null, null, null, null, null);
    feature_system_storage.addMethod("clearSync", false, HybridFeature.Mode.SYNC, null, null, null, null, null, null, null);
    feature_system_storage.validate();
    map.put("system.storage", feature_system_storage);

    Feature feature_system_vibrator = new Feature("system.vibrator", "org.brivirel.features.iot.Vibrator");
    // vibrate is SYNC and lists no permission.
    feature_system_vibrator.addMethod("vibrate", false, HybridFeature.Mode.SYNC, null, null, null, null, null, null, null);
    feature_system_vibrator.validate();
    map.put("system.vibrator", feature_system_vibrator);

    Feature feature_system_wifi = new Feature("system.wifi", "org.brivirel.features.iot.Wifi");
    // connect, scan and getConnectedWifi list ACCESS_COARSE_LOCATION, the coarse permission rather
    // than the fine one that the Bluetooth scans and geolocation list. getWifiInfo lists none.
    feature_system_wifi.addMethod("connect", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, new String[] { Manifest.permission.ACCESS_COARSE_LOCATION }, null);
    feature_system_wifi.addMethod("scan", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, new String[] { Manifest.permission.ACCESS_COARSE_LOCATION }, null);
    // Two events, onscanned and onstatechanged, each following the double-underscore EVENT
    // pattern.
    feature_system_wifi.addMethod("__onscanned", false, HybridFeature.Mode.CALLBACK, HybridFeature.Type.EVENT, null, null, null, "onscanned", null, null);
    feature_system_wifi.addMethod("__onstatechanged", false, HybridFeature.Mode.CALLBACK, HybridFeature.Type.EVENT, null, null, null, "onstatechanged", null, null);
    feature_system_wifi.addMethod("getConnectedWifi", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, new String[] { Manifest.permission.ACCESS_COARSE_LOCATION }, null);
    feature_system_wifi.addMethod("getWifiInfo", false, HybridFeature.Mode.ASYNC, null, null, null, null, null, null, null);
    feature_system_wifi.validate();
    map.put("system.wifi", feature_system_wifi);

    // The map is wrapped only after the last put, so FEATURE_MAP is never assigned a partly built
    // table. Calling put, remove or clear on the view throws UnsupportedOperationException.
    FEATURE_MAP = Collections.unmodifiableMap(map);
  }

  /**
   * Private and empty, so no instance is ever created.
   */
  private FeatureMap() {}

  /**
   * Returns the Feature registered under exactly this name, or null when there is none.
   * "system.battery" finds its entry, while "System.Battery", a name with a trailing space, or a
   * prefix such as "service.ad.b" returns null. A null name also returns null, because the backing
   * HashMap accepts a null lookup and holds no null key. Callers that dereference the result need
   * a null check.
   */
  public static Feature getFeature(String name) {
    return FEATURE_MAP.get(name);
  }

  /**
   * Returns the shared read-only view itself, not a copy, so repeated calls yield the same object.
   * Iterating it follows HashMap order, not the order of the blocks above. The Feature values it
   * exposes are the same instances that getFeature returns.
   */
  public static Map<String, Feature> getFeatureMap() {
    return FEATURE_MAP;
  }
}
