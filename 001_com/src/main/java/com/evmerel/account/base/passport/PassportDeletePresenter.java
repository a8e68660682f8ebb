package com.evmerel.account.base.passport;

import android.app.Activity;
import android.content.Intent;

import com.evmerel.account.base.presenter.DefaultDeletePresenter;

/**
 * On phones without the account app: the passport's own account deletion page in this app.
 */
public class PassportDeletePresenter extends DefaultDeletePresenter {
    @Override
    public void deleteAccountForResult(Activity activity, int requestCode) {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.evmerel.account.base.passport.activity.AccountDeleteActivity");
        start(activity, intent, requestCode);
    }
}
