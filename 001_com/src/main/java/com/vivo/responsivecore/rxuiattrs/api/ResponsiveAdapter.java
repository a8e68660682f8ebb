package com.vivo.responsivecore.rxuiattrs.api;

/** An adapter told when its list switches between the responsive and the normal layout. */
public interface ResponsiveAdapter {
    void onResponsive();

    void onNonResponsive();
}
