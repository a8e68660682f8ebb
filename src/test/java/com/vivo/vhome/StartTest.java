package com.vivo.vhome;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import com.evmerel.account.base.AIDLManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.vivo.upnpserver.aidl.AIDLDeviceService;
import com.vivo.vhome.ui.widget.VHomeUserPrivacyView;
import com.vivo.vhome.utils.SharedPreferencesUtils;
import com.vivo.vhome.utils.VHomeUtils;

import standin.AccountAppStandIn;
import standin.ImServerStandIn;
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
public class StartTest {
    private AccountAppStandIn accountService;
    private Object answered;

    @Before
    public void startServers() throws Exception {
        ServerStandIn.start();
        ImServerStandIn.start();
        seedFamily();
        KeyStoreStandIn.install();
        // A phone of the maker's own brand (as the app caches it), whose tabs include scene and discover.
        SharedPreferencesUtils.putString3("brand", "vivo");
        // The phone's cast server app (its stand-in) answers the cast screens' bind.
        Intent upnp = new Intent().setClassName("com.vivo.upnpserver", "com.vivo.upnpserver.aidl.AIDLDeviceService");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(upnp,
                upnp.getComponent(), new AIDLDeviceService().onBind(upnp));
        // The phone's system account app (its stand-in): installed, and its service answers binds.
        accountService = new AccountAppStandIn(RuntimeEnvironment.getApplication());
        PackageInfo accountApp = new PackageInfo();
        accountApp.packageName = AccountAppStandIn.PACKAGE;
        accountApp.versionCode = 5500;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(accountApp);
        Intent service = new Intent(AccountAppStandIn.SERVICE_ACTION).setPackage(AccountAppStandIn.PACKAGE);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(service,
                new ComponentName(AccountAppStandIn.PACKAGE, "AccountService"), accountService);
        // The application (created before this) bound to that service while nothing answered: on a
        // phone the account app is there from the start; here the SDK binds again, as it does each
        // time a listener registers.
        AIDLManager.getInstance().bindService();
    }

    /** The family that the servers' stand-in keeps: two rooms, one device in each. */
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
    }

    @After
    public void stopServers() {
        ImServerStandIn.stop();
        ServerStandIn.stop();
    }

    @Test
    public void launcherOpensMainScreenWithItsTabs() throws Exception {
        String name = System.getProperty("start.activity", "com.vivo.vhome.ui.VHomeActivity");
        if (System.getProperties().containsKey("start.activity")) {
            // A screen that the app opens after its main one: the user has agreed to the instructions.
            VHomeUtils.setShowUserInstructions(false);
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
        }
        // -Dstart.store=name=[{...},{...}],...: items the servers' stand-in keeps in that collection (products, recipes...); upgrade=[{...}] the version it offers.
        for (String pair : split(System.getProperty("start.store", ""))) {
            if (pair.contains("=")) {
                for (com.google.gson.JsonElement item : com.google.gson.JsonParser.parseString(pair.substring(pair.indexOf('=') + 1)).getAsJsonArray()) {
                    if (pair.startsWith("upgrade=")) {
                        ServerStandIn.offerUpgrade(item.getAsJsonObject());
                    } else {
                        ServerStandIn.add(pair.substring(0, pair.indexOf('=')), item.getAsJsonObject());
                    }
                }
            }
        }
        Activity activity = start(Class.forName(name), intent);
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null
                && next.getComponent() != null; ) {
            activity = start(Class.forName(next.getComponent().getClassName()), next);
        }
        // The user-instructions gate shows first; the user agrees.
        VHomeUserPrivacyView privacy = activity.findViewById(R.id.vhome_userprivacy_view);
        if (privacy != null && privacy.getVisibility() == View.VISIBLE) {
            privacy.getAgreeBtn().performClick();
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
            for (int i = 0; i < 30; i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
        }
        // -Dstart.click=text,...: the user taps, in turn, the view that shows each text; answers from the servers arrive.
        for (String label : ("," + System.getProperty("start.click", "")).replaceAll(",$", "").split(",", -1)) {
            if (!label.isEmpty()) {
                // @name taps the view of that id.
                View byId = label.startsWith("@") ? activity.findViewById(activity.getResources().getIdentifier(label.substring(1), "id", activity.getPackageName())) : null;
                System.out.println("[start] tap " + label + ": " + (byId != null ? byId.performClick() : clickText(activity.getWindow().getDecorView(), label)));
            }
            for (int i = 0; i < 40; i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                // The user allows what the screen asks for in the platform's permission dialog.
                org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
                if (asked != null && asked != answered) {
                    answered = asked;
                    shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
                    activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
                }
            }
        }
        View window = activity.getWindow().getDecorView();
        StringBuilder text = new StringBuilder();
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
        save(window, new File("target/" + activity.getClass().getSimpleName() + ".png"));
        if (!System.getProperties().containsKey("start.activity")) {
            for (int tab : new int[] {R.string.tab_family, R.string.tab_scene, R.string.tab_store}) {
                assertTrue(text.toString().contains(activity.getString(tab)));
            }
        }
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
        // The text's view, or the row or tab that holds it, takes the tap.
        for (View v = view; view instanceof TextView && text.contentEquals(((TextView) view).getText()) && v != null;
                v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.performClick()) {
                return true;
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

    private static Activity start(Class<?> cls, Intent intent) {
        Activity activity = Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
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
