/*
 * Shows per-device results of running a scene in a header/footer-aware list, with one row per
 * SceneExecuteResult. setResults replaces the adapter's copy of the results, sets one showProgress
 * flag for every row, and then notifies. When the flag is set, each row shows a progress bar;
 * otherwise it shows a status icon chosen by the result's status.
 */
package com.vivo.vhome.scene.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vhome.R;
import com.vivo.vhome.scene.model.SceneExecuteResult;
import com.vivo.vhome.ui.adapter3.HeaderFooterAdapter2;
import com.vivo.vhome.ui.widget.VivoProgress;
import com.vivo.vhome.utils.BackgroundThemeUtils;

import java.util.ArrayList;
import java.util.List;

public class RunResultAdapter extends HeaderFooterAdapter2 {
    private Context context;
    private List<SceneExecuteResult> results = new ArrayList<>();
    /**
     * Applies to every row at once. It changes only through setResults.
     */
    private boolean showProgress;

    public RunResultAdapter(Context context, List<SceneExecuteResult> results) {
        this.context = context;
        if (results != null) {
            this.results.addAll(results);
        }
    }


    @Override
    protected RecyclerView.ViewHolder createRealViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached, so the row gets layout params suited to that
        // parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.run_result_item_layout, parent, false);
        return new RunResultHolder(view);
    }

    @Override
    protected int getRealItemCount() {
        return results.size();
    }

    @Override
    protected void bindRealViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof RunResultHolder) {
            RunResultHolder resultHolder = (RunResultHolder) holder;
            // position is used directly as an index into results, so it must be below
            // getRealItemCount.
            SceneExecuteResult result = results.get(position);
            resultHolder.deviceNameView.setText(result.getDeviceName());
            resultHolder.resultView.setText(result.getResult());
            // While in progress the progress bar is shown and the status icon hidden.
            if (showProgress) {
                resultHolder.progressBar.setVisibility(View.VISIBLE);
                resultHolder.statusIcon.setVisibility(View.GONE);
                resultHolder.resultView.setTextColor(BackgroundThemeUtils.getThemeColor());
            } else {
                resultHolder.progressBar.setVisibility(View.GONE);
                resultHolder.statusIcon.setVisibility(View.VISIBLE);
                // Status 1 shows the completed icon; any other value shows the warning icon. Both
                // branches use the same theme text color.
                if (result.getStatus() == 1) {
                    resultHolder.statusIcon.setImageResource(R.drawable.scan_completed);
                    resultHolder.resultView.setTextColor(BackgroundThemeUtils.getThemeColor());
                } else {
                    resultHolder.statusIcon.setImageResource(R.drawable.warning);
                    resultHolder.resultView.setTextColor(BackgroundThemeUtils.getThemeColor());
                }
            }
        }

    }

    public static class RunResultHolder extends RecyclerView.ViewHolder {

        public VivoProgress progressBar;//正在运行
        public ImageView statusIcon;//运行成功、失败
        public TextView deviceNameView;
        public TextView resultView;

        /**
         * Views are looked up once here, so binding does not search the view tree again.
         */
        public RunResultHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressbar);
            statusIcon = itemView.findViewById(R.id.scan_completed_img);
            deviceNameView = itemView.findViewById(R.id.device_name);
            resultView = itemView.findViewById(R.id.result);
        }
    }

    /**
     * Copies the given list, so later changes by the caller are not shown. A null list clears all
     * rows.
     */
    public void setResults(List<SceneExecuteResult> results, boolean showProgress) {
        this.showProgress = showProgress;
        this.results.clear();
        if (results != null) {
            this.results.addAll(results);
        }
        notifyDataSetChanged();
    }


}
