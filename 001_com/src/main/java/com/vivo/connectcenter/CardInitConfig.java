/*
 * Holds a card class, name, icon and listener, which the chained Builder setters fill in and
 * build() copies into a new instance. The fields are package-private and are read directly.
 */
package com.vivo.connectcenter;

public class CardInitConfig {
    Class<?> bCardClazz;
    String bCardName;
    int bCardIcon;
    ICardListener bCardListener;

    public static class Builder {


        Class<?> bCardClazz;
        String bCardName;
        int bCardIcon;
        /**
         * The listener field is static, so every Builder shares it: each later build() copies the
         * last setCardListener call made on any builder, and the value remains after build.
         */
        static ICardListener bCardListener;

        public Builder setCardListener(ICardListener listener) {
            Builder.bCardListener = listener;
            return this;
        }

        public Builder setConnCenterCardClass(Class<?> clazz) {
            this.bCardClazz = clazz;
            return this;
        }

        public Builder setCardName(String cardName) {
            this.bCardName = cardName;
            return this;
        }

        public Builder setCardIcon(int cardIcon) {
            this.bCardIcon = cardIcon;
            return this;

        }

        public CardInitConfig build() {
            CardInitConfig config = new CardInitConfig();
            config.bCardClazz = bCardClazz;
            config.bCardName = bCardName;
            config.bCardIcon = bCardIcon;
            config.bCardListener = bCardListener;
            return config;
        }
    }
}
