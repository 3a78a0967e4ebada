/*
 * Lists ProductTypeBean entries by type name with striped row backgrounds and a selected image on
 * the row whose index was stored by setSelectedPosition. Taps report the row index to the
 * OnItemClickListener, which must be set before the list is tapped; a new selection only shows
 * after the rows are rebound.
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
import com.ky.smartmacna.bean.ProductTypeBean;

import java.util.List;

/**
 * 商品分类adapter
 */

public class ProductTypeAdapter extends RecyclerView.Adapter<ProductTypeAdapter.MyViewHolder>  {
    private int selectedPosition = -1;
    private Context mContext;
    private List<ProductTypeBean> list;
    private OnItemClickListener onItemClickListener;
    private View mView;

    public ProductTypeAdapter(Context mContext, List<ProductTypeBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * Keeps the caller's list and rebinds all rows, which is also how a newly stored selected
     * index becomes visible.
     */
    public void setData(List<ProductTypeBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mView = LayoutInflater.from(mContext).inflate(R.layout.adapter_product_type_item, parent, false);
        return new MyViewHolder(mView);
    }
    //选中
    public void setSelectedPosition(int pos){
        // No redraw happens here; -1, the initial value, marks no row.
        selectedPosition = pos;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.tvRightLeft.setText(list.get(position).getTypeName());
        // Row 0 and the other even rows get the selected drawable and odd rows the plain one, so
        // rows 0 and 2 match while rows 1 and 3 match each other.
        if(position == 0){
            holder.rlProductType.setBackgroundResource(R.drawable.language_item_select);
        }else if(position%2 == 1){
            holder.rlProductType.setBackgroundResource(R.drawable.language_item);
        }else{
            holder.rlProductType.setBackgroundResource(R.drawable.language_item_select);
        }
        if(position == selectedPosition){
            holder.ivSelect.setBackgroundResource(R.mipmap.selected);
        }else{
            // Clearing with 0 keeps a recycled view from showing the image of the row it held
            // before.
            holder.ivSelect.setBackgroundResource(0);
        }
        holder.rlProductType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is the one captured at bind time, which setData refreshes by rebinding
                // every row.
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
        private RelativeLayout rlProductType;
        private TextView tvRightLeft;
        private ImageView ivSelect;

        public MyViewHolder(View itemView) {
            super(itemView);
            rlProductType = itemView.findViewById(R.id.rlProductType);
            tvRightLeft = itemView.findViewById(R.id.tvRightLeft);
            ivSelect = itemView.findViewById(R.id.ivSelect);
        }
    }

}
