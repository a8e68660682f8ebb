package com.vivo.im;

public final class R {
    public static final class string{
        private string(){}
        /**
         * app名
         */
        public final static int app_name = 2131820718;

    }
}
