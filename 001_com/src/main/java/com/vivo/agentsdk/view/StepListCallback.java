/*
 * Callback that receives ReminderTaskBean items to show, plus a signal to clear them.
 */
package com.vivo.agentsdk.view;

import com.vivo.agentsdk.model.bean.ReminderTaskBean;

import java.util.List;

public interface StepListCallback extends ViewCallback {

    void showItems(List<ReminderTaskBean> list);

    void onClear();
}
