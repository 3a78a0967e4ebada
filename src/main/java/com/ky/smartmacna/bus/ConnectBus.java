/*
 * Parcelable event payload that bundles a BleDevice with two integer codes, state and type, so it
 * can be passed through a Parcel. writeToParcel and the Parcel constructor must handle the fields
 * in the same order, and Android uses CREATOR to rebuild instances from a Parcel.
 */
package com.ky.smartmacna.bus;

import android.os.Parcel;
import android.os.Parcelable;

import com.clj.fastble.data.BleDevice;

public class ConnectBus implements Parcelable{
    private BleDevice bleDevice;
    private int state;
    private int type;



    public static final Creator<ConnectBus> CREATOR = new Creator<ConnectBus>() {
        @Override
        public ConnectBus createFromParcel(Parcel in) {
            return new ConnectBus(in);
        }

        @Override
        public ConnectBus[] newArray(int size) {
            return new ConnectBus[size];
        }
    };

    public int getType() {
        return type;
    }

    public BleDevice getBleDevice() {
        return bleDevice;
    }

    public int getState() {
        return state;
    }



    public ConnectBus(BleDevice bleDevice, int state, int type) {
        this.type = type;
        this.state = state;
        this.bleDevice = bleDevice;
    }

    /**
     * Reads the fields in the order writeToParcel writes them: state, then the device, then type.
     * Reordering either side would misread every field that follows.
     */
    protected ConnectBus(Parcel in){
        state=in.readInt();
        bleDevice=in.readParcelable(BleDevice.class.getClassLoader());
        type=in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(state);
        dest.writeParcelable(bleDevice,flags);
        dest.writeInt(type);
    }
}
