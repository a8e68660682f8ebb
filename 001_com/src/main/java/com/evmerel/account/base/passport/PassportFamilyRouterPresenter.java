package com.evmerel.account.base.passport;

import android.content.Intent;

import com.evmerel.account.base.presenter.DefaultChildAccountPresenter;

/**
 * On phones without the account app: the family pages are the passport's child protection
 * page in this app, told the page by the action.
 */
public class PassportFamilyRouterPresenter extends DefaultChildAccountPresenter {
    @Override
    protected Intent intent(String action) {
        Intent intent = super.intent(action);
        intent.setPackage(null);
        intent.setAction(null);
        intent.putExtra("page", action);
        intent.setClassName(com.evmerel.account.base.utils.AccountBaseLib.getContext(),
                "com.evmerel.account.base.passport.activity.ChildProtectCommonActivity");
        return intent;
    }
}
