/*
 * Receives the account service's oauth callbacks over Binder and turns each one into an action on
 * the owning oauth session. onTransact checks the interface token, then reads an int code and an
 * optional Bundle. It reaches the session through the concrete stub's apkOauth field, so the stub
 * keeps no state of its own; the handler, config, dialogOauth and appContext all live on that
 * session. Code 3 launches the service's oauth activity from the client activity, the finishing
 * codes pass the Bundle to deliverResult and report the outcome, and a handled transaction ends by
 * writing no-exception to the reply.
 */
package oauth.aidl;

import account.util.AccountLog;
import app.auth.oauth.VivoApkOauth;
import app.auth.oauth.PasswordVerifyTask;
import app.auth.report.AccountReportManager;
import app.ui.AppUtils2;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Arrays;

public interface IOauthCallBack extends IInterface {

    public static abstract class Stub extends Binder implements IOauthCallBack {
        /**
         * Must equal the token the sender writes with writeInterfaceToken, since enforceInterface
         * rejects a parcel that carries any other token.
         */
        private static final java.lang.String DESCRIPTOR = "com.evmerel.account.aidl.IOauthCallBack";
        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION and must match the sender's numbering:
         * oauthResult is first and the second callback comes next.
         */
        static final int TRANSACTION_oauthResult = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_oauthCallback2 = (IBinder.FIRST_CALL_TRANSACTION + 1);

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registering under DESCRIPTOR lets a same-process queryLocalInterface lookup get this
            // object back directly instead of a proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Interface queries are answered with the descriptor without any token check.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_oauthResult: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = data.readInt();
                    Bundle bundle;
                    // An int flag comes before the Bundle: 0 means null, and any other value means
                    // a Bundle follows in the parcel.
                    if ((0 != data.readInt())) {
                        bundle = android.os.Bundle.CREATOR.createFromParcel(data);
                    } else {
                        bundle = null;
                    }
                    // This works only when the concrete stub is VivoApkOauth.OauthCallbackStub. Any
                    // other subclass fails here with ClassCastException.
                    VivoApkOauth.OauthCallbackStub callback = (VivoApkOauth.OauthCallbackStub) this;
                    AccountLog.info("VivoAPKOauth", "oauthResult: " + result);
                    VivoApkOauth oauth = callback.apkOauth;
                    // Codes not listed here, such as 2 or 7, do nothing but still get a normal
                    // reply.
                    switch (result) {
                        case 1:
                            // Posting to the session handler moves password verification off the
                            // binder thread and onto the handler's looper.
                            oauth.handler.post(new PasswordVerifyTask(oauth));
                            break;
                        case 3:
                            // the account service hands over the intent of its oauth activity
                            try {
                                if (bundle != null) {
                                    // The Bundle needs this app's class loader before
                                    // getParcelable so that the nested Intent can be unmarshalled.
                                    bundle.setClassLoader(VivoApkOauth.class.getClassLoader());
                                }
                                Intent intent = (Intent) bundle.getParcelable("oauth_activity_intent");
                                intent.putExtra("url", oauth.buildAuthUrl(oauth.config));
                                intent.putExtra("redirect_uri", oauth.config.mRedirectUrl);
                                intent.putExtra("default_account_enabled", oauth.config.mUseDefaultAccount);
                                if (oauth.config.mUseNewTask) {
                                    // setFlags replaces every flag the received intent carried
                                    // with NEW_TASK alone.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                }
                                if (oauth.activityRef != null && oauth.activityRef.get() != null) {
                                    // Orientation is taken from activityRef, which is a separate
                                    // reference from the config.mActivity used to launch below.
                                    intent.putExtra("screen_type", oauth.activityRef.get().getResources().getConfiguration().orientation);
                                }
                                if (oauth.config.mActivity != null && oauth.config.mActivity.get() != null) {
                                    PackageManager pm = oauth.config.mActivity.get().getPackageManager();
                                    // Clearing the selector makes resolveActivity match this
                                    // intent itself rather than a selector intent.
                                    intent.setSelector(null);
                                    ResolveInfo target = pm.resolveActivity(intent, 0);
                                    // getCallingUid is meaningful here because this runs inside
                                    // onTransact, so it yields the packages of the process that
                                    // sent this callback.
                                    String[] senderPackages = pm.getPackagesForUid(Binder.getCallingUid());
                                    // The launch goes ahead only when the intent resolves to an
                                    // activity whose package belongs to the caller's uid. For
                                    // example, if the caller's uid maps to package A and the
                                    // intent resolves to package B, break leaves the switch and
                                    // nothing starts.
                                    if (target == null || target.activityInfo == null || senderPackages == null
                                            || !Arrays.asList(senderPackages).contains(target.activityInfo.packageName)) {
                                        AccountLog.error("VivoAPKOauth", "oauth activity does not belong to the account service");
                                        break;
                                    }
                                    // Pinning the resolved component makes the started intent
                                    // explicit, so it launches exactly the activity that passed
                                    // the package check.
                                    intent.setComponent(new ComponentName(target.activityInfo.packageName, target.activityInfo.name));
                                    // Dropping the read and write URI grant flags keeps the
                                    // launched activity from gaining URI access through this
                                    // intent.
                                    intent.removeFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                    if (AppUtils2.shouldStartInNewTask(oauth.config.mActivity.get())) {
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    }
                                    oauth.config.mActivity.get().startActivity(intent);
                                    // dialogOauth is stored on the session so that the later
                                    // result reports for codes 4 to 9 carry it.
                                    oauth.dialogOauth = intent.getBooleanExtra("dialog_oauth", false);
                                    AccountReportManager.getInstance(oauth.appContext).reportShowAuthPage(oauth.dialogOauth);
                                }
                            } catch (Exception e) {
                                AccountLog.error("VivoAPKOauth", "", e);
                            }
                            break;
                        case 4:
                            // Success codes deliver the Bundle first and report afterwards; code 6
                            // below reports before delivering.
                            VivoApkOauth.deliverResult(oauth, bundle);
                            AccountReportManager.getInstance(oauth.appContext).reportAuthSuccess(2, oauth.dialogOauth);
                            break;
                        case 5:
                            VivoApkOauth.deliverResult(oauth, bundle);
                            AccountReportManager.getInstance(oauth.appContext).reportAuthSuccess(3, oauth.dialogOauth);
                            break;
                        case 6:
                            AccountReportManager.getInstance(oauth.appContext).reportAuthFailed(3, oauth.dialogOauth);
                            VivoApkOauth.deliverResult(oauth, bundle);
                            break;
                        case 8:
                            VivoApkOauth.deliverResult(oauth, bundle);
                            AccountReportManager.getInstance(oauth.appContext).reportAuthFailed(7, oauth.dialogOauth);
                            break;
                        case 9:
                            VivoApkOauth.deliverResult(oauth, bundle);
                            AccountReportManager.getInstance(oauth.appContext).reportAuthFailed(8, oauth.dialogOauth);
                            break;
                    }
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_oauthCallback2: {
                    data.enforceInterface(DESCRIPTOR);
                    // The leading int is read only to move the parcel on to the Bundle flag. Its
                    // value is ignored, and this path reports failure 3 in every case, like
                    // oauthResult code 6.
                    data.readInt();
                    Bundle bundle;
                    if ((0 != data.readInt())) {
                        bundle = android.os.Bundle.CREATOR.createFromParcel(data);
                    } else {
                        bundle = null;
                    }
                    VivoApkOauth.OauthCallbackStub callback = (VivoApkOauth.OauthCallbackStub) this;
                    AccountReportManager.getInstance(callback.apkOauth.appContext).reportAuthFailed(3, callback.apkOauth.dialogOauth);
                    VivoApkOauth.deliverResult(callback.apkOauth, bundle);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not matched above go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
    }
}
