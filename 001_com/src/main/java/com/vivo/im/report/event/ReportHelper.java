package com.vivo.im.report.event;

import com.vivo.im.IMContext;
import com.vivo.im.IMManager;

/**
 * Context the reports are sent with.
 */
public class ReportHelper {
    public static IMContext getImContext() {
        return IMManager.getManager().getContext();
    }
}
