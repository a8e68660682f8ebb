/*
 * Sends one oauth start request to the bound remote service from an executor thread, built from
 * the owner's config, unique index and response type, with the owner's statusCallback receiving
 * the answer.
 */
package app.auth.oauth;

import account.util.AccountLog;

import android.os.Bundle;

public class StatusRequestTask implements Runnable {
    public final VivoApkOauth owner;
    public final int requestCode;

    public StatusRequestTask(VivoApkOauth vivoApkOauth, int requestCode) {
        owner = vivoApkOauth;
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        try {
            // Returns "" when the owner has no config or the JSON cannot be built; the request is
            // still sent.
            String oauthExtra = VivoApkOauth.buildOauthParams(owner);
            Bundle bundle = new Bundle();
            bundle.putString("unique_index", owner.getUniqueIndex());
            // request code 2 is sent again after the password was verified
            bundle.putBoolean("pwd_ok_oauth_again", requestCode == 2);
            bundle.putString("oauth_extra_value", oauthExtra);
            AccountLog.info("VivoAPKOauth", "requestOauthStatus: " + oauthExtra);
            if (owner.responseType.equals("code")) {
                bundle.putBoolean("fromNewOauth", true);
            }
            // remoteService is read at run time; any failure, including a service already
            // released, is only printed.
            owner.remoteService.startOauth(bundle, owner.statusCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
