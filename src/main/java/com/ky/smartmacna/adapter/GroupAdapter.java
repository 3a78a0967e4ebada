/*
 * Lists GroupBean entries by group name in a RecyclerView, with striped row backgrounds and a
 * check image on the one row whose index was stored by setSelectedPosition. Taps turn the row grey
 * at once and then report the row index to the OnItemClickListener, which must be set before any
 * tap.
 */
package com.ky.smartmacna.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ky.smartmacna.R;
import com.ky.smartmacna.bean.GroupBean;

import java.util.List;

public class GroupAdapter  extends RecyclerView.Adapter<GroupAdapter.MyViewHolder> {
    private int selectedPosition = -1;
    private Context mContext;
    private List<GroupBean> list;
    private OnItemClickListener onItemClickListener;
    private View mView;

    public GroupAdapter(Context mContext, List<GroupBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * Uses the caller's list directly and rebinds all rows, which also restores the striped
     * backgrounds a tap may have greyed.
     */
    public void setData(List<GroupBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mView = LayoutInflater.from(mContext).inflate(R.layout.item_group, parent, false);
        return new MyViewHolder(mView);
    }
    //选中
    public void setSelectedPosition(int pos){
        // Stores the index only; the check image moves when rows are next bound, for example after
        // setData, and -1, the initial value, matches no row.
        selectedPosition = pos;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.tvGroup.setText(list.get(position).getGroupName());
        // Even rows, including row 0, use the selected drawable and odd rows the plain one.
        if(position == 0){
            holder.llItemGroup.setBackgroundResource(R.drawable.language_item_select);
        }else if(position%2 == 1){
            holder.llItemGroup.setBackgroundResource(R.drawable.language_item);
        }else{
            holder.llItemGroup.setBackgroundResource(R.drawable.language_item_select);
        }
        if(position == selectedPosition){
            holder.ivSelect.setBackgroundResource(R.mipmap.selected);
        }else{
            // Resource id 0 clears the background so a recycled view does not keep the check of
            // the row it showed before.
            holder.ivSelect.setBackgroundResource(0);
        }
        holder.llItemGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The grey background is set before the listener runs and stays until this row is
                // bound again, when the stripe rule above replaces it.
                holder.llItemGroup.setBackgroundResource(R.color.gray5);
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
        private LinearLayout llItemGroup;
        private TextView tvGroup;
        private ImageView ivSelect;

        public MyViewHolder(View itemView) {
            super(itemView);
            llItemGroup = itemView.findViewById(R.id.llItemGroup);
            tvGroup = itemView.findViewById(R.id.tvGroup);
            ivSelect = itemView.findViewById(R.id.ivSelect);
        }
    }

}
