/*
 * Binds a list of strings, one per row, into a RecyclerView of device rows, each showing its text,
 * a striped background and a check mark on the one selected row. Callers replace the data with
 * setData, mark a row with setSelectedPosition, and receive taps through the listener given to
 * setOnItemClickListener, which gets the tapped view and the position the row was bound at.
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

public class SearchDeviceAdapter extends RecyclerView.Adapter<SearchDeviceAdapter.MyViewHolder> {

    private Context mContext;
    private List<String> list;
    private View mView;
    String language;

    /**
     * Index of the row that shows the check mark; -1 matches no position, so no row is marked
     * until setSelectedPosition is called.
     */
    private int selectedPosition = -1;

    // 定义接口
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    // 声明接口变量
    private OnItemClickListener onItemClickListener;

    // 提供方法来设置接口实例
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public SearchDeviceAdapter(Context mContext, List<String> list) {
        this.mContext = mContext;
        this.list = list;
        language = SharedPreferencesUtils.getParam(mContext, "cur_language", "").toString();
    }

    public void setData(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mView = LayoutInflater.from(this.mContext).inflate(R.layout.adapter_connect_device_item, parent, false);
        return new MyViewHolder(mView);
    }

    /**
     * Only stores the index and does not notify the adapter, so the check mark moves only after
     * rows are rebound, for example by setData or a notify call.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        holder.tvMac.setText(list.get(position));
        // Rows alternate backgrounds: positions 0, 2 and 4 get the selected drawable and 1 and 3
        // the plain one; the position 0 branch gives the same result as the even case.
        if (position == 0) {
            holder.rlDevice.setBackgroundResource(R.drawable.language_item_select);
        } else if (position % 2 == 1) {
            holder.rlDevice.setBackgroundResource(R.drawable.language_item);
        } else {
            holder.rlDevice.setBackgroundResource(R.drawable.language_item_select);
        }
        if (selectedPosition == position) {
            holder.ivSelect.setVisibility(View.VISIBLE);
        } else {
            holder.ivSelect.setVisibility(View.GONE);
        }
        // A new listener is set on every bind and captures this bind's position, so a tap reports
        // the index the row was last bound at.
        holder.rlDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {

        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rlDevice;
        private TextView tvMac;
        private ImageView ivSelect;

        public MyViewHolder(View view) {
            super(view);
            rlDevice = view.findViewById(R.id.rlDevice);
            tvMac = view.findViewById(R.id.tvMac);
            ivSelect = view.findViewById(R.id.ivSelect);
        }
    }
}
