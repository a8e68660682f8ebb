/*
 * Shows a list of plain strings in a dialog body and forwards item taps to a listener given at
 * construction. The listener is stored before the view is built, but it is attached to the
 * ListView only in setListData, together with a new adapter. The adapter reuses row views through
 * a view holder, hides the check mark on every row and shows a divider under every row except the
 * last.
 */
package com.vivo.vhome.ui.widget.funtouch;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.vhome.R;
import com.vivo.vhome.utils.DrawableUtils2;
import com.vivo.vhome.utils.ListViewUtils;

import java.util.ArrayList;

public class AlertDialogListLayout extends RelativeLayout {

	private Context mContext                        = null;
	private ListView mListView                      = null;
	private ItemAdapter mAdapter                    = null;
	private AdapterView.OnItemClickListener mItemClickListener = null;

	/**
	 * There is no XML constructor. A null listener is passed on as it is, and taps on rows then
	 * reach no listener.
	 */
	public AlertDialogListLayout(Context context, AdapterView.OnItemClickListener listener) {
		super(context);
		setContext(context);
		setListener(listener);
		initView();
	}

	private void setContext(Context context)
	{
		mContext = context;
	}
	
	private void setListener(AdapterView.OnItemClickListener listener)
	{
		mItemClickListener = listener;
	}

	private void initView() {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		inflater.inflate(R.layout.funtouch_alertdialog_list_layout, this);
		mListView = (ListView) findViewById(R.id.listview);
		// Scroll bars are turned off while over-scroll stays on for the list.
		ListViewUtils.ScrollHelper.setScrollBarEnabled(mListView, false);
		ListViewUtils.ScrollHelper.setOverScrollEnabled(mListView,true);
	}

	/**
	 * Wraps the caller's list itself rather than a copy, so the count and the rows follow that
	 * list's current contents.
	 */
	static class ItemAdapter extends BaseAdapter{
		private ArrayList<String> mItems = null;

		public ItemAdapter(ArrayList<String> titles) {
			mItems = titles;
		}

		@Override
		public int getCount() {
			return mItems != null ? mItems.size() : 0;
		}

		@Override
		public Object getItem(int i) {
			// getItem returns null and getItemId returns 0 for every row, so a click listener has
			// to use the position argument to index its own data.
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0L;
		}

		@Override
		public View getView(int position, View view, ViewGroup viewGroup) {
			ItemViewHolder viewHolder;
			// Row views are inflated and looked up only for a new row; a recycled row reuses the
			// holder stored in its tag. The radio drawable is tinted and the text aligned to the
			// start once, at creation.
			if (view == null) {
				viewHolder = new ItemViewHolder();
				view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.funtouch_alertdialog_list_item, null);
				viewHolder.textView = (TextView) view.findViewById(R.id.item_tv);
				viewHolder.checkImageView = (ImageView) view.findViewById(R.id.check_iv);
				viewHolder.lineView = view.findViewById(R.id.line_view);
				viewHolder.checkImageView.setBackground(DrawableUtils2.tintDrawable(viewGroup.getContext(), R.drawable.vigour_btn_radio_on_normal_light_svg, R.color.btn_sel_selector_color));
				view.setTag(viewHolder);
				viewHolder.textView.setGravity(Gravity.START);
			} else {
				viewHolder = (ItemViewHolder) view.getTag();
			}

			// The bound check skips filling a row whose position lies past the end of the list.
			if ((viewHolder != null) && (position < mItems.size())) {
				viewHolder.textView.setText(mItems.get(position));
				viewHolder.checkImageView.setVisibility(View.GONE);
				// The divider shows on every row except the last: with 3 items, rows 0 and 1 show
				// it and row 2 hides it.
				viewHolder.lineView.setVisibility(position != (getCount() - 1) ? View.VISIBLE : View.GONE);
			}

			return view;
		}

		static class ItemViewHolder {
			TextView  textView   = null;
			ImageView checkImageView = null;
			View lineView;
		}
	}

	public void setListData(ArrayList<String> dataList) {
		// A null or empty list is ignored and any earlier adapter stays in place. Otherwise a new
		// adapter replaces the old one, and the stored listener is attached at the same time.
		if ((dataList != null) && (dataList.size() != 0)) {
			mAdapter = new ItemAdapter(dataList);
			mListView.setAdapter(mAdapter);
			mListView.setOnItemClickListener(mItemClickListener);
		}
	}

}
