/*
 * Lists ProductBean entries as rows with a name, a photo resource and a side label derived from
 * the product type, plus a selected image on the one row whose index was set. Both the row and its
 * more icon send taps to the same OnItemClickListener with the row index, so the listener tells
 * them apart only by the view it receives; it must be set before any tap. Rows have no striped
 * background here.
 */
package com.ky.smartmacna.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ky.smartmacna.R;
import com.ky.smartmacna.bean.ProductBean;

import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.MyViewHolder> {
    private int selectedPosition = -1;
    private Context mContext;
    private List<ProductBean> list;
    private OnItemClickListener onItemClickListener;
    private View mView;

    public ProductAdapter(Context mContext, List<ProductBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * Swaps in the caller's list and rebinds every row, which is also when a new selected index
     * becomes visible.
     */
    public void setData(List<ProductBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mView = LayoutInflater.from(mContext).inflate(R.layout.adapter_product_item, parent, false);
        return new MyViewHolder(mView);
    }
    //选中
    public void setSelectedPosition(int pos){
        // Stores the index only; the selected image moves on the next bind.
        selectedPosition = pos;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        ProductBean item = list.get(position);
        holder.tvProductName.setText(item.getProductName());
        // getProductPhoto is used directly as a drawable resource id, so it must name an existing
        // resource, or be 0 to leave no background.
        holder.ivPhoto.setBackgroundResource(item.getProductPhoto());
        // Types 3 and 5 both show the right label and 4 and 6 the left label, so a type of 5 gives
        // right; any other type, such as 1, sets an empty label so a recycled row does not keep an
        // old one.
        if(item.getProductType() == 3){
            holder.tvProductType.setText(mContext.getResources().getString(R.string.right));
        }else if(item.getProductType() == 4){
            holder.tvProductType.setText(mContext.getResources().getString(R.string.left));
        }else if(item.getProductType() == 5){
            holder.tvProductType.setText(mContext.getResources().getString(R.string.right));
        }else if(item.getProductType() == 6){
            holder.tvProductType.setText(mContext.getResources().getString(R.string.left));
        }else{
            holder.tvProductType.setText("");
        }

        if(selectedPosition == position){
            holder.ivSelect.setImageResource(R.mipmap.selected);
        }else{
            // Resource 0 clears the image on rows that are not selected.
            holder.ivSelect.setImageResource(0);
        }
        holder.rlProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(v,position);
            }
        });
        // Sends the same index as the row click; v is the ivMore view here and the row layout in
        // the other handler.
        holder.ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        private RelativeLayout rlProduct;
        private TextView tvProductName,tvProductType;
        private ImageView ivPhoto,ivSelect,ivMore;
        private LinearLayout llEdit;

        /**
         * Binds the row views by id from adapter_product_item; an id missing from that layout
         * leaves its field null.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            rlProduct = itemView.findViewById(R.id.rlProduct);
            tvProductName = itemView.findViewById(R.id.tvProductName);
            tvProductType = itemView.findViewById(R.id.tvProductType);
            ivPhoto = itemView.findViewById(R.id.ivPhoto);
            ivSelect = itemView.findViewById(R.id.ivSelect);
            ivMore = itemView.findViewById(R.id.ivMore);
            llEdit = itemView.findViewById(R.id.llEdit);
        }
    }

}
