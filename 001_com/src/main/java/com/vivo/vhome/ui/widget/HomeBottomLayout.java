/*
 * Hosts a grid of operation cards at the bottom of a home screen. The column count is read once at
 * setup, and the grid is shown or hidden by OperationManager.isOperationEnabled() at setup and
 * afterwards by setOperationVisible. updateOperationCards hands cards to the adapter, and card
 * taps report the click and open the card's link page, passing a flag read from the main activity.
 */
package com.vivo.vhome.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.responsivecore.rxuiattrs.RxuiAttrsUtil;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.controller.OperationManager;
import com.vivo.vhome.db.BaseInfo;
import com.vivo.vhome.db.OperationCardInfo;
import com.vivo.vhome.ui.VHomeMainActivity;
import com.vivo.vhome.ui.adapter2.OperationCardAdapter;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.OsUtils2;
import com.vivo.vhome.utils.VHomeLog;

import java.util.List;

public class HomeBottomLayout extends FrameLayout implements OperationCardAdapter.OnCardClickListener {
    private Context context;
    private Activity activity;
    private RecyclerView operationRecyclerView;
    private OperationCardAdapter operationAdapter;
    private boolean fromPointMarket = false;

    public HomeBottomLayout(Context context) {
        super(context, null);
        this.context = context;
        // The cast requires an Activity context; any other context throws ClassCastException.
        this.activity = (Activity) context;
        setupViews(context);
    }

    public HomeBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // activity stays null on this path, so the adapter gets a null activity and onCardClick
        // keeps fromPointMarket false.
        setupViews(context);
    }

    private void setupViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.home_bottom_layout, this);
        operationRecyclerView = findViewById(R.id.operation_recyclerview);
        // Columns are read from the view's responsive attributes once and never recomputed.
        int columns = RxuiAttrsUtil.getViewCurrentNumColumns(operationRecyclerView, 1);
        GridLayoutManager operationLayoutManager = new GridLayoutManager(this.context, columns);
        operationRecyclerView.setLayoutManager(operationLayoutManager);
        operationAdapter = new OperationCardAdapter(activity, operationLayoutManager);
        operationRecyclerView.setAdapter(operationAdapter);
        operationAdapter.setListener(this);
        // The grid is shown as soon as operations are enabled, even before any cards are supplied.
        if (OperationManager.isOperationEnabled()) {
            operationRecyclerView.setVisibility(VISIBLE);
        } else {
            operationRecyclerView.setVisibility(GONE);
        }
    }
    /**
     * Does nothing when OsUtils2.isVivoDevice() is false; showing does not check whether any cards
     * are loaded.
     */
    public void setOperationVisible(boolean isVisible) {
        if (!OsUtils2.isVivoDevice()) {
            return;
        }
        if (isVisible) {
            operationRecyclerView.setVisibility(VISIBLE);
        } else {
            operationRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * list must be non-null, since its size is read directly. An empty list hides the grid; a
     * non-empty one is applied only while operations are enabled, otherwise nothing changes.
     */
    public void updateOperationCards(List<OperationCardInfo> list) {
        if (!OsUtils2.isVivoDevice()) {
            return;
        }
        if (operationAdapter == null) {
            return;
        }
        if (list.size() == 0) {
            operationRecyclerView.setVisibility(View.GONE);
        } else {
            if (OperationManager.isOperationEnabled()) {
                operationAdapter.setCards(list);
                operationRecyclerView.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public void onCardClick(OperationCardInfo operationCardInfo) {
        if (operationCardInfo == null || TextUtils.isEmpty(operationCardInfo.getRedirectUrl())) {
            return;
        }
        // Reports with no associated BaseInfo, then jumps with the same "3" argument used on the
        // discover page.
        DataReportHelper.reportOperationCardClick(operationCardInfo, (BaseInfo) null);
        if (activity instanceof VHomeMainActivity) {
            fromPointMarket = ((VHomeMainActivity) activity).getFromPointMarket();
            VHomeLog.logInfo("HomeBottomLayout", "HomeBottomLayout: mIsFromPointMarket = " + fromPointMarket);
        }
        IntentUtils2.gotoLinkPage(getContext(), operationCardInfo, "3", fromPointMarket);
    }
}
