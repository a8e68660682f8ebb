package org.brivirel.card.support.impl.debug;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.brivirel.card.api.debug.CardDebugHost;
import org.brivirel.card.api.debug.CardDebugService;
import org.brivirel.vcard.cache.CacheException;
import org.brivirel.vcard.cache.CacheStorage;
import org.brivirel.vcard.vivo.common.utils.VivoPackageUtils;
import org.json.JSONObject;

/**
 * Stand-in for the card engine's CardDebugServiceImpl (the engine's debugger is not in the tree and
 * no registry serves it). It answers a card debugger as the quick-app engine's debug service
 * (SrpkDebugService) does: the debugger binds it and sends what=1 (install) with "package" (the
 * app's id), "hostId" (the id of the host the card is for, as that host gives it to the engine)
 * and "file" (the package's uri); each card that the package's manifest lists
 * (router.widgets.*.path) is installed for that host, under the full package its createCard looks
 * up (app_vivo_card_host:/path), with the engine's card installer (the program's
 * CardPackageInstaller, through CacheStorage), and the debugger gets what=1 with package, result
 * and errorCode (0; 1 without a package, a host, a file or a card; else the installer's code).
 * what=2 (uninstall) with "package" removes the cards installed for that app, for every host.
 */
public class CardDebugServiceImpl implements CardDebugService {
    public static final int MSG_INSTALL_PACKAGE = 1;
    public static final int MSG_UNINSTALL_PACKAGE = 2;

    private final Context mContext;
    private final Map<String, List<String>> mInstalled = new ConcurrentHashMap<>();
    private final Messenger mMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            String pkg = msg.getData().getString("package");
            if (msg.what == MSG_INSTALL_PACKAGE) {
                int code = install(pkg, msg.getData().getString(VivoPackageUtils.KEY_HOST_ID),
                        (Uri) msg.getData().getParcelable("file"));
                Bundle result = new Bundle();
                result.putString("package", pkg);
                result.putBoolean("result", code == 0);
                result.putInt("errorCode", code);
                Message reply = Message.obtain(null, MSG_INSTALL_PACKAGE);
                reply.setData(result);
                try {
                    msg.replyTo.send(reply);
                } catch (RemoteException e) {
                    // The debugger is gone.
                }
            } else if (msg.what == MSG_UNINSTALL_PACKAGE && pkg != null) {
                List<String> cards = mInstalled.remove(pkg);
                for (String card : cards == null ? new ArrayList<String>() : cards) {
                    CacheStorage.getInstance(mContext).uninstallCard(card);
                }
            }
        }
    });

    public CardDebugServiceImpl(Context context) {
        mContext = context;
    }

    private int install(String pkg, String hostId, Uri uri) {
        if (TextUtils.isEmpty(pkg) || TextUtils.isEmpty(hostId) || uri == null) {
            return 1;
        }
        File tmp = null;
        try {
            tmp = File.createTempFile("card", ".rpk", mContext.getCacheDir());
            try (InputStream in = mContext.getContentResolver().openInputStream(uri)) {
                Files.copy(in, tmp.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            List<String> cards = new ArrayList<>();
            try (ZipFile zip = new ZipFile(tmp)) {
                ZipEntry entry = zip.getEntry("manifest.json");
                JSONObject manifest = new JSONObject(entry == null ? "{}"
                        : new String(zip.getInputStream(entry).readAllBytes(), StandardCharsets.UTF_8));
                JSONObject widgets = manifest.optJSONObject("router") == null ? null
                        : manifest.optJSONObject("router").optJSONObject("widgets");
                for (Iterator<String> it = widgets == null ? null : widgets.keys(); it != null && it.hasNext(); ) {
                    String path = widgets.getJSONObject(it.next()).optString("path");
                    if (!TextUtils.isEmpty(path)) {
                        cards.add(VivoPackageUtils.createFullPackage(hostId, pkg, path));
                    }
                }
            }
            if (cards.isEmpty()) {
                return 1;
            }
            for (String card : cards) {
                CacheStorage.getInstance(mContext).install(card, tmp.getPath());
            }
            mInstalled.computeIfAbsent(pkg, k -> new ArrayList<>()).addAll(cards);
            return 0;
        } catch (CacheException e) {
            return e.getErrorCode();
        } catch (Exception e) {
            return 1;
        } finally {
            if (tmp != null) {
                tmp.delete();
            }
        }
    }

    @Override
    public void setCardDebugHost(CardDebugHost host) {
    }

    @Override
    public void onCreate() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mMessenger.getBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return android.app.Service.START_NOT_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return false;
    }

    @Override
    public void onDestroy() {
    }
}
