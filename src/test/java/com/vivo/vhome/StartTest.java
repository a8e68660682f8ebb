package com.vivo.vhome;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import com.evmerel.account.base.AIDLManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.seldeno.app.data.BrandList;
import com.seldeno.app.data.IrData;
import com.seldeno.app.data.SpList;
import com.seldeno.app.data.StbList;
import com.vivo.upnpserver.aidl.AIDLDeviceService;
import com.vivo.vhome.ir.provider.IrStateProvider;
import com.vivo.vhome.ui.widget.VHomeUserPrivacyView;
import com.vivo.vhome.utils.VHomeUtils;

import standin.AccountAppStandIn;
import standin.ImServerStandIn;
import standin.IrCodeServer;
import standin.KeyStoreStandIn;
import standin.ServerStandIn;

/**
 * The program's start, and the README's start command: the application from the manifest, then
 * the launcher (or the activity named by -Dstart.activity, with -Dstart.extras=key=value,...),
 * following the activities that each one starts; prints the window's text and saves its PNG
 * under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// Its own sandbox (the instrumented package makes its configuration differ): the maker's phone
// leaves its account backend and other singletons behind for the tests after it.
@Config(application = StartTest.MakersPhone.class, shadows = StartTest.AppNotPlatformSigned.class,
        instrumentedPackages = "standin")
public class StartTest {
    /** The application on a phone of the maker's own brand, as the application finds it from its start. */
    public static class MakersPhone extends VHomeApplication {
        @Override
        public void onCreate() {
            ShadowSystemProperties.override("ro.product.brand", "vivo");
            // Its clock has run since boot (well past the family page's one-second reload gap), and its external storage is mounted.
            org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofSeconds(30));
            org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
            // Its location service is on.
            android.provider.Settings.Secure.putInt(getContentResolver(), android.provider.Settings.Secure.LOCATION_MODE,
                    android.provider.Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
            // The phone's system account app (its stand-in below) is installed.
            PackageInfo accountApp = new PackageInfo();
            accountApp.packageName = AccountAppStandIn.PACKAGE;
            accountApp.versionCode = 5500;
            shadowOf(getPackageManager()).installPackage(accountApp);
            super.onCreate();
        }
    }

    /** The app as installed, not signed with the phone's platform key (Robolectric matches every uid). */
    @Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
    public static class AppNotPlatformSigned extends ShadowApplicationPackageManager {
        @Implementation
        protected int checkSignatures(int uid1, int uid2) {
            return uid1 == uid2 ? PackageManager.SIGNATURE_MATCH : PackageManager.SIGNATURE_NO_MATCH;
        }
    }

    private AccountAppStandIn accountService;
    /** The app's own services that its code started, by component. */
    private final Map<ComponentName, ServiceController<? extends Service>> services = new HashMap<>();
    private Object answered;
    private org.robolectric.android.controller.ActivityController<? extends Activity> shown;
    /** The screens behind the one in front. */
    private final java.util.Deque<Activity> behind = new java.util.ArrayDeque<>();
    /** The intent that started each screen. */
    private final Map<Activity, Intent> startedBy = new HashMap<>();

    @Before
    public void startServers() throws Exception {
        // As on a phone, the app's binds of its own services create and bind them.
        System.setProperty("robolectric.bindRealServices", "true");
        faults.clear();
        ServerStandIn.start();
        ImServerStandIn.start();
        seedFamily();
        // A Home Assistant hub waiting to be linked shows the bind code HA-1 (HABindActivity's bind_code).
        JsonObject hub = new JsonObject();
        hub.addProperty("bindCode", "HA-1");
        hub.addProperty("deviceUuid", "ha-hub-1");
        hub.addProperty("deviceName", "Home Assistant");
        ServerStandIn.add("haBind", hub);
        // A Matter light in reach on the network (its manual pairing code is 34970112332), with its
        // basic information, whose vendor's attestation root the ledger approves.
        chip.devicecontroller.ChipDeviceController.addCommissionableDevice(3840, "127.0.0.1", 20202021L, 256,
                Map.of("VendorID", 0xFFF1, "VendorName", "Test Vendor", "ProductID", 0x8001, "ProductName", "Test Light",
                        "HardwareVersionString", "1.0", "SoftwareVersionString", "1.2.0", "SerialNumber", "TL-0001",
                        "UniqueID", "test-light-0001"));
        ServerStandIn.approveAttestationRoot("FFF1");
        seedIrCodes();
        KeyStoreStandIn.install();
        // Its serial number (which the maker's ROM reports as the storage's id, the speech SDK's emmcId).
        ShadowBuild.setSerial("0123456789ab");
        // The phone's cast server app (its stand-in) answers the cast screens' bind.
        Intent upnp = new Intent().setClassName("com.vivo.upnpserver", "com.vivo.upnpserver.aidl.AIDLDeviceService");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(upnp,
                upnp.getComponent(), new AIDLDeviceService().onBind(upnp));
        // This phone's system UI has no keyguard notification service (the voice agent binds it).
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.vivo.systemui.action.KeyguardNotificationService");
        // The phone's system account app (its stand-in): its service answers binds.
        accountService = new AccountAppStandIn(RuntimeEnvironment.getApplication());
        Intent service = new Intent(AccountAppStandIn.SERVICE_ACTION).setPackage(AccountAppStandIn.PACKAGE);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(service,
                new ComponentName(AccountAppStandIn.PACKAGE, "AccountService"), accountService);
        // The application (created before this) bound to that service while nothing answered: on a
        // phone the account app is there from the start; here the SDK binds again, as it does each
        // time a listener registers.
        AIDLManager.getInstance().bindService();
    }

    /** The family that the servers' stand-in keeps: two rooms, one device in each, and a discover service. */
    private static void seedFamily() {
        // The cloud's device ids are numbers (the atomic cards' and scene support's parsers read them as such).
        String[][] family = {{"1", "Living room", "lamp-1", "Desk lamp", "101"}, {"2", "Bedroom", "plug-1", "Bedside plug", "102"}};
        for (String[] room : family) {
            JsonObject info = new JsonObject();
            info.addProperty("roomId", Integer.parseInt(room[0]));
            info.addProperty("roomName", room[1]);
            ServerStandIn.add("rooms", info);
            JsonObject device = info.deepCopy();
            device.addProperty("deviceId", room[4]);
            device.addProperty("cpDeviceId", room[2]);
            device.addProperty("deviceName", room[3]);
            device.addProperty("manufacturerId", "vivo");
            device.addProperty("online", 1);
            ServerStandIn.add("devices", device);
        }
        // The discover tab's service (service/list, read as ServiceOperatingContent): the smart diet.
        JsonObject service = new JsonObject();
        service.addProperty("serverId", "foodManage");
        ServerStandIn.add("service", service);
    }

    /**
     * What the IR code server's stand-in keeps: two fan brands (device type 8), one with two
     * remotes whose power keys differ; an area's two TV operators and one's set-top box brand.
     */
    private static void seedIrCodes() {
        Gson gson = new Gson();
        IrCodeServer.addBrand(8, gson.fromJson("{brandId:7,cname:'Midea',ename:'Midea',pinyin:'midea'}", BrandList.Brand.class));
        IrCodeServer.addBrand(8, gson.fromJson("{brandId:8,cname:'Gree',ename:'Gree',pinyin:'gree'}", BrandList.Brand.class));
        String keys = "keys:[{fid:1,fkey:'power',fname:'Power',pulse:'9000,4500,560,%d'},{fid:2,fkey:'swing',fname:'Swing',pulse:'9000,4500,1690,560'}]";
        IrCodeServer.addRemote(8, 7, gson.fromJson(String.format("{rid:101,fre:38000,type:1," + keys + "}", 560), IrData.class));
        IrCodeServer.addRemote(8, 7, gson.fromJson(String.format("{rid:102,fre:38000,type:1," + keys + "}", 1690), IrData.class));
        IrCodeServer.addRemote(1, 21, gson.fromJson(String.format("{rid:201,fre:38000,type:1," + keys + "}", 560), IrData.class));
        IrCodeServer.addArea(1, "Guangdong", "Shenzhen", "");
        IrCodeServer.addOperator(1, gson.fromJson("{spId:11,type:1,spName:'Telecom IPTV'}", SpList.Sp.class));
        IrCodeServer.addOperator(1, gson.fromJson("{spId:12,type:2,spName:'City cable'}", SpList.Sp.class));
        IrCodeServer.addStb(11, gson.fromJson("{bid:21,bname:'Huawei',remotes:[{rid:201}]}", StbList.Stb.class));
    }

    @After
    public void stopServers() {
        IrCodeServer.clear();
        System.clearProperty("robolectric.bindRealServices");
        for (ServiceController<? extends Service> service : services.values()) {
            service.destroy();
        }
        ImServerStandIn.stop();
        ServerStandIn.stop();
    }

    @Test
    public void launcherOpensMainScreenWithItsTabs() throws Exception {
        String name = System.getProperty("start.activity", "com.vivo.vhome.ui.VHomeActivity");
        if (System.getProperties().containsKey("start.activity")) {
            // A screen that the app opens after its main one: the user has agreed to the instructions.
            VHomeUtils.setShowUserInstructions(false);
            // The app's process starts with that agreement: its IR provider turns IR on (on the maker's phone).
            Robolectric.setupContentProvider(IrStateProvider.class, "www.vivo.com.vhome.ir");
        }
        Intent intent = new Intent();
        String extras = System.getProperty("start.extras", "");
        // key=text, key:long=5 (or int, boolean), key:<class>={json} for a Serializable extra.
        for (String pair : split(extras)) {
            if (pair.contains("=")) {
                String key = pair.substring(0, pair.indexOf('='));
                String value = pair.substring(pair.indexOf('=') + 1);
                String type = key.contains(":") ? key.substring(key.indexOf(':') + 1) : "";
                key = key.contains(":") ? key.substring(0, key.indexOf(':')) : key;
                if (type.equals("long")) {
                    intent.putExtra(key, Long.parseLong(value));
                } else if (type.equals("int")) {
                    intent.putExtra(key, Integer.parseInt(value));
                } else if (type.equals("boolean")) {
                    intent.putExtra(key, Boolean.parseBoolean(value));
                } else if (type.endsWith("[]")) {
                    // A list of a class: key:com.x.Item[]=[{...},{...}] gives an ArrayList of Items.
                    Object[] items = (Object[]) new Gson().fromJson(value, Class.forName("[L" + type.replace("[]", ";")));
                    intent.putExtra(key, new java.util.ArrayList<>(java.util.Arrays.asList(items)));
                } else if (!type.isEmpty()) {
                    intent.putExtra(key, (Serializable) new Gson().fromJson(value, Class.forName(type)));
                } else {
                    intent.putExtra(key, value);
                }
            }
        }
        // -Dstart.account=phone:password: the phone holds that account (signed in on the account app) as the app opens.
        String held = System.getProperty("start.account", "");
        if (held.contains(":")) {
            assertTrue(accountService.login(new Intent(AccountAppStandIn.LOGIN_ACTION), addUser(held), held.substring(held.indexOf(':') + 1)));
            // The app loads the account, as its account listener does on the account app's news of a
            // login (the main screen registers that listener; a named screen opens without it).
            com.vivo.vhome.component.account.AccountManager2.getInstance().getAccountService().loadAccountInfo(false, null);
            // A named screen may check the account as it opens: it is loaded first.
            for (int i = 0; i < 100 && com.vivo.vhome.component.account.AccountManager2.getInstance().getOpenId().isEmpty(); i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
        }
        // -Dstart.store=name=[{...},{...}],...: items the servers' stand-in keeps in that collection (products, recipes...); upgrade=[{...}] the version it offers.
        for (String pair : split(System.getProperty("start.store", ""))) {
            if (pair.contains("=")) {
                for (com.google.gson.JsonElement item : com.google.gson.JsonParser.parseString(pair.substring(pair.indexOf('=') + 1)).getAsJsonArray()) {
                    if (pair.startsWith("upgrade=")) {
                        ServerStandIn.offerUpgrade(item.getAsJsonObject());
                    } else if (pair.startsWith("plugin=")) {
                        // plugin=[{vendorId, apkPackage, versionCode, size}]: the plugin the servers offer for that vendor, a file of size bytes.
                        JsonObject plugin = item.getAsJsonObject();
                        ServerStandIn.offerPlugin(plugin.get("vendorId").getAsString(), plugin.get("apkPackage").getAsString(),
                                plugin.get("versionCode").getAsInt(), new byte[plugin.get("size").getAsInt()]);
                    } else {
                        ServerStandIn.add(pair.substring(0, pair.indexOf('=')), item.getAsJsonObject());
                    }
                }
            }
        }
        // -Dstart.grant=permission,...: the user has granted these runtime permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(System.getProperty("start.grant", "").split(","));
        // -Dstart.wifi=ssid,...: Wi-Fi access points in reach (such as a device's set-up access point).
        java.util.List<android.net.wifi.ScanResult> points = new java.util.ArrayList<>();
        for (String ssid : System.getProperty("start.wifi", "").split(",")) {
            if (!ssid.isEmpty()) {
                android.net.wifi.ScanResult point = new android.net.wifi.ScanResult();
                point.SSID = ssid;
                point.BSSID = "02:00:00:00:00:" + (10 + points.size());
                point.capabilities = "[ESS]";
                point.frequency = 2412;
                points.add(point);
            }
        }
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.net.wifi.WifiManager.class)).setScanResults(points);
        // -Dstart.offline=true: the phone has no network connection.
        if (Boolean.getBoolean("start.offline")) {
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        }
        // -Dstart.screen=qualifiers: the phone's screen, such as w360dp-h740dp.
        if (System.getProperties().containsKey("start.screen")) {
            RuntimeEnvironment.setQualifiers(System.getProperty("start.screen"));
        }
        Activity activity = front(start(Class.forName(name), intent));
        // The user-instructions gate shows first; the user agrees.
        VHomeUserPrivacyView privacy = activity.findViewById(R.id.vhome_userprivacy_view);
        if (privacy != null && privacy.getVisibility() == View.VISIBLE) {
            press(privacy.getAgreeBtn(), privacy.getAgreeBtn());
            ShadowLooper.idleMainLooper();
        }
        // -Dstart.signin=phone:password: the user taps the family page's "Not login" and signs in on
        // the account app's login page, which the app opened (or, for an added account, the platform).
        String signIn = System.getProperty("start.signin", "");
        if (signIn.contains(":")) {
            String phone = addUser(signIn);
            String password = signIn.substring(signIn.indexOf(':') + 1);
            clickText(activity.getWindow().getDecorView(), activity.getString(R.string.not_login));
            ShadowLooper.idleMainLooper();
            Bundle options = shadowOf(AccountManager.get(activity)).getNextAddAccountOptions();
            Intent login = options != null ? new Intent(AccountAppStandIn.LOGIN_ACTION).putExtras(options)
                    : shadowOf(activity).getNextStartedActivity();
            assertTrue(accountService.login(login, phone, password));
        }
        // The app reads the account (the account server's answers come on other threads) while
        // time passes: the family page drops a reload within a second of the last one.
        for (int i = 0; signIn.contains(":") || held.contains(":") ? i < 300 : i < 0; i++) {
            pass(activity, 33);
        }
        // -Dstart.wait=seconds: the screen's own work (the cloud's answers, its timers) runs that long first.
        for (int i = 0; i < 10 * Integer.getInteger("start.wait", 0); i++) {
            pass(activity, 50);
        }
        View window = activity.getWindow().getDecorView();
        StringBuilder text = new StringBuilder();
        collectText(window, text);
        if (!System.getProperties().containsKey("start.activity")) {
            for (int tab : new int[] {R.string.tab_family, R.string.tab_scene, R.string.tab_store}) {
                assertTrue(text.toString().contains(activity.getString(tab)));
            }
        }
        // -Dstart.push=text: the devices' reports reach the servers, and the IM server delivers that message to the app.
        if (System.getProperties().containsKey("start.push")) {
            ServerStandIn.report(com.google.gson.JsonParser.parseString(System.getProperty("start.push")).getAsJsonObject());
            System.out.println("[start] push: " + ImServerStandIn.push(System.getProperty("start.push")));
        }
        // -Dstart.click=text,...: the user taps, in turn, the view that shows each text (tried again
        // until it is there); answers from the servers arrive.
        for (String label : ("," + System.getProperty("start.click", "")).replaceAll(",$", "").split(",", -1)) {
            boolean tapped = label.isEmpty();
            for (int i = 0; i < 40; i++) {
                tapped = tapped || tap(activity, label);
                pass(activity, 100);
            }
            // A screen that the tap opened comes to the front; the next tap is on it.
            activity = front(activity);
            if (!label.isEmpty()) {
                System.out.println("[start] tap " + label + ": " + tapped + (touch() ? ", now on " + activity.getClass().getSimpleName() : ""));
                assertTrue("tap " + label + ": " + missed, tapped || !touch());
            }
            android.app.Dialog over = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            checkControls(activity.getClass().getSimpleName(), over != null && over.isShowing() ? over.getWindow().getDecorView() : activity.getWindow().getDecorView());
        }
        window = activity.getWindow().getDecorView();
        text.setLength(0);
        collectText(window, text);
        // A dialog or a toast that the screen shows over its window.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            text.append("[dialog]\n");
            collectText(dialog.getWindow().getDecorView(), text);
        }
        if (org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null) {
            text.append("[toast] ").append(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()).append('\n');
        }
        System.out.println("[start] " + activity.getClass().getName() + "\n" + text);
        if (Boolean.getBoolean("start.bounds")) {
            StringBuilder bounds = new StringBuilder();
            printBounds(dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : window, "", bounds);
            System.out.println("[start] views\n" + bounds);
        }
        save(window, new File("target/" + activity.getClass().getSimpleName() + ".png"));
        assertTrue("controls " + faults, faults.isEmpty() || !touch());
    }

    /** Time passes (the servers' answers, the screen's timers); the user allows what the screen asks for in the platform's permission dialog. */
    private void pass(Activity activity, long millis) throws Exception {
        Thread.sleep(millis);
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        frame(activity.getWindow().getDecorView());
        runStartedServices();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        if (asked != null && asked != answered) {
            answered = asked;
            shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        }
    }

    /** A frame, as a phone draws one: each view's running scroll (such as a tab strip's) moves on. */
    private static void frame(View view) {
        view.computeScroll();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            frame(((ViewGroup) view).getChildAt(i));
        }
    }

    /**
     * A tap in the dialog shown over the screen, else on the screen: @name=text types text into the
     * field of that id, @name taps the view of that id (or the icon showing the drawable of that
     * name), other text the view that shows it or that it names (a title bar's icon by its
     * description), ~text a long press on it.
     */
    private static boolean tap(Activity activity, String label) {
        if (label.equals("<")) { // the back key: a menu or dialog shown over the screen closes, else the screen
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            android.widget.ListPopupWindow menu = org.robolectric.shadows.ShadowListPopupWindow.getLatestListPopupWindow();
            if (menu != null && menu.isShowing()) {
                menu.dismiss();
            } else if (dialog != null && dialog.isShowing()) {
                dialog.onBackPressed();
            } else {
                activity.onBackPressed();
            }
            return true;
        }
        if (!label.startsWith("@") && clickPopupRow(label)) {
            return true;
        }
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        for (View window : dialog != null && dialog.isShowing() ? new View[] {dialog.getWindow().getDecorView(), activity.getWindow().getDecorView()}
                : new View[] {activity.getWindow().getDecorView()}) {
            View byId = label.startsWith("@") ? window.findViewById(activity.getResources().getIdentifier(label.substring(1).split("=")[0], "id", activity.getPackageName())) : null;
            // Or the icon that shows the drawable of that name (a title bar's icon without a description).
            if (byId == null && label.startsWith("@")) {
                byId = icon(window, activity.getResources().getIdentifier(label.substring(1), "drawable", activity.getPackageName()));
            }
            if (byId instanceof TextView && label.contains("=")) {
                ((TextView) byId).setText(label.substring(label.indexOf('=') + 1));
                return true;
            }
            // The view of that id, or the row that holds it, takes the tap.
            for (View v = byId; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (touch() ? v.isClickable() : v.performClick()) {
                    return !touch() || press(byId, v);
                }
            }
            if (byId == null && !label.startsWith("@") && clickText(window, label)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The screens that the app started (by class or by link) come to the front in turn; a singleTop one
     * on top takes its own class's intent through onNewIntent. One that finished gives the front back
     * to the screen behind it, and its result if that screen asked for one.
     */
    private Activity front(Activity activity) throws Exception {
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            android.content.pm.ResolveInfo found = activity.getPackageManager().resolveActivity(next, 0);
            String screen = next.getComponent() != null ? next.getComponent().getClassName() : found != null ? found.activityInfo.name : null;
            if (screen == null) {
                break;
            } else if (screen.equals(activity.getClass().getName()) && ((next.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0
                    || found != null && found.activityInfo.launchMode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TOP)) {
                shown.newIntent(next);
                ShadowLooper.idleMainLooper();
            } else {
                behind.push(activity);
                activity = start(Class.forName(screen), next);
                startedBy.put(activity, next);
            }
        }
        while (activity.isFinishing() && !behind.isEmpty()) {
            Activity done = activity;
            activity = behind.pop();
            try { // one started for a result hands it back, as on a phone
                shadowOf(activity).receiveResult(startedBy.get(done), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                ShadowLooper.idleMainLooper();
            } catch (RuntimeException notForResult) {
            }
        }
        return activity;
    }

    /** The user's account on the servers (phone:password); returns the phone number. */
    private static String addUser(String phoneAndPassword) {
        JsonObject user = new JsonObject();
        user.addProperty("phonenum", phoneAndPassword.substring(0, phoneAndPassword.indexOf(':')));
        user.addProperty("password", phoneAndPassword.substring(phoneAndPassword.indexOf(':') + 1));
        ServerStandIn.add("account", user);
        return user.get("phonenum").getAsString();
    }

    private static boolean clickText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) { // a hidden page's or tab's views take no tap
            return false;
        }
        // The text's view, or the row or tab that holds it, takes the tap; ~text: a long press on it.
        boolean hold = text.startsWith("~");
        String shown = hold ? text.substring(1) : text;
        // A row of two lines (a name over its description) shows its first line's text too.
        for (View v = view; (view instanceof TextView && (shown.contentEquals(((TextView) view).getText())
                || ((TextView) view).getText().toString().startsWith(shown + "\n"))
                || shown.contentEquals(String.valueOf(view.getContentDescription()))) && v != null;
                v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (hold && v.isLongClickable()) {
                v.performLongClick();
                return true;
            }
            if (!hold && (touch() ? v.isClickable() : v.performClick())) {
                return !touch() || press(view, v);
            }
            // A row of a list (such as a dialog's) takes the tap through its list.
            if (!hold && v.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
                int at = list.getPositionForView(v);
                if (touch() && list.getOnItemClickListener() != null) {
                    return press(view, list);
                }
                if (list.performItemClick(v, at, list.getItemIdAtPosition(at))) {
                    return true;
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** -Dstart.touch=true: each tap is a finger's touch at the middle of the view that shows the label. */
    private static boolean touch() {
        return Boolean.getBoolean("start.touch");
    }

    /** The controls that a touch can't reach: 0 px, off the screen, or under another view. */
    private static final java.util.Set<String> faults = new java.util.LinkedHashSet<>();
    /** Why the last touch missed its view. */
    private static String missed;

    /**
     * Taps the view that takes the touch for the one shown (the first clickable one that holds it):
     * by touch at the shown view's middle (-Dstart.touch), else by its click; false where the touch
     * went to another view.
     */
    private static boolean press(View shown, View taker) {
        if (!touch()) {
            return taker.performClick();
        }
        View root = shown.getRootView();
        int[] at = new int[2];
        shown.getLocationInWindow(at);
        float x = at[0] + shown.getWidth() / 2f;
        float y = at[1] + shown.getHeight() / 2f;
        if (shown.getWidth() == 0 || shown.getHeight() == 0 || x < 0 || y < 0 || x >= root.getWidth() || y >= root.getHeight()) {
            missed = "off the screen or 0 px: " + describe(shown);
            return false;
        }
        long now = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // The views that took the touch, from the window down to the last.
        View took = root;
        for (Object target; took instanceof ViewGroup && (target = ReflectionHelpers.getField(took, "mFirstTouchTarget")) != null; ) {
            took = ReflectionHelpers.getField(target, "child");
        }
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
        for (View v = shown; v != null; v = v == taker ? null : v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == took) {
                return true;
            }
        }
        missed = "not reached: " + describe(shown) + ", the touch went to " + describe(took);
        return false;
    }

    /** Adds each shown control that is 0 px, off the screen (outside a scrolling view) or under another view. */
    private static void checkControls(String screen, View window) {
        if (!touch()) {
            return;
        }
        for (View control : controls(window, new java.util.ArrayList<>())) {
            int[] at = new int[2];
            control.getLocationInWindow(at);
            View scroller = control;
            while (scroller != null && !(scroller.canScrollHorizontally(1) || scroller.canScrollHorizontally(-1) || scroller.canScrollVertically(1)
                    || scroller.canScrollVertically(-1) || scroller instanceof android.widget.AdapterView || scroller.getClass().getName().contains("ViewPager"))) {
                scroller = scroller.getParent() instanceof View ? (View) scroller.getParent() : null;
            }
            View top = hit(window, at[0] + control.getWidth() / 2f, at[1] + control.getHeight() / 2f);
            if (control.getWidth() == 0 || control.getHeight() == 0) {
                faults.add(screen + ": 0 px: " + describe(control));
            } else if (scroller == null && (at[0] < 0 || at[1] < 0 || at[0] + control.getWidth() > window.getWidth() || at[1] + control.getHeight() > window.getHeight())) {
                faults.add(screen + ": off the screen: " + describe(control));
            } else if (top != null && !isWithin(top, control) && !isWithin(control, top) && !(scroller != null && scroller.canScrollVertically(below(top, control) ? 1 : -1))) {
                // (one that its scrolling view can move out from under that view is not under it)
                faults.add(screen + ": under " + describe(top) + ": " + describe(control));
            }
        }
    }

    /** The shown views that take clicks. */
    private static java.util.List<View> controls(View view, java.util.List<View> out) {
        if (view.getVisibility() == View.VISIBLE && view.getAlpha() > 0) {
            if (view.hasOnClickListeners()) {
                out.add(view);
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                controls(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /** The top view at that point of the window that takes a touch (drawn last, shown, clickable), or null. */
    private static View hit(View view, float x, float y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        if (view.getVisibility() != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) {
            return null;
        }
        for (int i = view instanceof ViewGroup ? ((ViewGroup) view).getChildCount() - 1 : -1; i >= 0; i--) {
            View top = hit(((ViewGroup) view).getChildAt(i), x, y);
            if (top != null) {
                return top;
            }
        }
        return view.isClickable() || view.isLongClickable() ? view : null;
    }

    /** Whether the first view's middle lies below the second's, in the window. */
    private static boolean below(View view, View other) {
        int[] at = new int[2];
        int[] otherAt = new int[2];
        view.getLocationInWindow(at);
        other.getLocationInWindow(otherAt);
        return at[1] + view.getHeight() / 2 > otherAt[1] + other.getHeight() / 2;
    }

    private static boolean isWithin(View view, View outer) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == outer) {
                return true;
            }
        }
        return false;
    }

    private static String describe(View view) {
        String id = view.getId() > 0xffffff && view.getResources() != null ? "#" + resourceName(view) : "";
        return view.getClass().getSimpleName() + id + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "")
                + (view.getContentDescription() != null ? " (" + view.getContentDescription() + ")" : "");
    }

    private static String resourceName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException noName) {
            return Integer.toHexString(view.getId());
        }
    }

    /** Each shown view: its class and id, its place in the window and its size, and its text (-Dstart.bounds). */
    private static void printBounds(View view, String indent, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        out.append(indent).append(describe(view)).append(" at ").append(at[0]).append(',').append(at[1])
                .append(" size ").append(view.getWidth()).append('x').append(view.getHeight()).append('\n');
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            printBounds(((ViewGroup) view).getChildAt(i), indent + "  ", out);
        }
    }

    /** The image view that shows the drawable of that id (0: none), or null. */
    private static View icon(View view, int drawable) {
        if (drawable != 0 && view instanceof android.widget.ImageView && ((android.widget.ImageView) view).getDrawable() != null
                && ((android.widget.ImageView) view).getDrawable().getConstantState() == view.getContext().getDrawable(drawable).getConstantState()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = icon(((ViewGroup) view).getChildAt(i), drawable);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the row that shows this text in a list popup (a menu) shown over the screen. */
    private static boolean clickPopupRow(String text) {
        android.widget.ListPopupWindow popup = org.robolectric.shadows.ShadowListPopupWindow.getLatestListPopupWindow();
        if (popup == null || !popup.isShowing() || popup.getListView() == null) {
            return false;
        }
        for (int i = 0; i < popup.getListView().getAdapter().getCount(); i++) {
            StringBuilder row = new StringBuilder();
            collectText(popup.getListView().getAdapter().getView(i, null, popup.getListView()), row);
            if (row.toString().contains(text + "\n")) {
                return popup.performItemClick(i);
            }
        }
        return false;
    }

    /** Splits at the commas that stand outside braces and brackets. */
    private static java.util.List<String> split(String extras) {
        java.util.List<String> pairs = new java.util.ArrayList<>();
        int depth = 0;
        int from = 0;
        for (int i = 0; i < extras.length(); i++) {
            char c = extras.charAt(i);
            depth += c == '{' || c == '[' ? 1 : c == '}' || c == ']' ? -1 : 0;
            if (c == ',' && depth == 0) {
                pairs.add(extras.substring(from, i));
                from = i + 1;
            }
        }
        pairs.add(extras.substring(from));
        return pairs;
    }

    private Activity start(Class<?> cls, Intent intent) throws Exception {
        shown = Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup();
        Activity activity = shown.get();
        ShadowLooper.idleMainLooper();
        runStartedServices();
        return activity;
    }

    /**
     * Runs the app's own services that its code started, as a phone does: each is created once and
     * handed each intent. Robolectric records binds as starts too: a service that a bind runs
     * (robolectric.bindRealServices) is left to it.
     */
    private void runStartedServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Map<?, ?> bound = ReflectionHelpers.getField(ReflectionHelpers.getField(
                Shadow.extract(ShadowInstrumentation.getInstrumentation()), "realBoundServices"), "records");
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
            ComponentName component = info == null ? null : new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
            if (component == null || !component.getPackageName().equals(app.getPackageName()) || bound.containsKey(component)) {
                continue;
            }
            if (!services.containsKey(component)) {
                services.put(component, Robolectric.buildService(
                        Class.forName(component.getClassName()).asSubclass(Service.class), intent).create());
            }
            services.get(component).withIntent(intent).startCommand(0, services.size());
            ShadowLooper.idleMainLooper();
        }
    }

    private static void collectText(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static void save(View view, File file) throws Exception {
        int width = Math.max(view.getWidth(), 1);
        int height = Math.max(view.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
