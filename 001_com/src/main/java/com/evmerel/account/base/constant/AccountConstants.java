package com.evmerel.account.base.constant;

import com.evmerel.account.base.BuildConfig;

public class AccountConstants {
    public static final String SDK_VER_CODE_INT = String.valueOf(BuildConfig.VERSION_CODE);
}
