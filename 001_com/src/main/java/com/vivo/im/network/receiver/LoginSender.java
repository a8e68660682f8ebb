/*
 * Builds and sends the login request for one account. prepare checks that the session has both an
 * account and a token, then attaches the session and the callback to the outgoing message.
 * getPayload assembles a LoginRequest protobuf from the session, the SDK context and the current
 * IP address. When encryption is enabled it also adds device identifiers, which are read once and
 * cached in static DeviceInfo2 fields under that class's lock. The key, the message id and the
 * command all share the type number 1.
 */
package com.vivo.im.network.receiver;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.vivo.identifier.IdentifierManager;
import com.vivo.im.IMContext;
import com.vivo.im.IMManager;
import com.vivo.im.account.Account2;
import com.vivo.im.callback.SendCallback;
import com.vivo.im.holder.ClientHolder;
import com.vivo.im.device.DeviceInfoHolder;
import com.vivo.im.log.ImLogger;
import com.vivo.im.message.ImMessage;
import com.vivo.im.network.BaseSender;
import com.vivo.im.pb.ImBase;
import com.vivo.im.pb.ImCs;
import com.vivo.im.util.DeviceInfo2;
import com.vivo.im.util.Logger;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class LoginSender extends BaseSender {
    /**
     * Account whose info supplies the account name, token, type and extra; prepare and every key
     * method read it, so it must not be null.
     */
    public Account2 session;
    public SendCallback callback;

    public LoginSender(Account2 session, SendCallback sendCallback) {
        this.session = session;
        this.callback = sendCallback;
    }

    @Override
    public int prepare(ImMessage imMessage) {
        // An empty account or an empty token rejects the send with code 1007; errMsg is filled
        // only when a message is passed, and nothing is attached to the message in that case.
        if (TextUtils.isEmpty(this.session.getInfo().account) || TextUtils.isEmpty(this.session.getInfo().token)) {
            if (imMessage != null) {
                imMessage.errMsg = "参数异常";
            }
            Logger.info("LoginSender", "beforeSend 参数异常");
            return 1007;
        }
        if (imMessage != null) {
            // On success the message carries the session and the same callback that getCallback
            // returns.
            imMessage.account = this.session;
            imMessage.request = this.callback;
        }
        return 0;
    }


    @Override
    public String getMessageKey() {
        // The "1" prefix matches getCmd(), so each user has one login key, separate from
        // logout keys ("5").
        return "1"
                + this.session.getInfo().account;
    }

    @Override
    public byte[] getPayload() {
        // Stays empty when there is no connected network, when the network is neither mobile nor
        // Wi-Fi, or when the lookup throws, since the catch below ignores the exception.
        String serverIp = "";
        IMContext imContext = IMManager.getManager().getContext();
        if (imContext == null) {
            // Without an SDK context nothing can be read, so an empty byte array is returned
            // instead of a request.
            return new byte[0];
        }
        Context context = imContext.context;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetInfo != null && activeNetInfo.isConnected()) {
                // On mobile data the address is taken from the network interfaces rather than from
                // a connection info object.
                if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    try {
                        // the first non-loopback IPv4 address of any interface is used
                        interfaces:
                        for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                            NetworkInterface intf = en.nextElement();
                            for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                                InetAddress inetAddress = enumIpAddr.nextElement();
                                if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                                    serverIp = inetAddress.getHostAddress();
                                    break interfaces;
                                }
                            }
                        }
                    } catch (SocketException e) {
                        e.printStackTrace();
                    }
                } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    // WifiInfo keeps the IPv4 address with its first octet in the lowest byte, so
                    // the octets are taken from low to high: 0x0101A8C0 becomes 192.168.1.1.
                    int i = wifiInfo.getIpAddress();
                    serverIp = (i & 0xFF) + "." +
                            ((i >> 8) & 0xFF) + "." +
                            ((i >> 16) & 0xFF) + "." +
                            (i >> 24 & 0xFF);
                }
            }
        } catch (Exception e) {

        }
        ImCs.LoginRequest.Builder bodyBuilder = ImCs.LoginRequest.DEFAULT_INSTANCE.toBuilder();
        bodyBuilder.setClientIp(serverIp);
        // The SDK version comes from the context; the version name is a fixed string.
        bodyBuilder.setSdkInfo(ImCs.SdkInfo.DEFAULT_INSTANCE.toBuilder().setSdkVersion(imContext.sdkVersion).setVersionName("111111").build());
        bodyBuilder.setToken(this.session.getInfo().token);
        bodyBuilder.setClientId(imContext.clientId);
        bodyBuilder.setAccountType(ImBase.ACCOUNT_TYPE.forNumber(this.session.getInfo().getType()));
        bodyBuilder.setUserId(this.session.getInfo().account);

        // extra keeps the protobuf default unless the session holds a non-empty value.
        if (!TextUtils.isEmpty(this.session.getInfo().extra)) {
            bodyBuilder.setExtra(this.session.getInfo().extra);
        }

        ImCs.LoginExt.Builder ext = ImCs.LoginExt.DEFAULT_INSTANCE.toBuilder();
        ext.setProfile(String.valueOf(1076));
        // -1 marks values that were never set; they appear only in the debug log, when there is no
        // connection config.
        int flags = -1;
        int compressAlgorithm = -1;

        // The context is read again here; it was already checked for null above.
        ClientHolder connectionConfig = IMManager.getManager().getContext().connectionConfig;
        if (connectionConfig != null) {
            // flags is 3 for any connection config and 7 when its client is set to auto login;
            // compression is always sent as algorithm 0.
            flags = 3;
            if (connectionConfig.client != null) {
                if (connectionConfig.client.isAutoLogin()) {
                    flags = 7;
                }
            }
            ext.setFlags(flags);


            compressAlgorithm = 0;
            ext.setCompressAlgorithm(ImCs.CompressAlgorithm.forNumber(compressAlgorithm));
        }

        // An unknown network type number maps to null, and the field is then left unset.
        int netType = DeviceInfoHolder.INSTANCE.systemInfo.getNetworkType();
        ImCs.NetworkType networkType = ImCs.NetworkType.forNumber(netType);
        if (networkType != null) {
            ext.setNetworkType(networkType);
        }
        Logger.debug("LoginSender", "flags : " + flags + ", compressAlgorithm : " + compressAlgorithm + ", netType : " + netType);

        bodyBuilder.setLoginExt(ext.build());


        // The device id, model, oaid, vaid, aaid and OS version are added only when encryption is
        // enabled; otherwise the request holds just the account, client, SDK and network fields.
        if (IMManager.getManager().getContext().config.isEncryptEnabled()) {
            ImBase.Device.Builder device = ImBase.Device.DEFAULT_INSTANCE.toBuilder().setDeviceId(DeviceInfo2.getDeviceId());

            String model;
            // The model name is computed once and kept in DeviceInfo2.modelName; the class lock
            // makes concurrent calls compute it at most once.
            synchronized (DeviceInfo2.class) {
                if (!TextUtils.isEmpty(DeviceInfo2.modelName)) {
                    model = DeviceInfo2.modelName;
                } else {
                    model = DeviceInfo2.getProperty("ro.vivo.internet.name", "unknown");
                    // A name from the first property gets the prefix unless it already contains
                    // the word in any case: "X20" becomes "acme X20", while "ACME X20" is kept as
                    // it is.
                    if (!TextUtils.isEmpty(model) && !"unknown".equals(model)) {
                        if (!model.toLowerCase().contains("acme")) {
                            model = "acme " + model;
                        }
                        DeviceInfo2.modelName = model;
                    } else {
                        // Otherwise the second property is tried the same way, with Build.MODEL as
                        // the last fallback; whichever value wins is cached.
                        model = DeviceInfo2.getProperty("ro.vivo.market.name", "unknown");
                        if (!"unknown".equals(model) && !TextUtils.isEmpty(model)) {
                            if (!model.toLowerCase().contains("acme")) {
                                model = "acme " + model;
                            }
                        } else {
                            model = Build.MODEL;
                        }
                        DeviceInfo2.modelName = model;
                    }
                }
            }
            device = device.setModel(model);

            String oaid;
            synchronized (DeviceInfo2.class) {
                if (!TextUtils.isEmpty(DeviceInfo2.oaid)) {
                    oaid = DeviceInfo2.oaid;
                } else {
                    oaid = "";
                    // an unsupported device is not cached, so the lookup is retried next time
                    readOaid:
                    {
                        try {
                            Context appContext = IMManager.getManager().getContext().context;
                            if (!IdentifierManager.isSupported(appContext)) {
                                ImLogger.log("Device", " getOaid() isUnSupported!!!");
                                break readOaid;
                            }
                            oaid = IdentifierManager.getOAID(appContext);
                            if (oaid == null) {
                                oaid = "";
                            }
                        } catch (Exception e) {
                            ImLogger.log("Device", " getOaid() " + e);
                        }
                        // An empty result from a null or a failed lookup is still stored, but the
                        // isEmpty check above treats it as missing, so the lookup runs again on
                        // the next call.
                        DeviceInfo2.oaid = oaid;
                    }
                }
            }
            device = device.setOaid(oaid);

            String vaid;
            // vaid follows the same read-once pattern as oaid, with its own cache field; failures
            // are logged and leave it empty.
            synchronized (DeviceInfo2.class) {
                if (!TextUtils.isEmpty(DeviceInfo2.vaid)) {
                    vaid = DeviceInfo2.vaid;
                } else {
                    vaid = "";
                    readVaid:
                    {
                        try {
                            Context appContext = IMManager.getManager().getContext().context;
                            if (!IdentifierManager.isSupported(appContext)) {
                                ImLogger.log("Device", " getVaid() isUnSupported!!!");
                                break readVaid;
                            }
                            vaid = IdentifierManager.getVAID(appContext);
                            if (vaid == null) {
                                vaid = "";
                            }
                        } catch (Exception e) {
                            ImLogger.log("Device", " getVaid() " + e);
                        }
                        DeviceInfo2.vaid = vaid;
                    }
                }
            }
            device = device.setVaid(vaid);

            String aaid;
            // aaid is read the same way; each identifier checks support separately, so an
            // unsupported device logs three times.
            synchronized (DeviceInfo2.class) {
                if (!TextUtils.isEmpty(DeviceInfo2.aaid)) {
                    aaid = DeviceInfo2.aaid;
                } else {
                    aaid = "";
                    readAaid:
                    {
                        try {
                            Context appContext = IMManager.getManager().getContext().context;
                            if (!IdentifierManager.isSupported(appContext)) {
                                ImLogger.log("Device", " getAaid() isUnSupported!!!");
                                break readAaid;
                            }
                            aaid = IdentifierManager.getAAID(appContext);
                            if (aaid == null) {
                                aaid = "";
                            }
                        } catch (Exception e) {
                            ImLogger.log("Device", " getAaid() " + e);
                        }
                        DeviceInfo2.aaid = aaid;
                    }
                }
            }
            device = device.setAaid(aaid);

            synchronized (DeviceInfo2.class) {
            }
            // The version code is always sent empty.
            bodyBuilder.setDevice(device.setVersionCode("").build());
            try {
                // A failure while reading the OS version is logged, and the request is still built
                // without it.
                ImBase.OsVersion.Builder version = ImBase.OsVersion.DEFAULT_INSTANCE.toBuilder();
                String sysVersion = Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
                String sdkVersion = String.valueOf(Build.VERSION.SDK_INT);
                bodyBuilder.setOsVersion(version.setRelease(sysVersion).setSdkInt(sdkVersion).build());
            } catch (Exception e) {
                ImLogger.log("LoginSender", Log.getStackTraceString(e));
            }

        }
        ImCs.LoginRequest build = bodyBuilder.build();
        return build.toByteArray();
    }


    @Override
    public SendCallback getCallback() {
        return callback;
    }

    @Override
    public String getAccountId() {
        // Identifies the account by the session's unique key, while getMessageKey uses the plain
        // account name.
        return session.getInfo().getUniqueKey();
    }

    @Override
    public String getMsgId() {
        // Prefixed with the message type, like getMessageKey().
        return "1" + session.getInfo().getEncoded() ;
    }

    @Override
    public int getCmd() {
        // Command 1 is the same number used as the prefix in getMessageKey and getMsgId.
        return 1;
    }

    @Override
    public String getTag() {
        return "";
    }

}
