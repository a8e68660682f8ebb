/*
 * Builds fixed registries once, during class initialization, that describe named native features,
 * modules and widgets, and serves them through the MetaDataSet getters. Three maps link a dotted
 * name to an ExtensionMetaData. Each entry is filled by a series of addMethod calls and then
 * validate() before it is stored. Three name sets put some feature names into white, normal and
 * important groups, and a list of Widget records links tag names, optional type strings and
 * callable method names to widget classes. Every collection is wrapped unmodifiable, so after
 * initialization all state is static, read-only and shared by every caller. The getters only look
 * up or return these instances.
 */
package org.brivirel.bridge;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.brivirel.widgets.A;
import org.brivirel.widgets.Camera;
import org.brivirel.widgets.Div;
import org.brivirel.widgets.Image;
import org.brivirel.widgets.Option;
import org.brivirel.widgets.Popup;
import org.brivirel.widgets.Rating;
import org.brivirel.widgets.Refresh;
import org.brivirel.widgets.Select;
import org.brivirel.widgets.Slider;
import org.brivirel.widgets.Span;
import org.brivirel.widgets.Stack;
import org.brivirel.widgets.Swiper;
import org.brivirel.widgets.Web;
import org.brivirel.widgets.canvas.Canvas;
import org.brivirel.widgets.input.Button;
import org.brivirel.widgets.input.CheckBox;
import org.brivirel.widgets.input.Edit;
import org.brivirel.widgets.input.Label;
import org.brivirel.widgets.input.Radio;
import org.brivirel.widgets.input.Switch;
import org.brivirel.widgets.input.TextArea;
import org.brivirel.widgets.iot.ColorPicker;
import org.brivirel.widgets.list.ListItem;
import org.brivirel.widgets.picker.DatePicker;
import org.brivirel.widgets.picker.MultiPicker;
import org.brivirel.widgets.picker.TextPicker;
import org.brivirel.widgets.picker.TimePicker;
import org.brivirel.widgets.progress.CircularProgress;
import org.brivirel.widgets.progress.HorizontalProgress;
import org.brivirel.widgets.tab.TabBar;
import org.brivirel.widgets.tab.TabContent;
import org.brivirel.widgets.tab.Tabs;
import org.brivirel.widgets.text.FlowTextComponent;
import org.brivirel.widgets.text.HtmlText;
import org.brivirel.widgets.text.RichText;
import org.brivirel.widgets.text.Text;
import org.brivirel.widgets.video.Video;

/**
 * Final subclass whose registries live entirely in static fields, so any number of instances share
 * the same data and none carries per-instance state. Static field initializers run in the order
 * they are written: the feature map first, then the three resident sets, the module map, the
 * widget-extension map and the widget list. None of the init methods reads another static field,
 * so this order does not matter today. If one did read a field declared after it, that field would
 * still be null when the reader ran.
 */
public final class MetaDataSetImpl extends MetaDataSet {

    /**
     * Feature registry, keyed by dotted names such as "system.battery" or "service.ad.banner". It
     * is built once by initFeatureMetaData and never replaced, so every lookup through
     * getFeatureMetaData and every getFeatureMetaDataMap call sees the same unmodifiable map.
     */
    private static final Map<String, ExtensionMetaData> FEATURE_META_DATA_MAP =
            initFeatureMetaData();

    /**
     * Creates one ExtensionMetaData per feature, declares each callable member with addMethod,
     * calls validate(), and stores the entry under its name. The same local variable is reassigned
     * for every block. A later block must therefore start with a new ExtensionMetaData; if it
     * reused the previous object, its methods would be added to the feature stored just before it.
     * Putting the same key twice would silently replace the earlier entry.
     */
    private static Map<String, ExtensionMetaData> initFeatureMetaData() {
        // Plain HashMap, so iteration order over the finished registry is unspecified and has no
        // link to the order of the blocks below. Callers that need a stable order must sort the
        // keys themselves.
        Map<String, ExtensionMetaData> map = new HashMap<>();

        // Each addMethod call passes these arguments in order: the method name; a flag that is
        // false in every call here; a Mode (SYNC, ASYNC or CALLBACK); a Type (FUNCTION, ATTRIBUTE
        // or EVENT); an Access (NONE, or READ or WRITE); a Normalize setting (JSON or RAW); a
        // Multiple setting (SINGLE or MULTI); a property name, empty for every FUNCTION entry; an
        // optional array of permission strings; and an optional array of sub-keys. The constructor
        // takes the registry name plus the implementing class name as a string, so the compiler
        // does not check that class name.
        ExtensionMetaData metaData = new ExtensionMetaData("service.account", "org.brivirel.features.service.account.Account");
        // getProvider is SYNC here, while authorize and getProfile below are ASYNC. The same
        // pattern, with getProvider SYNC beside asynchronous work, recurs in the alarm, fetch,
        // iot, push and stats entries.
        metaData.addMethod("getProvider", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("authorize", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("getProfile", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        // validate() runs once per entry, after its last addMethod and before map.put. By the time
        // the map is wrapped, every stored entry has gone through it. A method added to an entry
        // after this call would not have been present when it ran.
        metaData.validate();
        // The key repeats the constructor's first argument. Keep the two identical when renaming,
        // or lookups by key would return an entry whose own name differs from the name used to
        // find it.
        map.put("service.account", metaData);

        // All four ad-factory methods are SYNC FUNCTIONs with no permissions. The banner,
        // interstitial and native entries that follow are registered under separate keys, so each
        // kind of ad object gets its own method table.
        metaData = new ExtensionMetaData("service.ad", "org.brivirel.features.ad.Ad");
        metaData.addMethod("createBannerAd", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("createInterstitialAd", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("createNativeAd", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("getProvider", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.validate();
        map.put("service.ad", metaData);

        // Banner entry. It mixes asynchronous show and hide, a synchronous destroy, paired
        // listener add and remove methods, and a style attribute declared through a getter and
        // setter pair.
        metaData = new ExtensionMetaData("service.ad.banner", "org.brivirel.features.ad.BannerAd");
        metaData.addMethod("show", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("hide", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("destroy", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        // The on* listener methods are CALLBACK mode with Multiple.MULTI. The ad entries are the
        // only ones in this file that use MULTI; every other method is SINGLE.
        metaData.addMethod("onLoad", false, Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.MULTI, "", null, null);
        metaData.addMethod("onClose", false, Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.MULTI, "", null, null);
        metaData.addMethod("onError", false, Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.MULTI, "", null, null);
        metaData.addMethod("onResize", false, Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.MULTI, "", null, null);
        // Each off* method is the SYNC counterpart of an on* method above and also uses MULTI, so
        // the add and remove sides share the same Multiple setting. If a new listener is added,
        // its on and off pair should be declared the same way.
        metaData.addMethod("offLoad", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.MULTI, "", null, null);
        metaData.addMethod("offClose", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.MULTI, "", null, null);
        metaData.addMethod("offError", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.MULTI, "", null, null);
        metaData.addMethod("offResize", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.MULTI, "", null, null);
        // Attribute getter for "style" with Access.READ. The last argument lists six readable
        // sub-keys; realWidth and realHeight appear only on the read side.
        metaData.addMethod("__getStyle", false, Extension.Mode.SYNC, Extension.Type.ATTRIBUTE, Extension.Access.READ, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "style", null, new String[]{"left", "top", "width", "height", "realWidth", "realHeight"});
        // The setter for "style" accepts only four sub-keys: left, top, width and height.
        // realWidth and realHeight are deliberately absent, so those two are readable but cannot
        // be written through this entry.
        metaData.addMethod("__setStyle", false, Extension.Mode.SYNC, Extension.Type.ATTRIBUTE, Extension.Access.WRITE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "style", null, new String[]{"left", "top", "width", "height"});
        metaData.validate();
        map.put("service.ad.banner", metaData);

        // Interstitial entry. It has the same listener pattern as the banner for load, close and
        // error, but no resize listener and no style attribute, and its only display call is show.
        metaData = new ExtensionMetaData("service.ad.interstitial", "org.brivirel.features.ad.InterstitialAd");
        metaData.addMethod("show", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("destroy", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("onLoad", false, Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.MULTI, "", null, null);
        metaData.addMethod("onClose", false, Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.MULTI, "", null, null);
        metaData.addMethod("onError", false, Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.MULTI, "", null, null);
        metaData.addMethod("offLoad", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.MULTI, "", null, null);
        metaData.addMethod("offClose", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.MULTI, "", null, null);
        metaData.addMethod("offError", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.MULTI, "", null, null);
        metaData.validate();
        map.put("service.ad.interstitial", metaData);

        // Native ad entry. load and the two report methods are SYNC, and it declares only load and
        // error listeners, each with its own SYNC off* partner using MULTI.
        metaData = new ExtensionMetaData("service.ad.native", "org.brivirel.features.ad.NativeAd");
        metaData.addMethod("load", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("reportAdShow", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("reportAdClick", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("destroy", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("onLoad", false, Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.MULTI, "", null, null);
        metaData.addMethod("onError", false, Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.MULTI, "", null, null);
        metaData.addMethod("offLoad", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.MULTI, "", null, null);
        metaData.addMethod("offError", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.MULTI, "", null, null);
        metaData.validate();
        map.put("service.ad.native", metaData);

        // Alarm feature. setAlarm is asynchronous and declares no permission array, while
        // getProvider is synchronous.
        metaData = new ExtensionMetaData("system.alarm", "org.brivirel.features.Alarm");
        metaData.addMethod("setAlarm", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("getProvider", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.validate();
        map.put("system.alarm", metaData);

        // Single-method entry. getString is ASYNC and needs no permission.
        metaData = new ExtensionMetaData("android.settings", "org.brivirel.features.AndroidSettings");
        metaData.addMethod("getString", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.validate();
        map.put("android.settings", metaData);

        metaData = new ExtensionMetaData("system.barcode", "org.brivirel.features.Barcode");
        // The permission array belongs to the method, not the feature. Here the only method, scan,
        // carries the camera permission string.
        metaData.addMethod("scan", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", new String[]{"android.permission.CAMERA"}, null);
        metaData.validate();
        map.put("system.barcode", metaData);

        metaData = new ExtensionMetaData("system.battery", "org.brivirel.features.Battery");
        metaData.addMethod("getStatus", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.validate();
        map.put("system.battery", metaData);

        // Bluetooth feature under "system.bluetooth". Every FUNCTION is ASYNC. Only
        // startDevicesDiscovery declares a permission, and state changes reach the caller through
        // the EVENT entries at the end of the block rather than through CALLBACK functions.
        metaData = new ExtensionMetaData("system.bluetooth", "org.brivirel.features.bluetooth.Bluetooth");
        metaData.addMethod("openAdapter", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("closeAdapter", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("startDevicesDiscovery", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", new String[]{"android.permission.ACCESS_FINE_LOCATION"}, null);
        metaData.addMethod("stopDevicesDiscovery", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("getDevices", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("getAdapterState", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("createBLEConnection", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("closeBLEConnection", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("readBLECharacteristicValue", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        // The only method in this entry that uses Normalize.RAW instead of JSON, which every other
        // method here uses. The same RAW choice is made for writeBLECharacteristicValue under
        // "system.bluetooth0", for fetch, for writeArrayBuffer and for websocket send.
        metaData.addMethod("writeBLECharacteristicValue", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.RAW, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("notifyBLECharacteristicValueChange", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("getBLEDeviceServices", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("getBLEDeviceCharacteristics", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("getConnectedDevices", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        // EVENT entries follow a convention: the method name is "__" plus an on-name, the property
        // argument is that on-name, and the mode is CALLBACK with Access.NONE. All EVENT entries
        // in this file follow it.
        metaData.addMethod("__ondevicefound", false, Extension.Mode.CALLBACK, Extension.Type.EVENT, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "ondevicefound", null, null);
        metaData.addMethod("__onblecharacteristicvaluechange", false, Extension.Mode.CALLBACK, Extension.Type.EVENT, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "onblecharacteristicvaluechange", null, null);
        metaData.addMethod("__onadapterstatechange", false, Extension.Mode.CALLBACK, Extension.Type.EVENT, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "onadapterstatechange", null, null);
        metaData.addMethod("__onbleconnectionstatechange", false, Extension.Mode.CALLBACK, Extension.Type.EVENT, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "onbleconnectionstatechange", null, null);
        metaData.validate();
        map.put("system.bluetooth", metaData);

        // Brightness feature. The getter and setter for value and mode are plain ASYNC FUNCTIONs,
        // not ATTRIBUTE entries, so they are called as methods rather than read as properties.
        metaData = new ExtensionMetaData("system.brightness", "org.brivirel.features.Brightness");
        metaData.addMethod("getValue", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("setValue", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("getMode", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("setMode", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.validate();
        map.put("system.brightness", metaData);

        metaData = new ExtensionMetaData("system.calendar", "org.brivirel.features.Calendar");
        // insert is the only calendar method and carries the calendar write permission string.
        metaData.addMethod("insert", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", new String[]{"android.permission.WRITE_CALENDAR"}, null);
        metaData.validate();
        map.put("system.calendar", metaData);

        // Single ASYNC method with no permission array.
        metaData = new ExtensionMetaData("system.cipher", "org.brivirel.features.CipherFeature");
        metaData.addMethod("rsa", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.validate();
        map.put("system.cipher", metaData);

        // Clipboard set and get are both ASYNC FUNCTIONs without permissions.
        metaData = new ExtensionMetaData("system.clipboard", "org.brivirel.features.Clipboard");
        metaData.addMethod("set", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("get", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.validate();
        map.put("system.clipboard", metaData);

        // Contact picking declares no permission, but list carries the contacts read permission.
        // Permission needs are set per method, even within one feature.
        metaData = new ExtensionMetaData("system.contact", "org.brivirel.features.Contact");
        metaData.addMethod("pick", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("list", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", new String[]{"android.permission.READ_CONTACTS"}, null);
        metaData.validate();
        map.put("system.contact", metaData);

        // Device feature. The nine FUNCTIONs are ASYNC, and three read-only ATTRIBUTE entries
        // expose platform, engine and host properties synchronously.
        metaData = new ExtensionMetaData("system.device", "org.brivirel.features.iot.Device");
        metaData.addMethod("getInfo", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("getAdvertisingId", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("getUserId", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("getDeviceId", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("getId", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        // getSerial is the only device method with a permission array. The other identifier
        // getters above it declare none.
        metaData.addMethod("getSerial", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", new String[]{"android.permission.READ_PHONE_STATE"}, null);
        metaData.addMethod("getCpuInfo", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("getTotalStorage", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("getAvailableStorage", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        // These attribute getters use Access.READ and have no matching __set entry, so platform,
        // engine and host have no writable registration.
        metaData.addMethod("__getPlatform", false, Extension.Mode.SYNC, Extension.Type.ATTRIBUTE, Extension.Access.READ, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "platform", null, null);
        metaData.addMethod("__getEngine", false, Extension.Mode.SYNC, Extension.Type.ATTRIBUTE, Extension.Access.READ, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "engine", null, null);
        metaData.addMethod("__getHost", false, Extension.Mode.SYNC, Extension.Type.ATTRIBUTE, Extension.Access.READ, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "host", null, null);
        metaData.validate();
        map.put("system.device", metaData);

        // Fetch feature. The three methods use three different modes: ASYNC fetch, CALLBACK send
        // and SYNC getProvider.
        metaData = new ExtensionMetaData("system.fetch", "org.brivirel.features.iot.Fetch");
        // fetch is marked Normalize.RAW while the other two methods in this entry use JSON, so the
        // two request entry points here are normalized differently.
        metaData.addMethod("fetch", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.RAW, Extension.Multiple.SINGLE, "", null, null);
        // send is CALLBACK mode, unlike fetch, even though both appear to issue requests. Any
        // change to how either one is dispatched must keep that difference.
        metaData.addMethod("send", false, Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("getProvider", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.validate();
        map.put("system.fetch", metaData);

        // Geolocation feature. The location readers and subscribe carry the fine location
        // permission, while unsubscribe and getSupportedCoordTypes declare none and are
        // synchronous.
        metaData = new ExtensionMetaData("system.geolocation", "org.brivirel.features.Geolocation");
        metaData.addMethod("getLocation", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", new String[]{"android.permission.ACCESS_FINE_LOCATION"}, null);
        metaData.addMethod("getLocationType", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", new String[]{"android.permission.ACCESS_FINE_LOCATION"}, null);
        // subscribe is CALLBACK and needs the permission; its partner unsubscribe below is SYNC
        // and needs none. The network and sensor entries use the same subscribe/unsubscribe mode
        // split.
        metaData.addMethod("subscribe", false, Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", new String[]{"android.permission.ACCESS_FINE_LOCATION"}, null);
        metaData.addMethod("unsubscribe", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("getSupportedCoordTypes", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.validate();
        map.put("system.geolocation", metaData);

        // Health feature. hasStepsOfDay declares no permission, and both step-reading methods
        // carry a non-Android permission string.
        metaData = new ExtensionMetaData("service.health", "org.brivirel.features.HealthService");
        metaData.addMethod("hasStepsOfDay", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        // Of all the permission arrays in this file, only this entry's two step readers use a
        // string outside the "android.permission." prefix.
        metaData.addMethod("getTodaySteps", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", new String[]{"hap.permission.STEP_COUNTER"}, null);
        metaData.addMethod("getLastWeekSteps", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", new String[]{"hap.permission.STEP_COUNTER"}, null);
        metaData.validate();
        map.put("service.health", metaData);

        // send here is ASYNC, while the send in the fetch and iot entries is CALLBACK. The same
        // method name gets a different mode depending on the entry.
        metaData = new ExtensionMetaData("system.hostconnection", "org.brivirel.features.HostConnection");
        metaData.addMethod("send", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        // Registered as an EVENT under the property name "onregistercallback", following the same
        // "__" plus on-name convention as the other events.
        metaData.addMethod("__onregistercallback", false, Extension.Mode.CALLBACK, Extension.Type.EVENT, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "onregistercallback", null, null);
        metaData.validate();
        map.put("system.hostconnection", metaData);

        // Image feature. It registers both short names (compress, getInfo, edit) and longer names
        // (compressImage, getImageInfo, editImage), each as its own ASYNC FUNCTION with identical
        // settings.
        metaData = new ExtensionMetaData("system.image", "org.brivirel.features.Image");
        metaData.addMethod("compress", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("getInfo", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("setExifAttributes", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("getExifAttributes", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("edit", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("applyOperations", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("compressImage", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("getImageInfo", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("editImage", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.validate();
        map.put("system.image", metaData);

        // Media feature. Every method is ASYNC and every one carries exactly one permission:
        // camera for capture, external storage read for picking and getRingtone, and external
        // storage write for saving, setRingtone and previewImage.
        metaData = new ExtensionMetaData("system.media", "org.brivirel.features.Media");
        metaData.addMethod("takePhoto", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", new String[]{"android.permission.CAMERA"}, null);
        metaData.addMethod("takeVideo", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", new String[]{"android.permission.CAMERA"}, null);
        metaData.addMethod("pickImage", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, null);
        metaData.addMethod("pickImages", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, null);
        metaData.addMethod("pickVideo", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, null);
        metaData.addMethod("pickVideos", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, null);
        metaData.addMethod("pickFile", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, null);
        metaData.addMethod("pickFiles", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, null);
        metaData.addMethod("saveToPhotosAlbum", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, null);
        metaData.addMethod("getRingtone", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, null);
        metaData.addMethod("setRingtone", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, null);
        metaData.addMethod("previewImage", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, null);
        metaData.validate();
        map.put("system.media", metaData);

        // Network feature. getType is ASYNC, and subscription uses the CALLBACK/SYNC pair with no
        // permissions.
        metaData = new ExtensionMetaData("system.network", "org.brivirel.features.Network");
        metaData.addMethod("getType", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("subscribe", false, Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("unsubscribe", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.validate();
        map.put("system.network", metaData);

        // show is registered SYNC, unlike the asynchronous show in the ad entries.
        metaData = new ExtensionMetaData("system.notification", "org.brivirel.features.Notification");
        metaData.addMethod("show", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.validate();
        map.put("system.notification", metaData);

        // Package feature. Both methods are ASYNC without permission arrays.
        metaData = new ExtensionMetaData("system.package", "org.brivirel.features.PackageFeature");
        metaData.addMethod("hasInstalled", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("install", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.validate();
        map.put("system.package", metaData);

        // Prompt feature. showToast, showLoading and hideLoading are SYNC, while showDialog and
        // showContextMenu are ASYNC.
        metaData = new ExtensionMetaData("system.prompt", "org.brivirel.features.Prompt");
        metaData.addMethod("showToast", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("showDialog", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("showContextMenu", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("showLoading", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("hideLoading", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.validate();
        map.put("system.prompt", metaData);

        // Recording start carries the audio record permission; stop declares none.
        metaData = new ExtensionMetaData("system.record", "org.brivirel.features.Record");
        metaData.addMethod("start", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", new String[]{"android.permission.RECORD_AUDIO"}, null);
        metaData.addMethod("stop", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.validate();
        map.put("system.record", metaData);

        // onDownloadComplete is an ASYNC FUNCTION with an empty property name, not an EVENT, even
        // though its name starts with "on".
        metaData = new ExtensionMetaData("system.request", "org.brivirel.features.Request");
        metaData.addMethod("upload", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("download", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("onDownloadComplete", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.validate();
        map.put("system.request", metaData);

        // Sensor feature. Each sensor has a CALLBACK subscribe paired with a SYNC unsubscribe,
        // giving five pairs. A new sensor should be added as both halves of such a pair.
        metaData = new ExtensionMetaData("system.sensor", "org.brivirel.features.Sensor");
        metaData.addMethod("subscribeAccelerometer", false, Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("unsubscribeAccelerometer", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("subscribeCompass", false, Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("unsubscribeCompass", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("subscribeProximity", false, Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("unsubscribeProximity", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("subscribeLight", false, Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("unsubscribeLight", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("subscribeStepCounter", false, Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("unsubscribeStepCounter", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.validate();
        map.put("system.sensor", metaData);

        // Single ASYNC share method.
        metaData = new ExtensionMetaData("system.share", "org.brivirel.features.Share");
        metaData.addMethod("share", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.validate();
        map.put("system.share", metaData);

        // SMS feature. send carries the SMS send permission, while readSafely declares none.
        metaData = new ExtensionMetaData("system.sms", "org.brivirel.features.ShortMessage");
        metaData.addMethod("send", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", new String[]{"android.permission.SEND_SMS"}, null);
        metaData.addMethod("readSafely", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.validate();
        map.put("system.sms", metaData);

        // File storage feature. All nine methods are ASYNC FUNCTIONs, and only writeArrayBuffer is
        // RAW.
        metaData = new ExtensionMetaData("system.file", "org.brivirel.features.storage.file.FileStorageFeature");
        metaData.addMethod("move", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("copy", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("list", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("get", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("delete", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("writeText", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("readText", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        // writeArrayBuffer uses Normalize.RAW, while its reading counterpart readArrayBuffer below
        // stays on JSON.
        metaData.addMethod("writeArrayBuffer", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.RAW, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("readArrayBuffer", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.validate();
        map.put("system.file", metaData);

        // vibrate is the single method and is SYNC.
        metaData = new ExtensionMetaData("system.vibrator", "org.brivirel.features.iot.Vibrator");
        metaData.addMethod("vibrate", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.validate();
        map.put("system.vibrator", metaData);

        // Volume feature. Both media value methods are ASYNC.
        metaData = new ExtensionMetaData("system.volume", "org.brivirel.features.Volume");
        metaData.addMethod("setMediaValue", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("getMediaValue", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.validate();
        map.put("system.volume", metaData);

        // WebSocket instance feature. Its four lifecycle notifications are EVENT entries, and
        // close is ASYNC.
        metaData = new ExtensionMetaData("system.websocket", "org.brivirel.features.websocket.WebSocket");
        // send is RAW while close is JSON, so outgoing payloads here are normalized differently
        // from the other calls in this entry.
        metaData.addMethod("send", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.RAW, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("close", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("__onopen", false, Extension.Mode.CALLBACK, Extension.Type.EVENT, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "onopen", null, null);
        metaData.addMethod("__onmessage", false, Extension.Mode.CALLBACK, Extension.Type.EVENT, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "onmessage", null, null);
        metaData.addMethod("__onerror", false, Extension.Mode.CALLBACK, Extension.Type.EVENT, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "onerror", null, null);
        metaData.addMethod("__onclose", false, Extension.Mode.CALLBACK, Extension.Type.EVENT, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "onclose", null, null);
        metaData.validate();
        map.put("system.websocket", metaData);

        // Factory entry. create is SYNC and is the only method.
        metaData = new ExtensionMetaData("system.websocketfactory", "org.brivirel.features.websocket.WebSocketFactory");
        metaData.addMethod("create", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.validate();
        map.put("system.websocketfactory", metaData);

        // "system.bluetooth0" and "system.bluetooth" are separate keys bound to different classes:
        // org.brivirel.features.iot.Bluetooth here and org.brivirel.features.bluetooth.Bluetooth above.
        // They register different method sets. Methods that appear in both, such as
        // readBLECharacteristicValue and getConnectedDevices, are declared separately in each
        // block, so changing one entry leaves the other unchanged.
        metaData = new ExtensionMetaData("system.bluetooth0", "org.brivirel.features.iot.Bluetooth");
        // This entry's names (open, close, startLeScan, connectBLE and so on) differ from the
        // "system.bluetooth" entry for similar operations. It reports changes through CALLBACK
        // functions rather than EVENT entries.
        metaData.addMethod("open", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("close", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        // startLeScan is CALLBACK mode and carries the fine location permission, while stopLeScan
        // below is ASYNC and declares none.
        metaData.addMethod("startLeScan", false, Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", new String[]{"android.permission.ACCESS_FINE_LOCATION"}, null);
        metaData.addMethod("stopLeScan", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("getBluetoothState", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("connectBLE", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("disconnectBLE", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("readBLECharacteristicValue", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        // Declared RAW here as well, matching the same-named method in the other bluetooth entry.
        metaData.addMethod("writeBLECharacteristicValue", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.RAW, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("onCharacteristicValueChange", false, Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("subscribeConnectionStateChange", false, Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("subscribeBluetoothStateChange", false, Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("setCharacteristicNotification", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("getServices", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("getCharacteristics", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("getConnectedDevices", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.validate();
        map.put("system.bluetooth0", metaData);

        // IoT service entry. send is CALLBACK and getProvider is SYNC.
        metaData = new ExtensionMetaData("service.iot", "org.brivirel.features.iot.IOT");
        metaData.addMethod("send", false, Extension.Mode.CALLBACK, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("getProvider", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.validate();
        map.put("service.iot", metaData);

        // Local storage feature. It has ASYNC set/get/delete/clear, ASYNC global variants, and
        // SYNC variants with a Sync suffix.
        metaData = new ExtensionMetaData("system.storage", "org.brivirel.features.iot.LocalStorageFeature");
        metaData.addMethod("set", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("get", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("delete", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("clear", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("setGlobal", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("getGlobal", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("deleteGlobal", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        // The *Sync methods are the only SYNC entries in this block. Their ASYNC counterparts
        // above are registered separately, so changing the settings of one does not affect the
        // other.
        metaData.addMethod("getSync", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("setSync", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("deleteSync", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("clearSync", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.validate();
        map.put("system.storage", metaData);

        // Wifi feature. connect, scan and getConnectedWifi carry the coarse location permission,
        // and getWifiInfo declares none.
        metaData = new ExtensionMetaData("system.wifi", "org.brivirel.features.iot.Wifi");
        metaData.addMethod("connect", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", new String[]{"android.permission.ACCESS_COARSE_LOCATION"}, null);
        metaData.addMethod("scan", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", new String[]{"android.permission.ACCESS_COARSE_LOCATION"}, null);
        // Scan results and state changes arrive as EVENT entries with the on-names "onscanned" and
        // "onstatechanged".
        metaData.addMethod("__onscanned", false, Extension.Mode.CALLBACK, Extension.Type.EVENT, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "onscanned", null, null);
        metaData.addMethod("__onstatechanged", false, Extension.Mode.CALLBACK, Extension.Type.EVENT, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "onstatechanged", null, null);
        metaData.addMethod("getConnectedWifi", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", new String[]{"android.permission.ACCESS_COARSE_LOCATION"}, null);
        metaData.addMethod("getWifiInfo", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.validate();
        map.put("system.wifi", metaData);

        // Push feature. getProvider is SYNC, and the subscription and listener methods are ASYNC
        // FUNCTIONs.
        metaData = new ExtensionMetaData("service.push", "org.brivirel.features.service.push.Push");
        metaData.addMethod("getProvider", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("subscribe", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("unsubscribe", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        // on and off are ASYNC FUNCTIONs with SINGLE, unlike the ad entries, which use CALLBACK
        // and SYNC with MULTI for their listener pairs.
        metaData.addMethod("on", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("off", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.validate();
        map.put("service.push", metaData);

        // Animation feature. enable and the state getters are SYNC, and the playback controls and
        // setStartTime are ASYNC.
        metaData = new ExtensionMetaData("system.animation", "org.brivirel.component.feature.AnimationFeature");
        metaData.addMethod("enable", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("play", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("pause", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("finish", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("cancel", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("reverse", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("setStartTime", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        // The get* methods are SYNC FUNCTIONs rather than ATTRIBUTE entries, so the current time
        // and play state are read through method calls.
        metaData.addMethod("getCurrentTime", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("getStartTime", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("getPlayState", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("getReady", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("getFinished", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("getPending", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        // oncancel and onfinish are ASYNC FUNCTIONs with an empty property name, not "__"-prefixed
        // EVENT entries.
        metaData.addMethod("oncancel", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("onfinish", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.validate();
        map.put("system.animation", metaData);

        // Stats service. Both record methods are ASYNC and getProvider is SYNC.
        metaData = new ExtensionMetaData("service.stats", "com.brivirel.features.service.stat.Statistic");
        metaData.addMethod("recordCountEvent", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("recordCalculateEvent", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("getProvider", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.validate();
        map.put("service.stats", metaData);

        // Audio feature. Four ASYNC playback calls sit alongside many attribute getter/setter
        // pairs and EVENT entries, all SINGLE and JSON.
        metaData = new ExtensionMetaData("system.audio", "org.brivirel.features.adapter.audio.Audio");
        metaData.addMethod("play", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("pause", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("stop", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("getPlayState", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        // Each readable and writable property is declared twice, as a __get entry with Access.READ
        // and a __set entry with Access.WRITE, both naming the same property. Dropping one half
        // leaves the property readable only or writable only.
        metaData.addMethod("__getSrc", false, Extension.Mode.SYNC, Extension.Type.ATTRIBUTE, Extension.Access.READ, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "src", null, null);
        metaData.addMethod("__setSrc", false, Extension.Mode.SYNC, Extension.Type.ATTRIBUTE, Extension.Access.WRITE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "src", null, null);
        metaData.addMethod("__getAutoplay", false, Extension.Mode.SYNC, Extension.Type.ATTRIBUTE, Extension.Access.READ, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "autoplay", null, null);
        metaData.addMethod("__setAutoplay", false, Extension.Mode.SYNC, Extension.Type.ATTRIBUTE, Extension.Access.WRITE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "autoplay", null, null);
        metaData.addMethod("__getCurrentTime", false, Extension.Mode.SYNC, Extension.Type.ATTRIBUTE, Extension.Access.READ, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "currentTime", null, null);
        metaData.addMethod("__setCurrentTime", false, Extension.Mode.SYNC, Extension.Type.ATTRIBUTE, Extension.Access.WRITE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "currentTime", null, null);
        // duration has a __get entry only, so it is the one audio property here registered as
        // readable without a setter.
        metaData.addMethod("__getDuration", false, Extension.Mode.SYNC, Extension.Type.ATTRIBUTE, Extension.Access.READ, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "duration", null, null);
        metaData.addMethod("__getLoop", false, Extension.Mode.SYNC, Extension.Type.ATTRIBUTE, Extension.Access.READ, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "loop", null, null);
        metaData.addMethod("__setLoop", false, Extension.Mode.SYNC, Extension.Type.ATTRIBUTE, Extension.Access.WRITE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "loop", null, null);
        metaData.addMethod("__getVolume", false, Extension.Mode.SYNC, Extension.Type.ATTRIBUTE, Extension.Access.READ, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "volume", null, null);
        metaData.addMethod("__setVolume", false, Extension.Mode.SYNC, Extension.Type.ATTRIBUTE, Extension.Access.WRITE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "volume", null, null);
        metaData.addMethod("__getMuted", false, Extension.Mode.SYNC, Extension.Type.ATTRIBUTE, Extension.Access.READ, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "muted", null, null);
        metaData.addMethod("__setMuted", false, Extension.Mode.SYNC, Extension.Type.ATTRIBUTE, Extension.Access.WRITE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "muted", null, null);
        metaData.addMethod("__getNotificationVisible", false, Extension.Mode.SYNC, Extension.Type.ATTRIBUTE, Extension.Access.READ, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "notificationVisible", null, null);
        metaData.addMethod("__setNotificationVisible", false, Extension.Mode.SYNC, Extension.Type.ATTRIBUTE, Extension.Access.WRITE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "notificationVisible", null, null);
        metaData.addMethod("__getTitle", false, Extension.Mode.SYNC, Extension.Type.ATTRIBUTE, Extension.Access.READ, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "title", null, null);
        metaData.addMethod("__setTitle", false, Extension.Mode.SYNC, Extension.Type.ATTRIBUTE, Extension.Access.WRITE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "title", null, null);
        metaData.addMethod("__getArtist", false, Extension.Mode.SYNC, Extension.Type.ATTRIBUTE, Extension.Access.READ, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "artist", null, null);
        metaData.addMethod("__setArtist", false, Extension.Mode.SYNC, Extension.Type.ATTRIBUTE, Extension.Access.WRITE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "artist", null, null);
        metaData.addMethod("__getCover", false, Extension.Mode.SYNC, Extension.Type.ATTRIBUTE, Extension.Access.READ, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "cover", null, null);
        metaData.addMethod("__setCover", false, Extension.Mode.SYNC, Extension.Type.ATTRIBUTE, Extension.Access.WRITE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "cover", null, null);
        // Playback notifications are EVENT entries using the "__" plus on-name convention, with
        // CALLBACK mode and Access.NONE.
        metaData.addMethod("__onplay", false, Extension.Mode.CALLBACK, Extension.Type.EVENT, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "onplay", null, null);
        metaData.addMethod("__onpause", false, Extension.Mode.CALLBACK, Extension.Type.EVENT, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "onpause", null, null);
        metaData.addMethod("__onloadeddata", false, Extension.Mode.CALLBACK, Extension.Type.EVENT, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "onloadeddata", null, null);
        metaData.addMethod("__onended", false, Extension.Mode.CALLBACK, Extension.Type.EVENT, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "onended", null, null);
        metaData.addMethod("__ondurationchange", false, Extension.Mode.CALLBACK, Extension.Type.EVENT, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "ondurationchange", null, null);
        metaData.addMethod("__onerror", false, Extension.Mode.CALLBACK, Extension.Type.EVENT, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "onerror", null, null);
        metaData.addMethod("__ontimeupdate", false, Extension.Mode.CALLBACK, Extension.Type.EVENT, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "ontimeupdate", null, null);
        metaData.addMethod("__onstop", false, Extension.Mode.CALLBACK, Extension.Type.EVENT, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "onstop", null, null);
        // streamType is declared after the events but follows the same __get/__set pairing. The
        // order of addMethod calls within a block has no visible effect on how the map is keyed.
        metaData.addMethod("__getStreamType", false, Extension.Mode.SYNC, Extension.Type.ATTRIBUTE, Extension.Access.READ, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "streamType", null, null);
        metaData.addMethod("__setStreamType", false, Extension.Mode.SYNC, Extension.Type.ATTRIBUTE, Extension.Access.WRITE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "streamType", null, null);
        metaData.addMethod("__onprevious", false, Extension.Mode.CALLBACK, Extension.Type.EVENT, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "onprevious", null, null);
        metaData.addMethod("__onnext", false, Extension.Mode.CALLBACK, Extension.Type.EVENT, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "onnext", null, null);
        metaData.validate();
        map.put("system.audio", metaData);

        // Shortcut feature. It has two ASYNC FUNCTIONs and a read/write attribute pair for
        // "systemPromptEnabled".
        metaData = new ExtensionMetaData("system.shortcut", "org.brivirel.features.iot.Shortcut");
        metaData.addMethod("install", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("hasInstalled", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("__getSystemPromptEnabled", false, Extension.Mode.SYNC, Extension.Type.ATTRIBUTE, Extension.Access.READ, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "systemPromptEnabled", null, null);
        metaData.addMethod("__setSystemPromptEnabled", false, Extension.Mode.SYNC, Extension.Type.ATTRIBUTE, Extension.Access.WRITE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "systemPromptEnabled", null, null);
        metaData.validate();
        map.put("system.shortcut", metaData);

        // The unmodifiable wrapper makes put, remove and clear on the returned map throw
        // UnsupportedOperationException. The feature registry can only be changed by editing this
        // method.
        return Collections.unmodifiableMap(map);
    }

    /**
     * Looks up a feature entry by exact name. For a name that was never put, including null, it
     * returns null, so callers must handle a missing feature.
     */
    @Override
    public ExtensionMetaData getFeatureMetaData(String name) {
        return FEATURE_META_DATA_MAP.get(name);
    }

    /**
     * Returns the shared unmodifiable map itself, not a copy. Every call yields the same instance,
     * and its values are the same ExtensionMetaData objects that getFeatureMetaData returns.
     */
    @Override
    public Map<String, ExtensionMetaData> getFeatureMetaDataMap() {
        return FEATURE_META_DATA_MAP;
    }

    /**
     * First of three name sets consulted by the isInResident* queries. Its names are all keys of
     * the feature map.
     */
    private static final Set<String> RESIDENT_WHITE_SET = initResidentWhiteSet();

    /**
     * Twelve feature names. None of them also appears in the normal or important set, so a name
     * answers true to at most one of the three queries.
     */
    private static Set<String> initResidentWhiteSet() {
        Set<String> set = new HashSet<>();
        set.add("system.battery");
        set.add("system.brightness");
        set.add("system.cipher");
        set.add("system.device");
        set.add("system.fetch");
        set.add("system.hostconnection");
        set.add("system.network");
        set.add("system.notification");
        set.add("system.sensor");
        set.add("system.file");
        set.add("system.websocket");
        set.add("system.websocketfactory");
        return Collections.unmodifiableSet(set);
    }

    /**
     * Second resident set, built by initResidentNormalSet. It is separate from the other two sets.
     */
    private static final Set<String> RESIDENT_NORMAL_SET = initResidentNormalSet();

    /**
     * Holds only the geolocation and request feature names.
     */
    private static Set<String> initResidentNormalSet() {
        Set<String> set = new HashSet<>();
        set.add("system.geolocation");
        set.add("system.request");
        return Collections.unmodifiableSet(set);
    }

    /**
     * Third resident set, built by initResidentImportantSet. Like the others, it is filled once
     * and never changed.
     */
    private static final Set<String> RESIDENT_IMPORTANT_SET = initResidentImportantSet();

    /**
     * Holds only the record and audio feature names.
     */
    private static Set<String> initResidentImportantSet() {
        Set<String> set = new HashSet<>();
        set.add("system.record");
        set.add("system.audio");
        return Collections.unmodifiableSet(set);
    }

    /**
     * Exact, case-sensitive membership test. It returns false for any name not listed, including
     * null and names present only in the other two sets.
     */
    @Override
    public boolean isInResidentWhiteSet(String name) {
        return RESIDENT_WHITE_SET.contains(name);
    }

    /**
     * Returns true only for "system.geolocation" or "system.request".
     */
    @Override
    public boolean isInResidentNormalSet(String name) {
        return RESIDENT_NORMAL_SET.contains(name);
    }

    /**
     * Returns true only for "system.record" or "system.audio". A feature listed in none of the
     * three sets returns false from all three queries.
     */
    @Override
    public boolean isInResidentImportantSet(String name) {
        return RESIDENT_IMPORTANT_SET.contains(name);
    }

    /**
     * Module registry, separate from the feature map. The same name looked up here and in the
     * feature map may give different results.
     */
    private static final Map<String, ExtensionMetaData> MODULE_META_DATA_MAP = initModuleMetaData();

    /**
     * Builds the seven module entries with the same addMethod/validate/put sequence as the feature
     * map.
     */
    private static Map<String, ExtensionMetaData> initModuleMetaData() {
        Map<String, ExtensionMetaData> map = new HashMap<>();
        // The implementing classes for modules are given as strings in a package different from
        // the features. Both app methods are SYNC.
        ExtensionMetaData metaData = new ExtensionMetaData("system.app", "org.brivirel.render.jsruntime.module.ApplicationModule");
        metaData.addMethod("getInfo", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("exit", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.validate();
        map.put("system.app", metaData);

        // Card module. Its two methods are the only ASYNC ones among the module entries.
        metaData = new ExtensionMetaData("system.card", "org.brivirel.render.jsruntime.module.CardModule");
        metaData.addMethod("checkState", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("add", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.validate();
        map.put("system.card", metaData);

        // Model module. All four getters are SYNC FUNCTIONs.
        metaData = new ExtensionMetaData("system.model", "org.brivirel.render.jsruntime.module.ModelModule");
        metaData.addMethod("getComputedAttr", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("getComputedStyle", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("getBoundingRect", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("getComponent", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.validate();
        map.put("system.model", metaData);

        // Page module with one SYNC method.
        metaData = new ExtensionMetaData("system.page", "org.brivirel.render.jsruntime.module.PageModule");
        metaData.addMethod("finishPage", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.validate();
        map.put("system.page", metaData);

        // Resident module. start and stop are SYNC. This is a module entry and does not consult
        // the resident name sets above.
        metaData = new ExtensionMetaData("system.resident", "org.brivirel.render.jsruntime.module.ResidentModule");
        metaData.addMethod("start", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("stop", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.validate();
        map.put("system.resident", metaData);

        // Router module. All six navigation and query methods are SYNC.
        metaData = new ExtensionMetaData("system.router", "org.brivirel.render.jsruntime.module.RouterModule");
        metaData.addMethod("back", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("push", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("replace", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("clear", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("getLength", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("getState", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.validate();
        map.put("system.router", metaData);

        // WebView module with one SYNC method.
        metaData = new ExtensionMetaData("system.webview", "org.brivirel.render.jsruntime.module.WebViewModule");
        metaData.addMethod("loadUrl", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.validate();
        map.put("system.webview", metaData);

        // Wrapped unmodifiable like the feature map, so the seven entries are fixed after class
        // initialization.
        return Collections.unmodifiableMap(map);
    }

    /**
     * Returns null for names that are not module keys, such as any feature name.
     */
    @Override
    public ExtensionMetaData getModuleMetaData(String name) {
        return MODULE_META_DATA_MAP.get(name);
    }

    /**
     * Returns the shared unmodifiable module map instance.
     */
    @Override
    public Map<String, ExtensionMetaData> getModuleMetaDataMap() {
        return MODULE_META_DATA_MAP;
    }

    /**
     * Widget-extension registry, stored apart from WIDGET_LIST. It has a single canvas entry.
     */
    private static final Map<String, ExtensionMetaData> WIDGET_META_DATA_MAP = initWidgetMetaData();

    /**
     * Builds one entry with the same addMethod/validate/put sequence.
     */
    private static Map<String, ExtensionMetaData> initWidgetMetaData() {
        Map<String, ExtensionMetaData> map = new HashMap<>();
        // Canvas extension entry. preloadImage is its only ASYNC method; enable, setContextType
        // and bindImageTexture are SYNC.
        ExtensionMetaData metaData = new ExtensionMetaData("system.canvas", "org.brivirel.widgets.canvas.gcanvas.CanvasExtension");
        metaData.addMethod("enable", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("setContextType", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("preloadImage", false, Extension.Mode.ASYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.addMethod("bindImageTexture", false, Extension.Mode.SYNC, Extension.Type.FUNCTION, Extension.Access.NONE, Extension.Normalize.JSON, Extension.Multiple.SINGLE, "", null, null);
        metaData.validate();
        map.put("system.canvas", metaData);

        // Unmodifiable wrapper. A put on the returned map throws rather than adding a widget
        // extension.
        return Collections.unmodifiableMap(map);
    }

    /**
     * Returns null for names other than "system.canvas".
     */
    @Override
    public ExtensionMetaData getWidgetMetaData(String name) {
        return WIDGET_META_DATA_MAP.get(name);
    }

    /**
     * Returns the shared unmodifiable widget-extension map.
     */
    @Override
    public Map<String, ExtensionMetaData> getWidgetMetaDataMap() {
        return WIDGET_META_DATA_MAP;
    }

    /**
     * Ordered widget registry. Unlike the maps, it is an ArrayList, so entries keep the order they
     * are added in below, and several entries can share one tag name.
     */
    private static final List<Widget> WIDGET_LIST = initWidgetList();

    /**
     * Creates one Widget per tag name and class pair, adds optional type strings and callable
     * method names, and appends it. Widget takes a class literal, so unlike the metadata strings
     * above, every referenced widget class must exist when this compiles.
     */
    private static List<Widget> initWidgetList() {
        List<Widget> list = new ArrayList<>();
        // Declares four methods: animate and three color setters. Most widgets below declare at
        // least animate.
        Widget widget = new Widget("color-picker", ColorPicker.class);
        widget.addMethod("animate");
        widget.addMethod("setColor");
        widget.addMethod("setAlpha");
        widget.addMethod("setBrightness");
        list.add(widget);

        widget = new Widget("a", A.class);
        widget.addMethod("animate");
        list.add(widget);

        widget = new Widget("camera", Camera.class);
        widget.addMethod("animate");
        widget.addMethod("takePhoto");
        list.add(widget);

        // canvas declares toTempFilePath but not animate.
        widget = new Widget("canvas", Canvas.class);
        widget.addMethod("toTempFilePath");
        list.add(widget);

        widget = new Widget("div", Div.class);
        widget.addMethod("animate");
        list.add(widget);

        widget = new Widget("image", Image.class);
        widget.addMethod("animate");
        list.add(widget);

        // First of four entries named "input". They differ in class and in the addType strings
        // they declare: button, checkbox, radio, and a set of text-like types for Edit.
        widget = new Widget("input", Button.class);
        widget.addType("button", "false");
        widget.addMethod("focus");
        widget.addMethod("animate");
        list.add(widget);

        // The checkbox type goes to CheckBox with flag "false".
        widget = new Widget("input", CheckBox.class);
        widget.addType("checkbox", "false");
        widget.addMethod("focus");
        widget.addMethod("animate");
        list.add(widget);

        // Edit declares seven type strings. Only "text" has flag "true", and it is the only "true"
        // flag among the input entries. Edit also declares three selection methods that Button,
        // CheckBox and Radio do not.
        widget = new Widget("input", Edit.class);
        widget.addType("text", "true");
        widget.addType("date", "false");
        widget.addType("time", "false");
        widget.addType("email", "false");
        widget.addType("number", "false");
        widget.addType("password", "false");
        widget.addType("tel", "false");
        widget.addMethod("focus");
        widget.addMethod("animate");
        widget.addMethod("select");
        widget.addMethod("setSelectionRange");
        widget.addMethod("getSelectionRange");
        list.add(widget);

        // label is a separate tag name from input, with only animate.
        widget = new Widget("label", Label.class);
        widget.addMethod("animate");
        list.add(widget);

        // Radio takes the type "radio" with flag "false" and the same focus and animate methods as
        // Button and CheckBox.
        widget = new Widget("input", Radio.class);
        widget.addType("radio", "false");
        widget.addMethod("focus");
        widget.addMethod("animate");
        list.add(widget);

        widget = new Widget("switch", Switch.class);
        widget.addMethod("animate");
        list.add(widget);

        // textarea declares the same five methods as Edit but no addType strings.
        widget = new Widget("textarea", TextArea.class);
        widget.addMethod("focus");
        widget.addMethod("animate");
        widget.addMethod("select");
        widget.addMethod("setSelectionRange");
        widget.addMethod("getSelectionRange");
        list.add(widget);

        // Fully qualified because java.util.List is imported. The simple name List in this file
        // refers to the collection type.
        widget = new Widget("list", org.brivirel.widgets.list.List.class);
        widget.addMethod("scrollTo");
        widget.addMethod("animate");
        list.add(widget);

        widget = new Widget("list-item", ListItem.class);
        widget.addMethod("animate");
        list.add(widget);

        // Fully qualified because java.util.Map is imported. The map widget declares eleven
        // methods and no animate.
        widget = new Widget("map", org.brivirel.widgets.map.Map.class);
        widget.addMethod("getCenterLocation");
        widget.addMethod("translateMarker");
        widget.addMethod("moveToMyLocation");
        widget.addMethod("includePoints");
        widget.addMethod("getCoordType");
        widget.addMethod("convertCoord");
        widget.addMethod("getRegion");
        widget.addMethod("getScale");
        widget.addMethod("getSupportedCoordTypes");
        widget.addMethod("setIndoorEnable");
        widget.addMethod("switchIndoorFloor");
        list.add(widget);

        // option is added with no methods and no types, so it appears in the list but declares
        // nothing callable.
        widget = new Widget("option", Option.class);
        list.add(widget);

        // First of four entries named "picker". Each declares one type string, date here, all with
        // flag "false", so no picker entry carries a "true" flag.
        widget = new Widget("picker", DatePicker.class);
        widget.addType("date", "false");
        widget.addMethod("show");
        widget.addMethod("animate");
        list.add(widget);

        // The multi-column picker uses the type string "multi-text".
        widget = new Widget("picker", MultiPicker.class);
        widget.addType("multi-text", "false");
        widget.addMethod("show");
        widget.addMethod("animate");
        list.add(widget);

        // The type "text" also appears under input and text. The tag name is what separates these
        // entries that share type strings.
        widget = new Widget("picker", TextPicker.class);
        widget.addType("text", "false");
        widget.addMethod("show");
        widget.addMethod("animate");
        list.add(widget);

        // The time picker's type "time" matches a string Edit also declares, but under a different
        // tag name.
        widget = new Widget("picker", TimePicker.class);
        widget.addType("time", "false");
        widget.addMethod("show");
        widget.addMethod("animate");
        list.add(widget);

        widget = new Widget("popup", Popup.class);
        widget.addMethod("animate");
        list.add(widget);

        // One of two "progress" entries. Circular has flag "false" and Horizontal below has
        // "true".
        widget = new Widget("progress", CircularProgress.class);
        widget.addType("circular", "false");
        widget.addMethod("animate");
        list.add(widget);

        // Horizontal progress declares "horizontal" with flag "true", the only "true" flag in the
        // progress pair.
        widget = new Widget("progress", HorizontalProgress.class);
        widget.addType("horizontal", "true");
        widget.addMethod("animate");
        list.add(widget);

        widget = new Widget("rating", Rating.class);
        widget.addMethod("animate");
        list.add(widget);

        widget = new Widget("refresh", Refresh.class);
        widget.addMethod("animate");
        list.add(widget);

        widget = new Widget("select", Select.class);
        widget.addMethod("animate");
        list.add(widget);

        widget = new Widget("slider", Slider.class);
        widget.addMethod("animate");
        list.add(widget);

        // span, like option and richtext, declares no methods.
        widget = new Widget("span", Span.class);
        list.add(widget);

        // stack declares requestFullscreen in addition to animate.
        widget = new Widget("stack", Stack.class);
        widget.addMethod("animate");
        widget.addMethod("requestFullscreen");
        list.add(widget);

        // swiper declares swipeTo before animate. The order within one widget is kept but has no
        // visible effect here.
        widget = new Widget("swiper", Swiper.class);
        widget.addMethod("swipeTo");
        widget.addMethod("animate");
        list.add(widget);

        widget = new Widget("tab-bar", TabBar.class);
        widget.addMethod("animate");
        list.add(widget);

        widget = new Widget("tab-content", TabContent.class);
        widget.addMethod("animate");
        list.add(widget);

        widget = new Widget("tabs", Tabs.class);
        widget.addMethod("animate");
        list.add(widget);

        // The tag name "flowtext" differs from the "text" entries below.
        widget = new Widget("flowtext", FlowTextComponent.class);
        widget.addMethod("animate");
        list.add(widget);

        // First of two "text" entries. HtmlText declares the type "html" with flag "false".
        widget = new Widget("text", HtmlText.class);
        widget.addType("html", "false");
        widget.addMethod("animate");
        list.add(widget);

        // richtext is a separate tag name and declares neither types nor methods.
        widget = new Widget("richtext", RichText.class);
        list.add(widget);

        // Text declares "text" with flag "true", while HtmlText above uses "false". It comes after
        // HtmlText in the list.
        widget = new Widget("text", Text.class);
        widget.addType("text", "true");
        widget.addMethod("animate");
        list.add(widget);

        // video declares playback and fullscreen methods but not animate.
        widget = new Widget("video", Video.class);
        widget.addMethod("start");
        widget.addMethod("pause");
        widget.addMethod("setCurrentTime");
        widget.addMethod("requestFullscreen");
        widget.addMethod("exitFullscreen");
        list.add(widget);

        // web declares navigation and messaging methods, also without animate.
        widget = new Widget("web", Web.class);
        widget.addMethod("reload");
        widget.addMethod("forward");
        widget.addMethod("back");
        widget.addMethod("canForward");
        widget.addMethod("canBack");
        widget.addMethod("postMessage");
        list.add(widget);

        // Unmodifiable list wrapper. add or remove on the returned list throws, and its order
        // matches the order of the list.add calls above.
        return Collections.unmodifiableList(list);
    }

    /**
     * Returns the same unmodifiable list on every call. Duplicate tag names such as "input" appear
     * as separate entries, so callers must look at more than the name to tell them apart.
     */
    @Override
    public List<Widget> getWidgetList() {
        return WIDGET_LIST;
    }
}
