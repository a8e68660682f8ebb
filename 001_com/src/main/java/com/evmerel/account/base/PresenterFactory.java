/*
 * Chooses between the domestic and the overseas implementation of five account presenters, based
 * on AccountSystemProperties.isOverseas, and returns the chosen one as its abstract presenter
 * type. Each getter reads the flag on every call and builds a new presenter, so nothing is cached,
 * and a change to the flag affects the next call.
 */
package com.evmerel.account.base;

import com.evmerel.account.base.abspresenter.AbsAccountInfoResultPresenter;
import com.evmerel.account.base.abspresenter.AbsGetAccountPhotoPresenter;
import com.evmerel.account.base.abspresenter.AbsRetrievedInfoPresenter;
import com.evmerel.account.base.abspresenter.AbsSysAppOpenTokenPresenter;
import com.evmerel.account.base.abspresenter.AbsVerifyPasswordPresenter;
import com.evmerel.account.base.presenter.AccountInfoResultPresenter;
import com.evmerel.account.base.presenter.GetAccountPhotoPresenter;
import com.evmerel.account.base.presenter.RetrievedInfoPresenter;
import com.evmerel.account.base.presenter.SysAppOpenTokenPresenter;
import com.evmerel.account.base.presenter.VerifyPasswordPresenter;
import com.evmerel.account.base.presenteroversea.OverseaAccountInfoResultPresenter;
import com.evmerel.account.base.presenteroversea.OverseaGetAccountPhotoPresenter;
import com.evmerel.account.base.presenteroversea.OverseaRetrievedInfoPresenter;
import com.evmerel.account.base.presenteroversea.OverseaSysAppOpenTokenPresenter;
import com.evmerel.account.base.presenteroversea.OverseaVerifyPasswordPresenter;
import com.evmerel.account.base.utils.AccountSystemProperties;
import com.vivo.log.LogUtils;

/**
 * All methods are static; the class holds no state beyond its log tag.
 */
public class PresenterFactory {
    private static final String TAG = "PresenterFactory";

    /**
     * Returns OverseaAccountInfoResultPresenter when isOverseas is true, otherwise
     * AccountInfoResultPresenter.
     */
    public static AbsAccountInfoResultPresenter getAccountInfoPresenter(){
        if(AccountSystemProperties.getInstance().isOverseas()){
            LogUtils.debug(TAG, "getAccountInfoPresenter oversea");
            return new OverseaAccountInfoResultPresenter();
        }else{
            LogUtils.debug(TAG, "getAccountInfoPresenter not oversea...");
            return new AccountInfoResultPresenter();
        }
    }

    /**
     * Same choice for the retrieved-info presenter: overseas or domestic by the current flag.
     */
    public static AbsRetrievedInfoPresenter getRetrievedInfoPresenter(){
        if(AccountSystemProperties.getInstance().isOverseas()){
            LogUtils.debug(TAG, "getRetrievedInfoPresenter oversea");
            return new OverseaRetrievedInfoPresenter();
        }else{
            LogUtils.debug(TAG, "getRetrievedInfoPresenter not oversea...");
            return new RetrievedInfoPresenter();
        }
    }

    /**
     * The log messages here name the abstract type rather than the method.
     */
    public static AbsVerifyPasswordPresenter getVerifyPasswordPresenter(){
        if(AccountSystemProperties.getInstance().isOverseas()){
            LogUtils.debug(TAG, "AbsVerifyPasswordPresenter oversea");
            return new OverseaVerifyPasswordPresenter();
        }else{
            LogUtils.debug(TAG, "AbsVerifyPasswordPresenter not oversea...");
            return new VerifyPasswordPresenter();
        }
    }

    /**
     * Returns the overseas token presenter only while isOverseas is true.
     */
    public static AbsSysAppOpenTokenPresenter getSysAppOpenTokenPresenter(){
        if(AccountSystemProperties.getInstance().isOverseas()){
            LogUtils.debug(TAG, "AbsSysAppOpenTokenPresenter oversea");
            return new OverseaSysAppOpenTokenPresenter();
        }else{
            LogUtils.debug(TAG, "AbsSysAppOpenTokenPresenter not oversea...");
            return new SysAppOpenTokenPresenter();
        }
    }

    /**
     * Every call creates a new photo presenter of the region the flag currently reports.
     */
    public static AbsGetAccountPhotoPresenter getAccountPhotoPresenter(){
        if(AccountSystemProperties.getInstance().isOverseas()){
            LogUtils.debug(TAG, " getAccountPhotoPresenter is oversea");
            return new OverseaGetAccountPhotoPresenter();
        }else{
            LogUtils.debug(TAG, "getAccountPhotoPresenter not oversea");
            return new GetAccountPhotoPresenter();
        }
    }
}
