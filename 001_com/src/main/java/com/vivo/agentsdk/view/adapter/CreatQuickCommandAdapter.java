/*
 * Edits a list of ContentBean texts, one EditText row per item, with a delete button on each row.
 * Text typed in a row is written back into that row's bean, and the two optional listeners are
 * told about every edit and every deletion. A bean's type decides how the row is shown: normal, a
 * red hint, or red text with one of three warnings. Editing a row that shows a warning clears the
 * warning and resets the type to 0. The length cap depends on queryType: 30 characters when it is
 * 0, and 50 otherwise.
 */
package com.vivo.agentsdk.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.model.bean.ContentBean;
import com.vivo.agentsdk.util.CollectionUtils;
import com.vivo.agentsdk.util.TintDrawableUtils;
import com.vivo.agentsdk.util.ToastUtils;
import com.vivo.agentsdk.view.custom.CustomEditText;
import com.vivo.agentsdk.view.custom.RecordingListener;
import com.vivo.agentsdk.view.custom.WatcherListener;

import java.util.List;

public class CreatQuickCommandAdapter  extends RecyclerView.Adapter {

    private Context context;
    private List<ContentBean> list;
    /**
     * The maximum characters per row; the constructor sets it, and it drives both the input filter
     * and the limit toast.
     */
    private  int MAX_LENGTH = 30;//限制按钮文字输入长度
    private WatcherListener mListener;
    private RecordingListener mRecordingListener;
    private int mType;

    public CreatQuickCommandAdapter(Context context, List<ContentBean> list, int queryType) {
        this.context = context;
        this.list = list;
        mType=queryType;
        // queryType 0 limits rows to 30 characters; any other value allows 50.
        if(mType==0){//快捷指令限制长度
            MAX_LENGTH=30;
        }else{
            MAX_LENGTH=50;//回复内容
        }
    }

    public void setWatcherListener(WatcherListener mListener){
        this.mListener=mListener;
    }

    /**
     * Told when a row's text changes or a row is removed, so the screen can re-check its content.
     */
    public void setListener(RecordingListener listener) {
        this.mRecordingListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.creat_quick_command_item, parent, false);
        return new ItemView(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (!(holder instanceof ItemView)) {
            return;
        }
        if (CollectionUtils.isEmpty(list) || position >= list.size()) {
            return;
        }
        // The holder is marked as not recyclable, so its EditText, along with the watcher and
        // click listener added below, is not handed to another position.
        holder.setIsRecyclable(false);

        final ItemView itemView = (ItemView) holder;
        itemView.content.getText().toString();

        // A lone remaining row hides its delete button, and INVISIBLE keeps its space, so at least
        // one row always stays on screen.
        if (position == 0 && (getItemCount() == 1)) {
            itemView.deleteBtn.setVisibility(View.INVISIBLE);
        } else {
            itemView.deleteBtn.setVisibility(View.VISIBLE);
        }

        if(list.get(position).getType()==0){
            itemView.content.setTextColor(Color.BLACK);
            itemView.content.setHintTextColor(0xffacacac);
            itemView.warningTv.setVisibility(View.GONE);
        }else if(list.get(position).getType()==1){
            itemView.content.setHintTextColor(0xffee5050);
            if(mListener!=null){
                mListener.deleteItem();
            }
            itemView.warningTv.setVisibility(View.GONE);
        }else if(list.get(position).getType()==2){
            itemView.content.setTextColor(0xffee5050);
            itemView.warningTv.setVisibility(View.VISIBLE);
            itemView.warningTv.setText(R.string.same_learned_warning_text);

        }else if(list.get(position).getType()==3){
            itemView.content.setTextColor(0xffee5050);
            itemView.warningTv.setVisibility(View.VISIBLE);
            itemView.warningTv.setText(R.string.same_skills_warning_text);


        }else if(list.get(position).getType()==4){
            itemView.content.setTextColor(0xffee5050);
            itemView.warningTv.setVisibility(View.VISIBLE);
            itemView.warningTv.setText(R.string.same_quick_warning_text);
        }


        itemView.content.setText(list.get(position).getContent());
        //修改edittext到末尾
        if (!TextUtils.isEmpty(list.get(position).getContent()))
            itemView.content.setSelection(list.get(position).getContent().length());

        // The filter stops input at MAX_LENGTH characters, so setContent's length check fires
        // exactly when that limit is reached.
        itemView.content.setFilters(new InputFilter[]{new    InputFilter.LengthFilter(MAX_LENGTH) });//限制文字输入
        if(mType!=0){
            itemView.content.setRegex("");//回复内容不需要禁止输入车位，百分号等
        }

        itemView.content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The position is the one captured when the row was bound; setContent checks it
                // against the current list size before writing.
                setContent(charSequence,position,itemView);
                if(mListener!=null){
                    mListener.update();
                }
                if (mRecordingListener != null) {
                    mRecordingListener.onRecordingStop();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        itemView.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Removes by the bound position and then tells the RecyclerView that the whole
                // list changed, so all rows are bound again with fresh positions for their
                // listeners.
                list.remove(position);
                notifyItemRemoved(position);
                notifyItemRangeChanged(0, list.size());
                notifyDataSetChanged();
                if(mListener!=null){
                    mListener.update();
                    mListener.deleteItem();
                }
                if (mRecordingListener != null) {
                    mRecordingListener.onRecordingStop();
                }

                // Here getItemCount already reflects the removal.
                if (position == 0 && (getItemCount() == 1)) {
                    itemView.deleteBtn.setVisibility(View.INVISIBLE);
                } else {
                    itemView.deleteBtn.setVisibility(View.VISIBLE);
                }


            }
        });

    }

    /**
     * Writes the new text into the bean at position, creating a bean if the slot holds null, and
     * then stores it back with list.set. Non-empty text restores the grey hint colour. When the
     * text reaches MAX_LENGTH, a toast gives the limit; for example, typing a 30th character when
     * queryType is 0. A row showing a warning has it cleared, its text turned black, and its type
     * reset to 0. Positions at or past the list size are ignored.
     */
    private void setContent(CharSequence charSequence, int position, ItemView itemView) {
        if(position<list.size()){
            ContentBean contentBean = getItem(position);
            if (contentBean == null) {
                contentBean = new ContentBean();
            }
            contentBean.setContent(charSequence.toString());
            if(!TextUtils.isEmpty(charSequence)){
                itemView.content.setHintTextColor(0xffacacac);
                if(charSequence.length()>=MAX_LENGTH){
                    ToastUtils.showToast(context,String.format(context.getString(R.string.content_max_warning),MAX_LENGTH), Toast.LENGTH_SHORT);
                }
            }
            if(itemView.warningTv.getVisibility()==View.VISIBLE){
                itemView.warningTv.setVisibility(View.GONE);
                itemView.content.setTextColor(Color.BLACK);
                contentBean.setType(0);
            }
            list.set(position, contentBean);

        }

    }

    @Override
    public int getItemCount() {
        if (CollectionUtils.isEmpty(list)) {
            return 0;
        }
        return list.size();
    }

    /**
     * Returns null for an empty list or a position past the end; negative positions are not
     * checked.
     */
    public ContentBean getItem(int position) {
        if (CollectionUtils.isEmpty(list) || position >= list.size()) {
            return null;
        }
        return list.get(position);
    }

    public class ItemView extends RecyclerView.ViewHolder {

        public CustomEditText content;
        public ImageButton deleteBtn;
        public ImageButton sortBtn;
        public TextView warningTv;

        public ItemView(View v) {
            super(v);
            content = (CustomEditText) v.findViewById(R.id.content);
            deleteBtn = (ImageButton) v.findViewById(R.id.delete_btn);
            deleteBtn.setImageDrawable(TintDrawableUtils.getTintDrawable(R.drawable.ic_delete, R.color.btn_delete_color));
            sortBtn = (ImageButton) v.findViewById(R.id.sort_btn);
            sortBtn.setImageDrawable(TintDrawableUtils.getTintDrawable(R.drawable.ic_sort, R.color.btn_delete_color));
            warningTv= (TextView) v.findViewById(R.id.same_warning_tv);
            // The sort button is always hidden; only the edit field and the delete button are
            // used.
            sortBtn.setVisibility(View.GONE);
            if(mType==0){
                content.setHint(R.string.input_command);
            }else {
                content.setHint(R.string.add_content_text_hint);
            }
        }
    }
}
