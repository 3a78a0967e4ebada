/*
 * Lists language names in a RecyclerView and marks rows with a check image by two rules: the row
 * whose index was stored by setSelectedPosition, and any row whose text equals the language saved
 * under the cur_language preference. The preference is read in the constructor and again on each
 * setSelectedPosition, which also redraws every row. Taps show the check at once and then report
 * the index to the OnItemClickListener, which must be set first.
 */
package com.ky.smartmacna.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ky.smartmacna.R;
import com.ky.smartmacna.tools.SharedPreferencesUtils;

import java.util.List;

/**
 * 语言adapter
 */
public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.MyViewHolder>  {
    private int selectedPosition = -1;
    private Context mContext;
    private List<String> list;
    private OnItemClickListener onItemClickListener;
    private View mView;
    String language;

    public LanguageAdapter(Context mContext, List<String> list) {
        this.mContext = mContext;
        this.list = list;
        //获取缓存里面的数据
        language = SharedPreferencesUtils.getParam(mContext,"cur_language","").toString();
    }

    public void setData(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mView = LayoutInflater.from(mContext).inflate(R.layout.adapter_language_item, parent, false);
        return new MyViewHolder(mView);
    }
    //选中
    public void setSelectedPosition(int pos){
        selectedPosition = pos;
        // Re-reading the preference here lets a language the caller saved just before this call be
        // marked in the same redraw.
        language = SharedPreferencesUtils.getParam(mContext,"cur_language","").toString();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.tvName.setText(list.get(position));
        // Even rows, including row 0, use the selected drawable and odd rows the plain one.
        if(position == 0){
            holder.rlLanguage.setBackgroundResource(R.drawable.language_item_select);
        }else if(position%2 == 1){
            holder.rlLanguage.setBackgroundResource(R.drawable.language_item);
        }else{
            holder.rlLanguage.setBackgroundResource(R.drawable.language_item_select);
        }
        // The two rules add up: with index 0 selected and the saved language at row 2, both rows 0
        // and 2 show the check; if the preference already holds the tapped language, both rules
        // mark the same row.
        if(selectedPosition == position){
            holder.ivSelect.setVisibility(View.VISIBLE);
        }else{
            holder.ivSelect.setVisibility(View.GONE);
        }
        if(language.equals(list.get(position))){
            holder.ivSelect.setVisibility(View.VISIBLE);
        }
        holder.rlLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check is shown before the listener runs and stays until the row is bound
                // again, when the two rules above decide it afresh.
                holder.ivSelect.setVisibility(View.VISIBLE);
                onItemClickListener.onItemClick(v,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    //click
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }
    //item click
    public interface OnItemClickListener{
        void onItemClick(View v,int pos);

    }
    class MyViewHolder extends RecyclerView.ViewHolder{
        private RelativeLayout rlLanguage;
        private TextView tvName;
        private ImageView ivSelect;

        public MyViewHolder(View itemView) {
            super(itemView);
            rlLanguage = itemView.findViewById(R.id.rlLanguage);
            tvName = itemView.findViewById(R.id.tvName);
            ivSelect = itemView.findViewById(R.id.ivSelect);
        }
    }

}
