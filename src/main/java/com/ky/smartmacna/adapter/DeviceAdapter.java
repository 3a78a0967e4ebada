/*
 * Feeds a RecyclerView with rows of Bluetooth devices that have heat gears and timers, where each
 * GroupDeviceBean is either one device or a group of devices. onCreateViewHolder inflates a
 * single-device or group layout, chosen by getItemViewType and the screen orientation.
 * onBindViewHolder shows one of five cells, chosen by connection status and viewState, fills it
 * and wires its controls. Nearly every tap goes to the OnItemClickListener with the row position.
 * Gear taps also change DeviceBean objects in memory, and the timer sliders save through the
 * DaoSession and write packets over BLE.
 */
package com.ky.smartmacna.adapter;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.ky.smartmacna.R;
import com.ky.smartmacna.base.BaseActivity;
import com.ky.smartmacna.base.BaseApplication;
import com.ky.smartmacna.bean.DaoSession;
import com.ky.smartmacna.bean.DeviceBean;
import com.ky.smartmacna.bean.GroupDeviceBean;
import com.ky.smartmacna.inter.startDragListener;
import com.ky.smartmacna.tools.ByteUtils;
import com.ky.smartmacna.tools.MyPaintView;

import java.util.ArrayList;
import java.util.List;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

/**
 * 设备adapter
 */
public class DeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private int typeId=0;
    /**
     * Used to inflate row layouts, read the current orientation, colours and strings, load fonts
     * from assets and show toasts. It must be a Context that has the app's resources.
     */
    private Context mContext;               //上下文
    private RecyclerView.ViewHolder holder; //viewholder
    /**
     * Backing rows, kept by reference. Each entry's getGroupDevList() must hold at least one
     * DeviceBean, because single rows read element 0 and group rows read element 0 for the shared
     * timer and gear.
     */
    private List<GroupDeviceBean> myList;   //list
    /**
     * Receives every forwarded tap. It must be set through setOnItemClickListener before a user
     * can tap a row, because every click handler calls it without a null check.
     */
    private OnItemClickListener onItemClickListener;    //监听
    /**
     * Holds the view most recently inflated by onCreateViewHolder, which overwrites it on each
     * call and hands it straight to the new holder.
     */
    private View mView;     //view
    /**
     * Taken once from BaseApplication in the constructor. Used by the timer sliders and the group
     * first-gear handler to write changed DeviceBean objects back.
     */
    private DaoSession daoSession;
    private int position;
    /**
     * Told to start dragging a holder on ACTION_DOWN in cell 1 of either row type. Set it with
     * setDraglistener before such a touch, since the touch handlers call it unguarded.
     */
    startDragListener draglistener;
    /**
     * Starts as the adapter's own empty list. setIDS swaps in the caller's list, and clearIDS
     * empties whichever list is held.
     */
    List<Long> dId=new ArrayList<>();
    /**
     * When true, connected rows in cell 1 show their selection checkbox and widen the arrange area
     * to weight 0.6. It is read on each bind, so change it through setOpenEdit to have visible
     * rows redrawn at once.
     */
    public boolean openEdit = false;
    private int selectedPosition=-1;

    /**
     * Id of the group whose checkbox is ticked, or 0 when none is. It is one field for all group
     * rows, which is how a tick in one row can be refused because another row is ticked.
     */
    Long checkGroupId=0L;
    /**
     * 构造
     * @param context 上下文
     * @param list 数据
     */
    public DeviceAdapter(Context context,
                         List<GroupDeviceBean> list){
        // The list is kept by reference, so the caller and the adapter work on the same beans, and
        // gear changes made here are seen by the caller.
        this.mContext=context;
        // Fetched once so that the slider and gear handlers can save DeviceBean changes without
        // looking the session up again.
        this.daoSession=BaseApplication.getInstance().getDaoInstant();
        this.myList=list;
    }

    /**
     * Replaces any earlier drag callback. The adapter only calls startDragItem on it, passing the
     * ViewHolder of the touched row.
     */
    public void setDraglistener(startDragListener draglistener){
        this.draglistener=draglistener;
    }

    /**
     * 设置数据
     * @param data 数据
     */
    public void setData(List<GroupDeviceBean> data){
        // Replaces the row list by reference and redraws every row. Passing null makes
        // getItemCount report 0; listeners already installed keep the beans they captured when
        // they were bound.
        this.myList=data;
        notifyDataSetChanged();
    }

    /**
     * Keeps the given list itself rather than a copy, so a later clearIDS also empties the list
     * the caller passed in.
     */
    public void setIDS(List<Long> ids){
        this.dId=ids;
    }

    /**
     * Clears the held list in place instead of replacing it, so anyone holding the same list
     * reference sees it emptied.
     */
    public void clearIDS(){
       this.dId.clear();
    }

    public void setOpenEdit(boolean openEdit) {
        // notifyDataSetChanged rebinds every visible row, so checkboxes, drag icons and arrange
        // widths follow the new flag at once. Setting the field alone would only take effect as
        // rows are rebound while scrolling.
        this.openEdit = openEdit;
        notifyDataSetChanged();
    }
    public boolean getOpenEdit() {
        return openEdit;
    }

    /**
     * Picks one of four layouts. viewType 0 uses a single-device layout and any other value a
     * group layout, each in a landscape or portrait form. Orientation is read from the
     * configuration when the holder is made, so a holder keeps that orientation's layout for as
     * long as it is reused.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        /*** 加载视图，选择加载哪一个类型的视图*/
        if (viewType==0){
            //单设备视图
            if (this.mContext.getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_LANDSCAPE){         //横屏
                // The single-device branch checks landscape and portrait explicitly, while the
                // group branch below treats every non-landscape orientation as portrait.
                mView = LayoutInflater.from(mContext)
                        .inflate(R.layout.adapter_landscape_device_item, parent,false);
            }else if (this.mContext.getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_PORTRAIT){         //竖屏
                mView = LayoutInflater.from(mContext)
                        .inflate(R.layout.adapter_device_item, parent,false);
            }

            // MyViewHolder looks up the views of all five single cells, so both single-device
            // layouts must define every one of those ids.
            return new MyViewHolder(mView);
        }else{
            //组合设备视图
            if (this.mContext.getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_LANDSCAPE){         //横屏
                mView = LayoutInflater.from(mContext)
                        .inflate(R.layout.adapter_landscape_group_device_item, parent,false);
            }else{          //竖屏
                mView = LayoutInflater.from(mContext)
                        .inflate(R.layout.adapter_group_device_item, parent,false);
            }
            // Group rows get MyViewHolder2, and onBindViewHolder tells the two holder kinds apart
            // with instanceof, not with the view type.
            return new MyViewHolder2(mView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A positive group id marks a group. For example, id 3 gives type 1 and a group layout,
        // while 0 or a negative id gives type 0 and a single-device layout.
        if (this.myList.get(position).getGroupId().intValue()>0){
            return 1;
        }
        return 0;
    }
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    /**
     * Shows exactly one of the five cells and hides the other four, then fills it and installs its
     * listeners. Single rows branch on their first device's status and viewState, while group rows
     * branch on the group bean's own status and viewState. Listeners capture position and the
     * beans at bind time, so they report the position the row had when last bound.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        /*** 绑定视图*/
        GroupDeviceBean groupDevObj=this.myList.get(position);
        // Positive for a group row. The group branch tests it again before drawing anything.
        Long groupId=groupDevObj.getGroupId();              //组合设备组ID&&单设备ID
        int connectionStatu = groupDevObj.getConnectionStatu();
        int viewState=groupDevObj.getViewState();           //视图样式
        // For a single row this holds the one device at index 0. For a group it holds every
        // member, in the order they are drawn left to right or top to bottom.
        List<DeviceBean> groupDevList=groupDevObj.getGroupDevList();    //组合设备数据 或者 单设备数据
        // The member count decides how many connector icons go between photos, and how tall the
        // group timer and confirm cells become.
        int devListNum=groupDevList.size();
        //单设备
        if (holder instanceof MyViewHolder){
            MyViewHolder holderOne = (MyViewHolder) holder;
            // A single row only ever shows its first device; List.get(0) throws if the list is
            // empty.
            DeviceBean devObj =groupDevList.get(0);
            // Status 0 picks the inactive variants, which show fixed off or disabled icons instead
            // of the live level and heat gear.
            if (devObj.getConnectionStatu()==0){//设备是否被激活
                // viewState 0 and 1 both land in cell 0 here, since an inactive device has no
                // cell-1 view of its own.
                if (devObj.getViewState()<2){
                    //视图0
                    holderOne.llCell0.setVisibility(View.VISIBLE);
                    holderOne.llCell1.setVisibility(View.GONE);
                    holderOne.llCell2.setVisibility(View.GONE);
                    holderOne.llCell3.setVisibility(View.GONE);
                    holderOne.llCell4.setVisibility(View.GONE);
                    //更新
                    holderOne.tvC0Name.setText(devObj.getDeviceName());
                    // Cell 0 shows only the name, the type photo and a static off image. Type 8
                    // gets the battery power-off image and every other type the paused image.
                    holderOne.ivC0Photo.setImageResource(getPhoto(devObj.getDeviceType()));
                    if (devObj.getDeviceType()==8){
                        holderOne.ivC0Heat.setImageResource(R.mipmap.battery_poweroff);
                    }else{
                        holderOne.ivC0Heat.setImageResource(R.mipmap.home_but_pause_off);
                    }
                    // Forwarded as is; the listener tells this control from the others by the view
                    // it receives.
                    holderOne.llC0More.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onItemClickListener.onItemClick(v, position);
                        }
                    });
                }else if (devObj.getViewState()==2){
                    //视图2
                    holderOne.llCell0.setVisibility(View.GONE);
                    holderOne.llCell1.setVisibility(View.GONE);
                    holderOne.llCell2.setVisibility(View.VISIBLE);
                    holderOne.llCell3.setVisibility(View.GONE);
                    holderOne.llCell4.setVisibility(View.GONE);
                    //更新
                    holderOne.tvC2ElecVal1.setText("0%");
                    holderOne.ivC2Electricity1.setImageResource(R.mipmap.home_icon_power_off);
                    holderOne.ivC2OnOff.setImageResource(R.mipmap.home_tab_off_dis);
                    holderOne.ivC2Timer.setImageResource(R.mipmap.home_tab_heat_dis);
                    holderOne.llC2Back.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onItemClickListener.onItemClick(v, position);
                        }
                    });
                    holderOne.ivC2Close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onItemClickListener.onItemClick(v, position);
                        }
                    });
                }else if (devObj.getViewState()==3){
                    //视图3
                    holderOne.llCell0.setVisibility(View.GONE);
                    holderOne.llCell1.setVisibility(View.GONE);
                    holderOne.llCell2.setVisibility(View.GONE);
                    holderOne.llCell3.setVisibility(View.VISIBLE);
                    holderOne.llCell4.setVisibility(View.GONE);
                    //更新
                    holderOne.llC3Back.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onItemClickListener.onItemClick(v, position);
                        }
                    });
                }else if (devObj.getViewState()==4){
                    //视图4
                    holderOne.llCell0.setVisibility(View.GONE);
                    holderOne.llCell1.setVisibility(View.GONE);
                    holderOne.llCell2.setVisibility(View.GONE);
                    holderOne.llCell3.setVisibility(View.GONE);
                    holderOne.llCell4.setVisibility(View.VISIBLE);
                    //更新
                    holderOne.llC4Back.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onItemClickListener.onItemClick(v, position);
                        }
                    });
                    holderOne.tvC4Yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onItemClickListener.onItemClick(v, position);
                        }
                    });
                    holderOne.tvC4No.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onItemClickListener.onItemClick(v, position);
                        }
                    });
                }
            }else{
                // With a non-zero status, viewState 1 to 4 picks cell 1 to 4. Any other value
                // matches no branch, and the holder's views stay as they were last bound.
                if (devObj.getViewState()==1){
                    //视图1
                    holderOne.llCell0.setVisibility(View.GONE);
                    holderOne.llCell1.setVisibility(View.VISIBLE);
                    holderOne.llCell2.setVisibility(View.GONE);
                    holderOne.llCell3.setVisibility(View.GONE);
                    holderOne.llCell4.setVisibility(View.GONE);
                    //更新
                    if (openEdit){
                        if (devObj.getDeviceType()!=8){
                            holderOne.llArrange.setLayoutParams(new LinearLayout.LayoutParams(0,MATCH_PARENT,0.6f));
                            holderOne.chkSelect.setVisibility(View.VISIBLE);
                            holderOne.ivArrange.setVisibility(View.GONE);
                        }

                    }else{
                        // Outside edit mode the checkbox is hidden and cleared, so a tick is not
                        // carried into the next edit session or onto another row that reuses this
                        // holder.
                        holderOne.llArrange.setLayoutParams(new LinearLayout.LayoutParams(0,MATCH_PARENT,0.4f));
                        holderOne.chkSelect.setVisibility(View.GONE);
                        holderOne.chkSelect.setChecked(false);
                        holderOne.ivArrange.setVisibility(View.VISIBLE);
                    }
                    holderOne.ivArrange.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onItemClickListener.onItemClick(v, position);
                        }
                    });
                    // Every change, on or off, is forwarded. Single rows have no one-at-a-time
                    // limit, unlike the group checkbox further down.
                    holderOne.chkSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            onItemClickListener.onItemClick(buttonView, position);
                        }
                    });
                    // ACTION_DOWN anywhere on the cell starts a drag of this holder. Returning
                    // false leaves the event unconsumed, so child views still get their own
                    // clicks.
                    holderOne.llCell1.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                draglistener.startDragItem(holder);
                            }
                            return false;
                        }
                    });
                    // The level icon comes from getElectricity; for example, 55 picks the 60 icon.
                    holderOne.ivElectricity1.setImageResource(getElectricity(devObj.getElectricQuantity()));
                    holderOne.tvName.setText(devObj.getDeviceName());
                    holderOne.ivPhoto.setImageResource(getPhoto(devObj.getDeviceType()));


                    //显示
                    if (devObj.getDeviceType()==8){//电池
                        holderOne.ivHeat.setVisibility(View.VISIBLE);
                        holderOne.rlTimingTime.setVisibility(View.GONE);

                        holderOne.ivHeat.setImageResource(R.mipmap.battery_poweron);
                        holderOne.ivHeat.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onItemClickListener.onItemClick(v, position);
                            }
                        });
                    }else{
                        holderOne.ivHeat.setVisibility(View.VISIBLE);
                        // A positive timer means the countdown ring replaces the gear button once
                        // a gear above 0 is chosen. At gear 0 the button stays until it is tapped.
                        if (devObj.getTimingTime() > 0) {
                            if (devObj.getHeatGear() == 0) {
                                holderOne.ivHeat.setVisibility(View.VISIBLE);
                                holderOne.rlTimingTime.setVisibility(View.GONE);

                                // The first tap switches to the ring at gear 1, with minutes from
                                // getMinBySecond. notifyDataSetChanged then rebinds the row, which
                                // now takes the gear-above-0 branch below and installs the ring
                                // handler.
                                holderOne.ivHeat.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The gear is read again at tap time because the bean can
                                        // change after binding; only a row still at gear 0 is
                                        // switched.
                                        if (devObj.getHeatGear() == 0) {
                                            holderOne.ivHeat.setVisibility(View.GONE);
                                            holderOne.rlTimingTime.setVisibility(View.VISIBLE);
                                            Integer minute = getMinBySecond(devObj.getTimingTime());
                                            holderOne.tvTimingTime.setText("" + minute);
                                            holderOne.mpvTimingTime.setCurrentValue(59 - minute);
                                            holderOne.mpvTimingTime.setColorValue("#ffffff");

                                            devObj.setHeatGear(1);
                                            notifyDataSetChanged();
                                            onItemClickListener.onItemClick(v, position);

                                        }
                                    }
                                });
                            } else {
                                holderOne.ivHeat.setVisibility(View.GONE);
                                holderOne.rlTimingTime.setVisibility(View.VISIBLE);

                                // The ring shows whole minutes left. For example, 1800 seconds
                                // gives 30 minutes and a ring value of 59 - 30 = 29.
                                Integer minute = getMinBySecond(devObj.getTimingTime());
                                holderOne.tvTimingTime.setText("" + minute);
                                holderOne.mpvTimingTime.setCurrentValue(59 - minute);

                                holderOne.mpvTimingTime.setColorValue(getMpvTimingColor(devObj.getHeatGear()));
                                // Each ring tap steps the gear 1 to 2 to 3 to 4 and recolours the
                                // ring. From 4 it drops to 0, hides the ring and shows the pause
                                // button. Gears change only in the bean here, and the listener is
                                // told on every step.
                                holderOne.mpvTimingTime.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (devObj.getHeatGear() == 0) {

                                            devObj.setHeatGear(1);
                                            holderOne.mpvTimingTime.setColorValue(getMpvTimingColor(devObj.getHeatGear()));
                                            onItemClickListener.onItemClick(v, position);
                                        } else if (devObj.getHeatGear() == 1) {

                                            devObj.setHeatGear(2);
                                            holderOne.mpvTimingTime.setColorValue(getMpvTimingColor(devObj.getHeatGear()));
                                            onItemClickListener.onItemClick(v, position);
                                        } else if (devObj.getHeatGear() == 2) {

                                            devObj.setHeatGear(3);
                                            holderOne.mpvTimingTime.setColorValue(getMpvTimingColor(devObj.getHeatGear()));
                                            onItemClickListener.onItemClick(v, position);
                                        } else if (devObj.getHeatGear() == 3) {
                                            devObj.setHeatGear(4);
                                            holderOne.mpvTimingTime.setColorValue(getMpvTimingColor(devObj.getHeatGear()));
                                            onItemClickListener.onItemClick(v, position);
                                        } else if (devObj.getHeatGear() == 4) {

                                            holderOne.ivHeat.setVisibility(View.VISIBLE);
                                            holderOne.rlTimingTime.setVisibility(View.GONE);

                                            // At gear 4 the ring gives way to the pause button. A
                                            // new button handler is installed so that one tap
                                            // brings back the ring at gear 1 without a rebind.
                                            holderOne.ivHeat.setImageResource(R.mipmap.home_but_pause);

                                            devObj.setHeatGear(0);
                                            onItemClickListener.onItemClick(v, position);
                                            holderOne.ivHeat.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if (devObj.getHeatGear() == 0) {
                                                        holderOne.rlTimingTime.setVisibility(View.VISIBLE);
                                                        holderOne.ivHeat.setVisibility(View.GONE);

                                                        devObj.setHeatGear(1);
                                                        // Only the ring colour is reset for gear 1; its
                                                        // minute value stays as it was last drawn.
                                                        holderOne.mpvTimingTime.setColorValue(getMpvTimingColor(devObj.getHeatGear()));
                                                        onItemClickListener.onItemClick(v, position);

                                                    }
                                                }
                                            });
                                        }

                                    }
                                });
                            }
                        } else {
                            // Without a timer the button itself cycles gear 0 to 4 and back to 0,
                            // swapping its image each step. For example, at gear 2 a tap shows the
                            // heat3 image and stores 3.
                            holderOne.ivHeat.setVisibility(View.VISIBLE);
                            holderOne.rlTimingTime.setVisibility(View.GONE);
                            holderOne.ivHeat.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (devObj.getHeatGear() == 0) {

                                        holderOne.ivHeat.setImageResource(R.mipmap.home_but_heat1);
                                        devObj.setHeatGear(1);
                                    } else if (devObj.getHeatGear() == 1) {

                                        holderOne.ivHeat.setImageResource(R.mipmap.home_but_heat2);
                                        devObj.setHeatGear(2);
                                    } else if (devObj.getHeatGear() == 2) {

                                        holderOne.ivHeat.setImageResource(R.mipmap.home_but_heat3);
                                        devObj.setHeatGear(3);
                                    } else if (devObj.getHeatGear() == 3) {

                                        holderOne.ivHeat.setImageResource(R.mipmap.home_but_heat4);
                                        devObj.setHeatGear(4);
                                    } else if (devObj.getHeatGear() == 4) {

                                        holderOne.ivHeat.setImageResource(R.mipmap.home_but_pause);
                                        devObj.setHeatGear(0);
                                    }
                                    // Reported after the step, so the listener reads the new gear
                                    // from the bean.
                                    onItemClickListener.onItemClick(v, position);
                                }
                            });

                            // Set after the handler is installed so the button matches the stored
                            // gear on bind. getHeatGearBg maps 0 and unknown gears to the pause
                            // image.
                            holderOne.ivHeat.setImageResource(getHeatGearBg(devObj.getHeatGear()));
                        }
                    }
                    holderOne.llMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onItemClickListener.onItemClick(v, position);
                        }
                    });
                }else if (devObj.getViewState()==2){
                    //视图2
                    holderOne.llCell0.setVisibility(View.GONE);
                    holderOne.llCell1.setVisibility(View.GONE);
                    holderOne.llCell2.setVisibility(View.VISIBLE);
                    holderOne.llCell3.setVisibility(View.GONE);
                    holderOne.llCell4.setVisibility(View.GONE);
                    //更新
                    holderOne.tvC2ElecVal1.setText(devObj.getElectricQuantity()+"%");
                    holderOne.ivC2Electricity1.setImageResource(getElectricity(devObj.getElectricQuantity()));
                    //显示
                    if (devObj.getDeviceType()==8){//电池
                        holderOne.ivC2OnOff.setVisibility(View.GONE);
                        holderOne.ivC2Timer.setVisibility(View.GONE);
                    }else{
                        holderOne.ivC2OnOff.setVisibility(View.VISIBLE);
                        holderOne.ivC2Timer.setVisibility(View.VISIBLE);
                        holderOne.ivC2OnOff.setImageResource(R.mipmap.home_tab_off_def);
                        holderOne.ivC2Timer.setImageResource(R.mipmap.home_tab_heat_def);

                        holderOne.ivC2OnOff.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onItemClickListener.onItemClick(v, position);
                            }
                        });
                        holderOne.ivC2Timer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onItemClickListener.onItemClick(v, position);
                            }
                        });
                    }
                    holderOne.llC2Back.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onItemClickListener.onItemClick(v, position);
                        }
                    });
                    holderOne.ivC2Close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onItemClickListener.onItemClick(v, position);
                        }
                    });
                }else if (devObj.getViewState()==3){
                    //视图3
                    holderOne.llCell0.setVisibility(View.GONE);
                    holderOne.llCell1.setVisibility(View.GONE);
                    holderOne.llCell2.setVisibility(View.GONE);
                    holderOne.llCell3.setVisibility(View.VISIBLE);
                    holderOne.llCell4.setVisibility(View.GONE);
                    //更新
                    holderOne.llC3Back.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onItemClickListener.onItemClick(v, position);
                        }
                    });
                    // Stored seconds become whole minutes for the slider, with the remainder
                    // dropped: 1800 gives 30 and 90 gives 1.
                    if (devObj.getTimingTime() > 0) {
                        int setTimer = devObj.getTimingTime()/60;
                        holderOne.tvC3Timer.setText(setTimer + "min.");
                        holderOne.sbSetTimer.setProgress(setTimer);
                    } else {
                        holderOne.tvC3Timer.setText(0 + "min.");
                        holderOne.sbSetTimer.setProgress(0);
                    }

                    // Installed after the slider's progress is set above, so the field below
                    // starts from the value just drawn.
                    holderOne.sbSetTimer.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                        // Tracks the last progress seen, so that the release handler acts on the
                        // value where the user let go.
                        int timerProgress = holderOne.sbSetTimer.getProgress();

                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                            timerProgress = progress;
                            holderOne.tvC3Timer.setText(timerProgress + "min.");

                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            seekBar.setProgress(timerProgress);

                            holderOne.tvC3Timer.setText(timerProgress + "min.");
                            devObj.setTimingTime(timerProgress*60);
                            daoSession.update(devObj);
                            Log.i("DeviceAdapter", "设置倒计时" + timerProgress);
                            //设置倒计时
                            byte[] data = new byte[8];
                            data[0] = -86;
                            data[1] = 85;
                            data[2] = 1;
                            data[3] = 3;                    //写数据
                            data[4] = 4;                    //数据长度
                            // Bytes 5 and 6 carry the stored seconds high byte first, and only the
                            // low 16 bits fit. 1500 is 0x05DC, so byte 5 is 5 and byte 6 is (byte)
                            // 0xDC, which is -36.
                            data[5] = (byte) ((devObj.getTimingTime()&0xFF00)>>8);               //时间
                            data[6] = (byte) (devObj.getTimingTime()&0xFF);                      //时间
                            // The check byte is computed once bytes 0 to 6 are filled, while byte
                            // 7 is still 0.
                            data[7] = ByteUtils.byteXOR(data);        //校验码
                            // Sent to the BleDevice held by the bean. writeToBle only logs the
                            // outcome, so a failed write leaves the saved time unchanged.
                            writeToBle(devObj.getMyBleDevice(), data);
                        }
                    });
                }else if (devObj.getViewState()==4){
                    //视图4
                    holderOne.llCell0.setVisibility(View.GONE);
                    holderOne.llCell1.setVisibility(View.GONE);
                    holderOne.llCell2.setVisibility(View.GONE);
                    holderOne.llCell3.setVisibility(View.GONE);
                    holderOne.llCell4.setVisibility(View.VISIBLE);
                    //更新
                    holderOne.llC4Back.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onItemClickListener.onItemClick(v, position);
                        }
                    });
                    holderOne.tvC4Yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onItemClickListener.onItemClick(v, position);
                        }
                    });
                    holderOne.tvC4No.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onItemClickListener.onItemClick(v, position);
                        }
                    });
                }
            }
        } else if (holder instanceof MyViewHolder2){
            //组合设备
            MyViewHolder2 holderTwo = (MyViewHolder2) holder;
            // Group rows branch on the group bean's own status and view state, not on those of
            // their members.
            if (groupId>0){
                //组
                if (connectionStatu==0){
                    //视图0
                    holderTwo.llCellGC0.setVisibility(View.VISIBLE);
                    holderTwo.llCellGC1.setVisibility(View.GONE);
                    holderTwo.llCellGC2.setVisibility(View.GONE);
                    holderTwo.llCellGC3.setVisibility(View.GONE);
                    holderTwo.llCellGC4.setVisibility(View.GONE);
                    //更新
                    holderTwo.llGC0Photo.removeAllViews();
                    holderTwo.llGC0Electricity.removeAllViews();
                    // For n members this adds n photo boxes and n - 1 connector icons between
                    // them, plus one name-and-level column per member. For example, 3 members give
                    // photo, link, photo, link, photo.
                    for(int i=0;i<groupDevList.size();i++){
                        LinearLayout linearLayout = new LinearLayout(this.mContext);
                        if (this.mContext.getResources().getConfiguration().orientation
                                == Configuration.ORIENTATION_LANDSCAPE){         //横屏
                            // 290 and 100 are raw pixels, since LinearLayout.LayoutParams takes
                            // pixels. Landscape fixes each box's width and portrait its height.
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(290,WRAP_CONTENT);
                            layoutParams.gravity = Gravity.CENTER;
                            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                            linearLayout.setLayoutParams(layoutParams);
                        }else{          //竖屏
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(WRAP_CONTENT,290);
                            linearLayout.setOrientation(LinearLayout.VERTICAL);
                            layoutParams.gravity = Gravity.CENTER;
                            linearLayout.setLayoutParams(layoutParams);
                        }
                        ImageView imageView=new ImageView(this.mContext);
                        imageView.setLayoutParams(new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
                        imageView.setImageResource(getPhoto(groupDevList.get(i).getDeviceType()));

                        linearLayout.addView(imageView);
                        holderTwo.llGC0Photo.addView(linearLayout);

                        LinearLayout linearLayout1 = new LinearLayout(this.mContext);
                        if (this.mContext.getResources().getConfiguration().orientation
                                == Configuration.ORIENTATION_LANDSCAPE){         //横屏
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(100,WRAP_CONTENT);
                            layoutParams.gravity = Gravity.CENTER;
                            linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
                            linearLayout1.setLayoutParams(layoutParams);
                        }else{          //竖屏
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(WRAP_CONTENT,100);
                            layoutParams.gravity = Gravity.CENTER;
                            linearLayout1.setOrientation(LinearLayout.VERTICAL);
                            linearLayout1.setLayoutParams(layoutParams);
                        }
                        // Only members before the last get a connector, so nothing follows the
                        // final photo.
                        if (i<devListNum-1){
                            ImageView relatedImageView=new ImageView(this.mContext);
                            LinearLayout.LayoutParams relatedLayoutParams=new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                            relatedLayoutParams.gravity = Gravity.CENTER;
                            relatedImageView.setLayoutParams(relatedLayoutParams);
                            if (this.mContext.getResources().getConfiguration().orientation
                                    == Configuration.ORIENTATION_LANDSCAPE) {         //横屏
                                relatedImageView.setImageResource(R.mipmap.land_home_icon_related);}else{
                            relatedImageView.setImageResource(R.mipmap.home_icon_related);
                                }
                            linearLayout1.addView(relatedImageView);
                            holderTwo.llGC0Photo.addView(linearLayout1);
                        }
                        LinearLayout linearLayout2 = new LinearLayout(this.mContext);
                        if (this.mContext.getResources().getConfiguration().orientation
                                == Configuration.ORIENTATION_LANDSCAPE){         //横屏
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(290,WRAP_CONTENT);
                            layoutParams.gravity = Gravity.CENTER;
                            linearLayout2.setOrientation(LinearLayout.VERTICAL);
                            linearLayout2.setLayoutParams(layoutParams);
                        }else{          //竖屏
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(WRAP_CONTENT,290);
                            layoutParams.gravity = Gravity.CENTER;
                            linearLayout2.setOrientation(LinearLayout.VERTICAL);
                            linearLayout2.setLayoutParams(layoutParams);
                        }
                        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
                        layoutParams2.gravity = Gravity.CENTER;
                        TextView textView=new TextView(this.mContext);
                        textView.setLayoutParams(layoutParams2);
                        textView.setText(groupDevList.get(i).getDeviceName());
                        // An inactive group draws every name in gray with a power-off icon,
                        // whatever each member's own status.
                        textView.setTextColor(this.mContext.getResources().getColor(R.color.gray7));
                        textView.setSingleLine();
                        textView.setTextSize(18f);
                        Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/ziti_boldital.otf");
                        textView.setTypeface(typeface);

                        linearLayout2.addView(textView);

                        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                        ImageView imageView2=new ImageView(this.mContext);
                        layoutParams3.gravity = Gravity.CENTER;
                        imageView2.setLayoutParams(layoutParams3);
                        imageView2.setImageResource(R.mipmap.home_icon_power_off);

                        linearLayout2.addView(imageView2);
                        holderTwo.llGC0Electricity.addView(linearLayout2);
                    }
                }else{
                    if (viewState==1){
                        //视图1
                        holderTwo.llCellGC0.setVisibility(View.GONE);
                        holderTwo.llCellGC1.setVisibility(View.VISIBLE);
                        holderTwo.llCellGC2.setVisibility(View.GONE);
                        holderTwo.llCellGC3.setVisibility(View.GONE);
                        holderTwo.llCellGC4.setVisibility(View.GONE);
                        //更新
                        if (openEdit){
                            holderTwo.llGC1Arrange.setLayoutParams(new LinearLayout.LayoutParams(0,MATCH_PARENT,0.6f));
                            holderTwo.chkGC1Select.setVisibility(View.VISIBLE);
                        }else{
                            holderTwo.llGC1Arrange.setLayoutParams(new LinearLayout.LayoutParams(0,MATCH_PARENT,0.4f));
                            holderTwo.chkGC1Select.setVisibility(View.GONE);
                            holderTwo.chkGC1Select.setChecked(false);
                        }

                        holderTwo.ivGC1Arrange.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onItemClickListener.onItemClick(v, position);
                            }
                        });

                        // A tick is refused with a toast while checkGroupId holds a group id. A
                        // tick that is accepted records this group's id, and any untick resets the
                        // field to 0 before the change is forwarded.
                        holderTwo.chkGC1Select.setOnCheckedChangeListener (new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked){
                                    if (checkGroupId > 0){
                                        buttonView.setChecked(false);
                                        Toast.makeText(mContext,
                                                mContext.getResources().getString(R.string.choose_one_group),Toast.LENGTH_SHORT).show();
                                    }else{
                                        checkGroupId = groupId;
                                        onItemClickListener.onItemClick(buttonView, position);
                                    }
                                }else{
                                    checkGroupId = 0L;
                                    onItemClickListener.onItemClick(buttonView, position);
                                }
                            }
                        });
                        // Same drag start as on single rows: ACTION_DOWN begins the drag and the
                        // event stays unconsumed for child clicks.
                        holderTwo.llCellGC1.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                    draglistener.startDragItem(holder);
                                }
                                return false;
                            }
                        });
                        // Rebuilt like cell 0, but names and level icons here follow each member's
                        // own status.
                        holderTwo.llGC1Photo.removeAllViews();
                        holderTwo.llGC1Electricity.removeAllViews();
                        for(int i=0;i<groupDevList.size();i++){
                            LinearLayout linearLayout = new LinearLayout(this.mContext);
                            if (this.mContext.getResources().getConfiguration().orientation
                                    == Configuration.ORIENTATION_LANDSCAPE){         //横屏
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(290,WRAP_CONTENT);
                                layoutParams.gravity = Gravity.CENTER;
                                linearLayout.setOrientation(LinearLayout.VERTICAL);
                                linearLayout.setLayoutParams(layoutParams);
                            }else{          //竖屏
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(WRAP_CONTENT,290);
                                linearLayout.setOrientation(LinearLayout.VERTICAL);
                                layoutParams.gravity = Gravity.CENTER;
                                linearLayout.setLayoutParams(layoutParams);
                            }
                            ImageView imageView=new ImageView(this.mContext);
                            imageView.setLayoutParams(new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
                            imageView.setImageResource(getPhoto(groupDevList.get(i).getDeviceType()));

                            linearLayout.addView(imageView);

                            holderTwo.llGC1Photo.addView(linearLayout);

                            LinearLayout linearLayout1 = new LinearLayout(this.mContext);
                            if (this.mContext.getResources().getConfiguration().orientation
                                    == Configuration.ORIENTATION_LANDSCAPE){         //横屏
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(100,WRAP_CONTENT);
                                layoutParams.gravity = Gravity.CENTER;
                                linearLayout1.setOrientation(LinearLayout.VERTICAL);
                                linearLayout1.setLayoutParams(layoutParams);
                            }else{          //竖屏
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(WRAP_CONTENT,100);
                                linearLayout1.setOrientation(LinearLayout.VERTICAL);
                                layoutParams.gravity = Gravity.CENTER;
                                linearLayout1.setLayoutParams(layoutParams);
                            }
                            if (i<devListNum-1){
                                ImageView relatedImageView=new ImageView(this.mContext);
                                LinearLayout.LayoutParams relatedLayoutParams=new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                                relatedLayoutParams.gravity = Gravity.CENTER;
                                relatedImageView.setLayoutParams(relatedLayoutParams);
                                if (this.mContext.getResources().getConfiguration().orientation
                                        == Configuration.ORIENTATION_LANDSCAPE) {         //横屏
                                    relatedImageView.setImageResource(R.mipmap.land_home_icon_related);}else{
                                    relatedImageView.setImageResource(R.mipmap.home_icon_related);
                                }
                                linearLayout1.addView(relatedImageView);
                                holderTwo.llGC1Photo.addView(linearLayout1);
                            }
                            LinearLayout linearLayout2 = new LinearLayout(this.mContext);
                            if (this.mContext.getResources().getConfiguration().orientation
                                    == Configuration.ORIENTATION_LANDSCAPE){         //横屏
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(290,WRAP_CONTENT);
                                layoutParams.gravity = Gravity.CENTER;
                                linearLayout2.setOrientation(LinearLayout.VERTICAL);
                                linearLayout2.setLayoutParams(layoutParams);
                            }else{          //竖屏
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(WRAP_CONTENT,290);
                                layoutParams.gravity = Gravity.CENTER;
                                linearLayout2.setOrientation(LinearLayout.VERTICAL);
                                linearLayout2.setLayoutParams(layoutParams);
                            }
                            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
                            layoutParams2.gravity = Gravity.CENTER;
                            TextView textView=new TextView(this.mContext);
                            textView.setLayoutParams(layoutParams2);
                            textView.setText(groupDevList.get(i).getDeviceName());
                            // A member's name turns white and its icon shows real charge only when
                            // its status is 2. Any other status shows gray text and the power-off
                            // icon.
                            if(groupDevList.get(i).getConnectionStatu() == 2){
                                textView.setTextColor(this.mContext.getResources().getColor(R.color.white));
                            }else {
                                textView.setTextColor(this.mContext.getResources().getColor(R.color.gray7));
                            }
                            textView.setSingleLine();
                            textView.setTextSize(18f);
                            Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/ziti_boldital.otf");
                            textView.setTypeface(typeface);

                            linearLayout2.addView(textView);

                            LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                            ImageView imageView2=new ImageView(this.mContext);
                            layoutParams3.gravity = Gravity.CENTER;
                            imageView2.setLayoutParams(layoutParams3);
                            if(groupDevList.get(i).getConnectionStatu() == 2){
                                imageView2.setImageResource(getElectricity(groupDevList.get(i).getElectricQuantity()));
                            }else {
                                imageView2.setImageResource(R.mipmap.home_icon_power_off);
                            }

                            linearLayout2.addView(imageView2);
                            holderTwo.llGC1Electricity.addView(linearLayout2);
                        }

                        // The group's timer and gear are read from its first member, which stands
                        // for the whole group in this cell.
                        if (groupDevObj.getGroupDevList().get(0).getTimingTime() > 0) {
                            if (groupDevObj.getGroupDevList().get(0).getHeatGear() == 0) {
                                holderTwo.vGC1HLine.setBackgroundColor(this.mContext.getResources().getColor(R.color.white));
                                holderTwo.vGC1HLine2.setBackgroundColor(this.mContext.getResources().getColor(R.color.white));
                                holderTwo.ivGC1Heat.setVisibility(View.VISIBLE);

                                holderTwo.rlTimingTime.setVisibility(View.GONE);
                                // With a timer and gear 0, the first tap sets every member to gear
                                // 1 and saves each one. It then rebinds, so the row comes back
                                // through the gear-above-0 branch showing the ring.
                                holderTwo.ivGC1Heat.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (groupDevObj.getGroupDevList().get(0).getHeatGear() == 0) {
                                            holderTwo.ivGC1Heat.setVisibility(View.GONE);
                                            holderTwo.rlTimingTime.setVisibility(View.VISIBLE);

                                            holderTwo.vGC1HLine.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                                            holderTwo.vGC1HLine2.setBackgroundColor(mContext.getResources().getColor(R.color.white));

                                            Integer minute = getMinBySecond(groupDevObj.getGroupDevList().get(0).getTimingTime());
                                            holderTwo.tvTimingTime.setText("" + minute);
                                            holderTwo.mpvTimingTime.setCurrentValue(59 - minute);
                                            holderTwo.mpvTimingTime.setColorValue(getMpvTimingColor(groupDevObj.getGroupDevList().get(0).getHeatGear()));

                                            // 组内所有设备设为1档并保存
                                            StreamSupport.stream(groupDevObj.getGroupDevList())
                                                    .filter(bean -> {
                                                        bean.setHeatGear(1);
                                                        daoSession.update(bean);
                                                        return true;
                                                    })
                                                    .collect(Collectors.toList());
                                            notifyDataSetChanged();

                                            onItemClickListener.onItemClick(v, position);

                                        }
                                    }
                                });
                            } else {
                                holderTwo.ivGC1Heat.setVisibility(View.GONE);
                                holderTwo.rlTimingTime.setVisibility(View.VISIBLE);

                                Integer minute = getMinBySecond(groupDevObj.getGroupDevList().get(0).getTimingTime());
                                holderTwo.tvTimingTime.setText("" + minute);
                                holderTwo.mpvTimingTime.setCurrentValue(59 - minute);

                                holderTwo.mpvTimingTime.setColorValue(getMpvTimingColor(groupDevObj.getGroupDevList().get(0).getHeatGear()));

                                // Ring taps step only the first member's gear through 1 to 4 and
                                // back to 0, recolouring the ring and both divider lines. The
                                // lines are white for 1, blue2 for 2, purple for 3 and read2 for
                                // 4. Other members and the database are left as they are.
                                holderTwo.mpvTimingTime.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (groupDevObj.getGroupDevList().get(0).getHeatGear() == 0) {

                                            groupDevObj.getGroupDevList().get(0).setHeatGear(1);
                                            holderTwo.mpvTimingTime.setColorValue(getMpvTimingColor(1));

                                            holderTwo.vGC1HLine.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                                            holderTwo.vGC1HLine2.setBackgroundColor(mContext.getResources().getColor(R.color.white));

                                        } else if (groupDevObj.getGroupDevList().get(0).getHeatGear() == 1) {

                                            // From here on the colour is set before the gear is
                                            // stored, so the new gear number is passed to
                                            // getMpvTimingColor directly.
                                            holderTwo.mpvTimingTime.setColorValue(getMpvTimingColor(2));

                                            holderTwo.vGC1HLine.setBackgroundColor(mContext.getResources().getColor(R.color.blue2));
                                            holderTwo.vGC1HLine2.setBackgroundColor(mContext.getResources().getColor(R.color.blue2));

                                            groupDevObj.getGroupDevList().get(0).setHeatGear(2);

                                        } else if (groupDevObj.getGroupDevList().get(0).getHeatGear() == 2) {

                                            holderTwo.mpvTimingTime.setColorValue(getMpvTimingColor(3));

                                            holderTwo.vGC1HLine.setBackgroundColor(mContext.getResources().getColor(R.color.purple));
                                            holderTwo.vGC1HLine2.setBackgroundColor(mContext.getResources().getColor(R.color.purple));

                                            groupDevObj.getGroupDevList().get(0).setHeatGear(3);

                                        } else if (groupDevObj.getGroupDevList().get(0).getHeatGear() == 3) {
                                            holderTwo.mpvTimingTime.setColorValue(getMpvTimingColor(4));

                                            holderTwo.vGC1HLine.setBackgroundColor(mContext.getResources().getColor(R.color.read2));
                                            holderTwo.vGC1HLine2.setBackgroundColor(mContext.getResources().getColor(R.color.read2));

                                            groupDevObj.getGroupDevList().get(0).setHeatGear(4);

                                        } else if (groupDevObj.getGroupDevList().get(0).getHeatGear() == 4) {

                                            // At gear 4 the ring gives way to the pause button,
                                            // and its new handler brings the ring back at gear 1
                                            // with white lines on a single tap.
                                            holderTwo.ivGC1Heat.setVisibility(View.VISIBLE);
                                            holderTwo.rlTimingTime.setVisibility(View.GONE);

                                            holderTwo.ivGC1Heat.setImageResource(R.mipmap.home_but_pause);

                                            holderTwo.vGC1HLine.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                                            holderTwo.vGC1HLine2.setBackgroundColor(mContext.getResources().getColor(R.color.white));

                                            groupDevObj.getGroupDevList().get(0).setHeatGear(0);

                                            holderTwo.ivGC1Heat.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if (groupDevObj.getGroupDevList().get(0).getHeatGear() == 0) {
                                                        holderTwo.rlTimingTime.setVisibility(View.VISIBLE);

                                                        holderTwo.mpvTimingTime.setColorValue(getMpvTimingColor(1));
                                                        holderTwo.vGC1HLine.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                                                        holderTwo.vGC1HLine2.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                                                        holderTwo.ivGC1Heat.setVisibility(View.GONE);

                                                        groupDevObj.getGroupDevList().get(0).setHeatGear(1);
                                                        onItemClickListener.onItemClick(v, position);
                                                    }
                                                }
                                            });
                                        }
                                        // Reached on every ring tap, including the step from 4 to
                                        // 0, so the listener hears of each gear change.
                                        onItemClickListener.onItemClick(v, position);
                                    }
                                });
                            }
                        } else {
                            // Without a timer the heat button cycles the first member's gear with
                            // the same line colours as the ring, and reports every tap.
                            holderTwo.ivGC1Heat.setVisibility(View.VISIBLE);
                            holderTwo.rlTimingTime.setVisibility(View.GONE);
                            holderTwo.ivGC1Heat.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (groupDevObj.getGroupDevList().get(0).getHeatGear() == 0) {

                                        holderTwo.ivGC1Heat.setImageResource(R.mipmap.home_but_heat1);

                                        holderTwo.vGC1HLine.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                                        holderTwo.vGC1HLine2.setBackgroundColor(mContext.getResources().getColor(R.color.white));

                                        groupDevObj.getGroupDevList().get(0).setHeatGear(1);
                                    } else if (groupDevObj.getGroupDevList().get(0).getHeatGear() == 1) {

                                        holderTwo.ivGC1Heat.setImageResource(R.mipmap.home_but_heat2);

                                        holderTwo.vGC1HLine.setBackgroundColor(mContext.getResources().getColor(R.color.blue2));
                                        holderTwo.vGC1HLine2.setBackgroundColor(mContext.getResources().getColor(R.color.blue2));

                                        groupDevObj.getGroupDevList().get(0).setHeatGear(2);
                                    } else if (groupDevObj.getGroupDevList().get(0).getHeatGear() == 2) {

                                        holderTwo.ivGC1Heat.setImageResource(R.mipmap.home_but_heat3);

                                        holderTwo.vGC1HLine.setBackgroundColor(mContext.getResources().getColor(R.color.purple));
                                        holderTwo.vGC1HLine2.setBackgroundColor(mContext.getResources().getColor(R.color.purple));

                                        groupDevObj.getGroupDevList().get(0).setHeatGear(3);
                                    } else if (groupDevObj.getGroupDevList().get(0).getHeatGear() == 3) {

                                        holderTwo.ivGC1Heat.setImageResource(R.mipmap.home_but_heat4);

                                        holderTwo.vGC1HLine.setBackgroundColor(mContext.getResources().getColor(R.color.read2));
                                        holderTwo.vGC1HLine2.setBackgroundColor(mContext.getResources().getColor(R.color.read2));

                                        groupDevObj.getGroupDevList().get(0).setHeatGear(4);
                                    } else if (groupDevObj.getGroupDevList().get(0).getHeatGear() == 4) {

                                        holderTwo.ivGC1Heat.setImageResource(R.mipmap.home_but_pause);

                                        holderTwo.vGC1HLine.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                                        holderTwo.vGC1HLine2.setBackgroundColor(mContext.getResources().getColor(R.color.white));

                                        groupDevObj.getGroupDevList().get(0).setHeatGear(0);
                                    }

                                    onItemClickListener.onItemClick(v, position);
                                }
                            });

                            // Only the button image is matched to the stored gear on bind; the
                            // divider colours change only in the tap handlers.
                            holderTwo.ivGC1Heat.setImageResource(getHeatGearBg(groupDevObj.getGroupDevList().get(0).getHeatGear()));
                        }

                        holderTwo.llGC1More.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onItemClickListener.onItemClick(v, position);
                            }
                        });

                    }else if (viewState==2){
                        //视图2
                        holderTwo.llCellGC0.setVisibility(View.GONE);
                        holderTwo.llCellGC1.setVisibility(View.GONE);
                        holderTwo.llCellGC2.setVisibility(View.VISIBLE);
                        holderTwo.llCellGC3.setVisibility(View.GONE);
                        holderTwo.llCellGC4.setVisibility(View.GONE);
                        //更新
                        holderTwo.llGC2Back.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onItemClickListener.onItemClick(v, position);
                            }
                        });

                        // Cell 2 lists every member with its name and a level row of icon and
                        // percent, one column of 290 pixels' height each, in both orientations.
                        holderTwo.llGC2Electricity.removeAllViews();
                        for(DeviceBean devObj:groupDevList){
                            LinearLayout linearLayout = new LinearLayout(this.mContext);
                            LinearLayout.LayoutParams layoutParams0 = new LinearLayout.LayoutParams(WRAP_CONTENT,290);
                            layoutParams0.gravity = Gravity.LEFT;
                            linearLayout.setOrientation(LinearLayout.VERTICAL);
                            linearLayout.setLayoutParams(layoutParams0);

                            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
                            TextView textView=new TextView(this.mContext);
                            textView.setLayoutParams(layoutParams1);
                            textView.setText(devObj.getDeviceName());
                            if(devObj.getConnectionStatu()==2) {
                                textView.setTextColor(this.mContext.getResources().getColor(R.color.white));
                            } else {
                                textView.setTextColor(this.mContext.getResources().getColor(R.color.gray7));
                            }
                            textView.setSingleLine();
                            textView.setTextSize(18f);
                            Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/ziti_boldital.otf");
                            textView.setTypeface(typeface);

                            linearLayout.addView(textView);


                            LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
                            LinearLayout linearLayoutAdd = new LinearLayout(this.mContext);
                            linearLayoutAdd.setLayoutParams(layoutParams3);
                            linearLayoutAdd.setOrientation(LinearLayout.HORIZONTAL);
                            linearLayoutAdd.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);

                            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
                            ImageView imageView=new ImageView(this.mContext);
                            imageView.setLayoutParams(layoutParams2);
                            if(devObj.getConnectionStatu()==2) {
                                imageView.setImageResource(getElectricity(devObj.getElectricQuantity()));
                            } else {
                                imageView.setImageResource(R.mipmap.home_icon_power_off);
                            }
                            LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
                            layoutParams4.setMargins(10,0,0,0);
                            TextView textView3=new TextView(this.mContext);
                            textView3.setLayoutParams(layoutParams4);
                            textView3.setText(devObj.getElectricQuantity()+"%");
                            // The percent shows the member's level only when its status is 2;
                            // otherwise it reads "0%".
                            if(devObj.getConnectionStatu()==2) {
                                textView3.setText(devObj.getElectricQuantity() + "%");
                            } else {
                                textView3.setText("0%");
                            }
                            textView3.setTextColor(this.mContext.getResources().getColor(R.color.white));
                            textView3.setTextSize(18f);
                            Typeface typeface3 = Typeface.createFromAsset(mContext.getAssets(), "fonts/ziti_medital.otf");
                            textView3.setTypeface(typeface3);

                            linearLayoutAdd.addView(imageView);
                            linearLayoutAdd.addView(textView3);

                            linearLayout.addView(linearLayoutAdd);

                            holderTwo.llGC2Electricity.addView(linearLayout);
                        }

                        holderTwo.ivGC2OnOff.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Before the tap is forwarded, on/off resets cell 1's divider
                                // lines to white, so they are white when cell 1 is next shown
                                // without a rebind.
                                holderTwo.vGC1HLine.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                                holderTwo.vGC1HLine2.setBackgroundColor(mContext.getResources().getColor(R.color.white));

                                onItemClickListener.onItemClick(v, position);
                            }
                        });

                        holderTwo.ivGC2Timer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onItemClickListener.onItemClick(v, position);
                            }
                        });

                        holderTwo.ivGC2Close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onItemClickListener.onItemClick(v, position);
                            }
                        });
                    }else if (viewState==3){
                        //视图3
                        holderTwo.llCellGC0.setVisibility(View.GONE);
                        holderTwo.llCellGC1.setVisibility(View.GONE);
                        holderTwo.llCellGC2.setVisibility(View.GONE);
                        holderTwo.llCellGC3.setVisibility(View.VISIBLE);
                        holderTwo.llCellGC4.setVisibility(View.GONE);
                        //更新
                        ViewGroup.LayoutParams params = holderTwo.llGC3Time.getLayoutParams();

                        // The timer area grows by 290 pixels per member; for example, 3 members
                        // give 870 pixels, matching the 290-pixel member columns.
                        params.height = 290*devListNum;

                        holderTwo.llGC3Time.setLayoutParams(params);
                        holderTwo.llGC3Back.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onItemClickListener.onItemClick(v, position);
                            }
                        });
                        // As in cell 1, the first member's stored seconds set the slider; 600
                        // gives 10 minutes.
                        if (groupDevObj.getGroupDevList().get(0).getTimingTime() > 0) {
                            int setTimer = groupDevObj.getGroupDevList().get(0).getTimingTime() / 60;
                            holderTwo.tvGC3Timer.setText(setTimer + "min.");
                            holderTwo.sbGC3SetTimer.setProgress(setTimer);
                        } else {
                            holderTwo.tvGC3Timer.setText(0 + "min.");
                            holderTwo.sbGC3SetTimer.setProgress(0);
                        }

                        holderTwo.sbGC3SetTimer.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                            int timerProgress = holderTwo.sbGC3SetTimer.getProgress();

                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                                timerProgress = progress;
                                holderTwo.tvGC3Timer.setText(timerProgress + "min.");
                            }
                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {

                            }
                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                                seekBar.setProgress(timerProgress);

                                holderTwo.tvGC3Timer.setText(timerProgress + "min.");
                                Log.i("DeviceAdapter", "设置倒计时" + timerProgress);
                                // On release every member gets the same seconds, is saved, and is
                                // sent its own packet to its own BleDevice.
                                for(DeviceBean devObj:groupDevList){
                                    devObj.setTimingTime(timerProgress*60);
                                    daoSession.update(devObj);
                                    //设置倒计时
                                    byte[] data = new byte[8];
                                    data[0] = -86;
                                    data[1] = 85;
                                    data[2] = 1;
                                    data[3] = 3;                    //写数据
                                    data[4] = 4;                    //数据长度
                                    // Reading the first member is enough here: the loop's first
                                    // pass already stored the new time there, so every packet
                                    // carries timerProgress * 60.
                                    data[5] = (byte) ((groupDevList.get(0).getTimingTime()&0xFF00)>>8);               //时间
                                    data[6] = (byte) (groupDevList.get(0).getTimingTime()&0xFF);                      //时间
                                    data[7] = ByteUtils.byteXOR(data);        //校验码

                                    writeToBle(devObj.getMyBleDevice(), data);
                                }
                            }
                        });
                    } else if (viewState==4){
                        //视图4
                        holderTwo.llCellGC0.setVisibility(View.GONE);
                        holderTwo.llCellGC1.setVisibility(View.GONE);
                        holderTwo.llCellGC2.setVisibility(View.GONE);
                        holderTwo.llCellGC3.setVisibility(View.GONE);
                        holderTwo.llCellGC4.setVisibility(View.VISIBLE);
                        //更新
                        ViewGroup.LayoutParams params1 = holderTwo.llCellGC4.getLayoutParams();
                        // The confirm cell also grows by 290 pixels per member, so its height
                        // tracks the strips drawn in the other cells.
                        params1.height = 290*devListNum;
                        holderTwo.llCellGC4.setLayoutParams(params1);

                        holderTwo.llGC4Back.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onItemClickListener.onItemClick(v, position);
                            }
                        });
                        holderTwo.tvGC4Yes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onItemClickListener.onItemClick(v, position);
                            }
                        });
                        holderTwo.tvGC4No.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onItemClickListener.onItemClick(v, position);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Turns seconds into whole minutes for display. 3600 gives 60, 60 gives 1, and 1 to 59 round
     * up to 1. From 61 to 3599 one second is added before dividing, so 1800 gives 30, 119 gives 2
     * and 61 gives 1. Zero, negatives and values above 3600 give 0.
     */
    public int getMinBySecond(int secondTimerOfNum) {
        int minute = 0;
        if (secondTimerOfNum == 3600) {
            minute = secondTimerOfNum / 60;
        } else if (secondTimerOfNum < 3600 && secondTimerOfNum > 60) {
            minute = (secondTimerOfNum + 1) / 60;
        } else if (secondTimerOfNum == 60) {
            minute = 1;
        } else if (secondTimerOfNum > 0 && secondTimerOfNum < 60) {
            minute = 0 + (secondTimerOfNum / 60) + 1;
        } else {
            minute = 0;
        }
        return minute;
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so setData(null) shows no rows.
        return this.myList==null?0: this.myList.size();
    }


    /**
     * 设置监听方法
     * @param onItemClickListener 监听方法
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 定义监听接口
     */
    public interface OnItemClickListener{
        /**
         * Called by nearly every control in every cell, with the tapped view and the position
         * captured at bind. Receivers tell controls apart by the view.
         */
        void onItemClick(View view, int position);
    }

    /**
     * 发送数据，通过ble
     * @param bleDevice     设备
     * @param buffer        数据
     */
    public void writeToBle(BleDevice bleDevice, byte[] buffer){
        // Writes to the service and characteristic UUIDs held as statics on BaseActivity. Success
        // or failure reaches only the log, and writeToBle returns nothing, so callers do not learn
        // the outcome.
        BleManager.getInstance().write(
                bleDevice,
                BaseActivity.serviceWriteUUIDStr,
                BaseActivity.charaWriteUUIDStr,
                buffer,
                new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        Log.i("DeviceAdapter","发送成功");
                    }

                    @Override
                    public void onWriteFailure(BleException exception) {
                        Log.i("DeviceAdapter","发送失败");
                    }
                });
    }

    /**
     * Maps a percent to one of five icons in steps of 20. Up to 20, negatives included, gives the
     * 20 icon; 21 to 40 gives the 40 icon; anything above 80, even past 100, gives the 100 icon.
     * For example, 55 gives the 60 icon.
     */
    public int getElectricity(int Electricity) {
        int elecImg = 0;
        if (Electricity <= 20) {
            elecImg = R.mipmap.home_icon_power_20;
        } else if (Electricity > 20 && Electricity <= 40) {
            elecImg = R.mipmap.home_icon_power_40;
        } else if (Electricity > 40 && Electricity <= 60) {
            elecImg = R.mipmap.home_icon_power_60;
        } else if (Electricity > 60 && Electricity <= 80) {
            elecImg = R.mipmap.home_icon_power_80;
        } else {
            elecImg = R.mipmap.home_icon_power_100;
        }
        return elecImg;
    }

    /**
     * Gears 1 to 4 map to their own heat images; 0 and any other value give the pause image, so an
     * unexpected gear shows as paused.
     */
    public int getHeatGearBg(int heatGear) {
        int heatGearImg = 0;
        if (heatGear == 0) {
            heatGearImg = R.mipmap.home_but_pause;
        } else if (heatGear == 1) {
            heatGearImg = R.mipmap.home_but_heat1;
        } else if (heatGear == 2) {
            heatGearImg = R.mipmap.home_but_heat2;
        } else if (heatGear == 3) {
            heatGearImg = R.mipmap.home_but_heat3;
        } else if (heatGear == 4) {
            heatGearImg = R.mipmap.home_but_heat4;
        } else {
            heatGearImg = R.mipmap.home_but_pause;
        }
        return heatGearImg;
    }

    /**
     * Device types 1 to 8 each get their own icon; any other type falls back to the jacket icon,
     * the same one as type 1.
     */
    public int getPhoto(int type){
        int typeImg=0;
        if (type==1){
            //夹克外套
            typeImg=R.mipmap.setup_icon_jacket;
        }else if (type==2){
            //护膝裤子
            typeImg=R.mipmap.setup_icon_pants;
        }else if (type==3){
            //手套右
            typeImg=R.mipmap.setup_icon_glove_r;
        }else if (type==4){
            //手套左
            typeImg=R.mipmap.setup_icon_glove_l;
        }else if (type==5){
            //袜子右
            typeImg=R.mipmap.setup_icon_sock_r;
        }else if (type==6){
            //袜子左
            typeImg=R.mipmap.setup_icon_sock_l;
        }else if (type==7){
            //马甲
            typeImg=R.mipmap.setup_icon_vest;
        }else if (type==8){
            //电池
            typeImg=R.mipmap.setup_icon_battery;
        }else {
            typeImg=R.mipmap.setup_icon_jacket;
        }
        return typeImg;
    }
    /**
     * Returns the ring colour as a hex string for MyPaintView. Gears 0, 1 and unknown gears give
     * white, 2 blue, 3 magenta and 4 red. The group cell's divider lines use colour resources
     * instead.
     */
    public String getMpvTimingColor(int heatGear) {
        String colorHeat;
        if (heatGear == 0) {
            colorHeat = "#ffffff";
        } else if (heatGear == 1) {
            colorHeat = "#ffffff";
        } else if (heatGear == 2) {
            colorHeat = "#004BFF";
        } else if (heatGear == 3) {
            colorHeat = "#FF00FF";
        } else if (heatGear == 4) {
            colorHeat = "#FF0000";
        } else {
            colorHeat = "#ffffff";
        }
        return colorHeat;
    }

    /*** 自定义ViewHolder*/
    public class MyViewHolder extends RecyclerView.ViewHolder{
        /**
         * Holds the views of all five single-device cells at once. Each binding leaves exactly one
         * cell visible and sets the other four to gone.
         */
        private LinearLayout llDevice;          //设备项

        /**
         * Cell 0: summary of an inactive device with name, photo, static heat image and more
         * button.
         */
        private LinearLayout llCell0;           //单设备显示项
            private LinearLayout llC0Arrange;           //拖动
            private TextView tvC0Name;
            private ImageView ivC0Photo;
            private ImageView ivC0Heat;
            private ImageView ivC0Electricity1;
            private ImageView ivC0Electricity2;
            private LinearLayout llC0More;           //更多

        /**
         * Cell 1: a connected device with edit checkbox, drag handle, heat button, timer ring and
         * level icon.
         */
        private LinearLayout llCell1;           //单设备显示项
            private LinearLayout llArrange;           //拖动
                private CheckBox chkSelect;                 //选中框
                private LinearLayout llMore;                //更多
                private ImageView ivArrange;                  //拖动图标
            private TextView tvName;
            private ImageView ivPhoto;                      //照片
            private ImageView ivHeat;
            private RelativeLayout rlTimingTime;
                private TextView tvTimingTime;
                private TextView tvUnit;
                private MyPaintView mpvTimingTime;
            private ImageView ivElectricity1;               //模式1-电量
            private ImageView ivElectricity2;               //模式2-电量

        /**
         * Cell 2: level view with on/off, timer, close and back controls.
         */
        private LinearLayout llCell2;           //单设备显示项
            private LinearLayout llC2Back;
            private LinearLayout llC2Elec1;
                private ImageView ivC2Electricity1;
                private TextView tvC2ElecVal1;
            private LinearLayout llC2Elec2;
                private ImageView ivC2Electricity2;
                private TextView tvC2ElecVal2;
            private ImageView ivC2OnOff;
            private ImageView ivC2Timer;
            private ImageView ivC2Close;

        /**
         * Cell 3: the timer slider, whose progress is in minutes.
         */
        private LinearLayout llCell3;           //单设备显示项
            private LinearLayout llC3Back;
            private TextView tvC3Timer;
            private SeekBar sbSetTimer;

        /**
         * Cell 4: yes/no confirmation with a back button.
         */
        private LinearLayout llCell4;           //单设备显示项
            private LinearLayout llC4Back;
            private TextView tvC4Yes;
            private TextView tvC4No;

        /**
         * Both single-device layouts pass through here, so each must define every id looked up.
         * findViewById returns null for a missing id, and the failure only shows once
         * onBindViewHolder uses that field.
         */
        public MyViewHolder(View itemView){
            super(itemView);
            llDevice=itemView.findViewById(R.id.llDevice);
            llCell0=itemView.findViewById(R.id.llCell0);
                llC0Arrange=itemView.findViewById(R.id.llC0Arrange);
                tvC0Name=itemView.findViewById(R.id.tvC0Name);
                ivC0Photo=itemView.findViewById(R.id.ivC0Photo);
                ivC0Heat=itemView.findViewById(R.id.ivC0Heat);
                ivC0Electricity1=itemView.findViewById(R.id.ivC0Electricity1);
                ivC0Electricity2=itemView.findViewById(R.id.ivC0Electricity2);
                llC0More=itemView.findViewById(R.id.llC0More);
            llCell1=itemView.findViewById(R.id.llCell1);
                llArrange=itemView.findViewById(R.id.llArrange);
                    chkSelect=itemView.findViewById(R.id.chkSelect);
                llMore=itemView.findViewById(R.id.llMore);
                    ivArrange =itemView.findViewById(R.id.ivArrange);
                tvName=itemView.findViewById(R.id.tvName);
                ivPhoto=itemView.findViewById(R.id.ivPhoto);
                ivHeat=itemView.findViewById(R.id.ivHeat);
                rlTimingTime=itemView.findViewById(R.id.rlTimingTime);
                    tvTimingTime=itemView.findViewById(R.id.tvTimingTime);
                    tvUnit=itemView.findViewById(R.id.tvUnit);
                    mpvTimingTime=itemView.findViewById(R.id.mpvTimingTime);
                ivElectricity1=itemView.findViewById(R.id.ivElectricity1);
                ivElectricity2=itemView.findViewById(R.id.ivElectricity2);
            llCell2=itemView.findViewById(R.id.llCell2);
                llC2Back=itemView.findViewById(R.id.llC2Back);
                llC2Elec1=itemView.findViewById(R.id.llC2Elec1);
                    ivC2Electricity1=itemView.findViewById(R.id.ivC2Electricity1);
                    tvC2ElecVal1=itemView.findViewById(R.id.tvC2ElecVal1);
                llC2Elec2=itemView.findViewById(R.id.llC2Elec2);
                    ivC2Electricity2=itemView.findViewById(R.id.ivC2Electricity2);
                    tvC2ElecVal2=itemView.findViewById(R.id.tvC2ElecVal2);
                ivC2OnOff=itemView.findViewById(R.id.ivC2OnOff);
                ivC2Timer=itemView.findViewById(R.id.ivC2Timer);
                ivC2Close=itemView.findViewById(R.id.ivC2Close);
            llCell3=itemView.findViewById(R.id.llCell3);
                llC3Back=itemView.findViewById(R.id.llC3Back);
                tvC3Timer=itemView.findViewById(R.id.tvC3Timer);
                sbSetTimer=itemView.findViewById(R.id.sbSetTimer);
            llCell4=itemView.findViewById(R.id.llCell4);
                llC4Back=itemView.findViewById(R.id.llC4Back);
                tvC4Yes=itemView.findViewById(R.id.tvC4Yes);
                tvC4No=itemView.findViewById(R.id.tvC4No);
        }
    }

    /*** 自定义ViewHolder*/
    public class MyViewHolder2 extends RecyclerView.ViewHolder{
        /**
         * Holds all five group cells. The member photos, names and levels are added as child views
         * at bind time; the layout does not declare them.
         */
        private LinearLayout llDevice;          //设备项

        /*** 0组单个设备样式LL*/
        private LinearLayout llCellGC0;       //组合设备显示项
            private LinearLayout llGC0Arrange;           //拖动
                private ImageView ivGC0Arrange;               //拖动图标
            private LinearLayout llGC0Photo;       //设备照片线性布局
            private View vGC0HLine;       //加热分档线
                private ImageView ivGC0Heat;                //加热图标
                /**
                 * Though declared with cell 0, the ring, its minute label and unit are what
                 * onBindViewHolder uses for the group's cell-1 timer.
                 */
                private RelativeLayout rlTimingTime;
                    private TextView tvTimingTime;      //加热档分钟
                    private TextView tvUnit;          // 加热档分钟 单位
                    private MyPaintView mpvTimingTime;   //加热分栏档
            private View vGC0HLine2;       //加热分档线
            private LinearLayout llGC0Electricity;     //电量线性布局-组
            private LinearLayout llGC0More;           //更多布局
                private ImageView ivGC0More;                //更多图标
        /*** 1组单个设备样式LL*/
        private LinearLayout llCellGC1;       //组合设备显示项
            private LinearLayout llGC1Arrange;           //拖动
                private CheckBox chkGC1Select;              //选中框
                private LinearLayout llGC1More;             //更多
                private ImageView ivGC1Arrange;               //拖动图标
            private LinearLayout llGC1Photo;       //设备照片线性布局
            private LinearLayout llGC1Electricity;     //电量线性布局-组
            private ImageView ivGC1Heat;
                private ImageView ivGC1More;                //更多图标
            private View vGC1HLine;       //加热分档线
            private View vGC1HLine2;       //加热分档线

        /*** 2组单个设备样式LL*/
        private LinearLayout llCellGC2;       //组合设备显示项
            private LinearLayout llGC2Back;         //返回
            private LinearLayout llGC2Electricity;  //电量线性布局-组
                private ImageView ivGC2OnOff;       //  开、关
                private ImageView ivGC2Timer;       //  定时
                private ImageView ivGC2Close;       //  关

        /*** 3组单个设备样式LL*/
        private LinearLayout llCellGC3;       //组合设备显示项
            private LinearLayout llGC3Back;     //返回
            /**
             * Its height is set at bind time to 290 pixels per member.
             */
            private LinearLayout llGC3Time;     //定时线性布局
                private TextView tvGC3Timer;    //显示定时时间
                private SeekBar sbGC3SetTimer;  //拖动进度条

        /*** 4组单个设备样式LL*/
        private LinearLayout llCellGC4;       //组合设备显示项
            private LinearLayout llGC4Back;     //返回
            private TextView tvGC4Yes;   //确定
            private TextView tvGC4No;    //取消

        /**
         * Both group layouts pass through here, so each must define every id looked up. A missing
         * id leaves its field null until onBindViewHolder touches it.
         */
        public MyViewHolder2(View itemView){
            super(itemView);
            llDevice=itemView.findViewById(R.id.llDevice);
            /*** 0组单个设备样式LL*/
            llCellGC0=itemView.findViewById(R.id.llCellGC0);
                llGC0Arrange=itemView.findViewById(R.id.llGC0Arrange);
                    ivGC0Arrange=itemView.findViewById(R.id.ivGC0Arrange);
                llGC0Photo=itemView.findViewById(R.id.llGC0Photo);
                vGC0HLine=itemView.findViewById(R.id.vGC0HLine);
                ivGC0Heat=itemView.findViewById(R.id.ivGC0Heat);
                // Looked up on the whole item view, so the ring is found whichever cell holds it
                // in the layout.
                rlTimingTime=itemView.findViewById(R.id.rlTimingTime);
                    tvTimingTime=itemView.findViewById(R.id.tvTimingTime);
                    tvUnit=itemView.findViewById(R.id.tvUnit);
                    mpvTimingTime=itemView.findViewById(R.id.mpvTimingTime);
                vGC0HLine2=itemView.findViewById(R.id.vGC0HLine2);
                llGC0Electricity=itemView.findViewById(R.id.llGC0Electricity);
                llGC0More=itemView.findViewById(R.id.llGC0More);
                    ivGC0More=itemView.findViewById(R.id.ivGC0More);
            /*** 1组单个设备样式LL*/
            llCellGC1=itemView.findViewById(R.id.llCellGC1);
                llGC1Arrange=itemView.findViewById(R.id.llGC1Arrange);
                    chkGC1Select=itemView.findViewById(R.id.chkGC1Select);
                    llGC1More=itemView.findViewById(R.id.llGC1More);
                    ivGC1Arrange=itemView.findViewById(R.id.ivGC1Arrange);
                llGC1Photo=itemView.findViewById(R.id.llGC1Photo);
                llGC1Electricity=itemView.findViewById(R.id.llGC1Electricity);
                    ivGC1Heat=itemView.findViewById(R.id.ivGC1Heat);
                    ivGC1More=itemView.findViewById(R.id.ivGC1More);
                vGC1HLine=itemView.findViewById(R.id.vGC1HLine);
                vGC1HLine2=itemView.findViewById(R.id.vGC1HLine2);
            /*** 2组单个设备样式LL*/
            llCellGC2=itemView.findViewById(R.id.llCellGC2);
                llGC2Back=itemView.findViewById(R.id.llGC2Back);
                llGC2Electricity=itemView.findViewById(R.id.llGC2Electricity);
                    ivGC2OnOff=itemView.findViewById(R.id.ivGC2OnOff);
                    ivGC2Timer=itemView.findViewById(R.id.ivGC2Timer);
                    ivGC2Close=itemView.findViewById(R.id.ivGC2Close);

            /*** 3组单个设备样式LL*/
            llCellGC3=itemView.findViewById(R.id.llCellGC3);
                llGC3Back=itemView.findViewById(R.id.llGC3Back);
                llGC3Time=itemView.findViewById(R.id.llGC3Time);
                    tvGC3Timer=itemView.findViewById(R.id.tvGC3Timer);
                    sbGC3SetTimer=itemView.findViewById(R.id.sbGC3SetTimer);

            /*** 4组单个设备样式LL*/
            llCellGC4=itemView.findViewById(R.id.llCellGC4);
                llGC4Back=itemView.findViewById(R.id.llGC4Back);
                tvGC4Yes=itemView.findViewById(R.id.tvGC4Yes);
                tvGC4No=itemView.findViewById(R.id.tvGC4No);
        }
    }
}
