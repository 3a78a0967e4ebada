/*
 * Shows a list of DeviceBean entries in a RecyclerView, one row per device with its name and MAC,
 * a striped background and, on the one selected row, a coloured marker chosen by that device's
 * connection status. The displayed list comes from the constructor or setData, while a second list
 * from BaseApplication's device list is captured once in the constructor and read only by
 * getIsConnected. Row taps go to the OnItemClickListener with the row index, so
 * setOnItemClickListener must be called before the list can be tapped.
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
import com.ky.smartmacna.base.BaseApplication;
import com.ky.smartmacna.bean.DeviceBean;

import java.util.List;

public class ConnectDeviceAdapter extends RecyclerView.Adapter<ConnectDeviceAdapter.MyViewHolder> {
    private int selectedPosition = -1;
    private Context mContext;
    private List<DeviceBean> list;
    private OnItemClickListener onItemClickListener;
    private View mView;
    String macAddress;
    private List<DeviceBean> myList;

    public ConnectDeviceAdapter(Context mContext, List<DeviceBean> list) {
        this.mContext = mContext;
        this.list = list;
        // myList is fetched once here; later calls to getIsConnected read whatever list object
        // this call returned.
        myList = BaseApplication.getInstance().getDeviceList();

    }

    /**
     * Keeps the caller's list itself rather than a copy and rebinds every row, which also redraws
     * the selection marker.
     */
    public void setData(List<DeviceBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mView = LayoutInflater.from(mContext).inflate(R.layout.adapter_connect_device_item, parent, false);
        return new MyViewHolder(mView);
    }
    //选中
    public void setSelectedPosition(int pos){
        // Only stores the index; nothing is redrawn until rows are bound again, for example
        // through setData or a notify call made by the caller.
        selectedPosition = pos;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        DeviceBean item = list.get(position);
        holder.tvMac.setText(item.getDeviceName()+"."+item.getDeviceMac());
        // Row 0 and every other even row get the selected drawable and odd rows the plain one, so
        // rows 0, 2 and 4 share one look and rows 1 and 3 the other.
        if(position == 0){
            holder.rlDevice.setBackgroundResource(R.drawable.language_item_select);
        }else if(position%2 == 1){
            holder.rlDevice.setBackgroundResource(R.drawable.language_item);
        }else{
            holder.rlDevice.setBackgroundResource(R.drawable.language_item_select);
        }

        // The marker shows only on the selected row and only when its status is 1 (yellow bar) or
        // 2 (blue bar); any other status hides it even on the selected row.
        if(position == selectedPosition){
            if(item.getConnectionStatu() == 1){
                holder.llSelect.setVisibility(View.VISIBLE);
                holder.llSelect.setBackgroundColor(mContext.getResources().getColor(R.color.yellow));
                holder.ivSelect.setImageResource(R.mipmap.setup_but_select);
            }else if(item.getConnectionStatu() == 2){
                holder.llSelect.setVisibility(View.VISIBLE);
                holder.llSelect.setBackgroundColor(mContext.getResources().getColor(R.color.blue));
                holder.ivSelect.setImageResource(R.mipmap.setup_icon_ble_connected);
            }else{
                holder.llSelect.setVisibility(View.GONE);
            }

        }else{
            holder.llSelect.setVisibility(View.GONE);
        }
        holder.rlDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the index captured at bind time; setData rebinds every row, so after
                // a list swap the listener receives indices into the new list.
                onItemClickListener.onItemClick(v,position);
            }
        });
    }

    /**
     * 判断扫描出来的设备是否为连接设备
     */
    public boolean getIsConnected(String scanMac){
        // Returns true when any entry of the captured device list has this MAC and a non-null BLE
        // device; the loop does not stop at the first match, so with two entries for one MAC, one
        // holding null and one a device, the result is still true, and no match or an empty list
        // gives false.
        boolean isConnected = false;
        for (DeviceBean deviceBean : myList){
            if(deviceBean.getDeviceMac().equals(scanMac)){
                if(deviceBean.getMyBleDevice() != null){
                    isConnected = true;
                }
            }
        }
        return isConnected;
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
        private RelativeLayout rlDevice;
        private TextView tvMac;
        private LinearLayout llSelect;
        private ImageView ivSelect;

        /**
         * Looks up the four row views by id in adapter_connect_device_item; an id missing from
         * that layout leaves its field null.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            rlDevice = itemView.findViewById(R.id.rlDevice);
            tvMac = itemView.findViewById(R.id.tvMac);
            llSelect = itemView.findViewById(R.id.llSelect);
            ivSelect = itemView.findViewById(R.id.ivSelect);
        }
    }

}
