/*
 * Parcelable holder for an id and a list of OrderInfo2 items. writeToParcel writes the id and then
 * the list, and the Parcel constructor reads them back in that order.
 */
package com.tormedex.manager.adapter;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class FilterParcel  implements Parcelable {
    long id;
    /**
     * Initialized empty so the Parcel constructor can fill it with readList; setItems replaces the
     * whole list.
     */
    List<OrderInfo2> items = new ArrayList<>();

    protected FilterParcel(Parcel in) {
        id = in.readLong();
        // Reads must mirror writeToParcel, long first and then the list, with elements resolved
        // through OrderInfo2's class loader.
        in.readList(items, OrderInfo2.class.getClassLoader());
    }

    public FilterParcel() {}

    public static final Creator<FilterParcel> CREATOR = new Creator<FilterParcel>() {
        @Override
        public FilterParcel createFromParcel(Parcel in) {
            return new FilterParcel(in);
        }

        @Override
        public FilterParcel[] newArray(int size) {
            return new FilterParcel[size];
        }
    };

    public List<OrderInfo2> getItems() {
        return items;
    }

    public long getId() {
        return id;
    }

    public void setItems(List<OrderInfo2> items) {
        this.items = items;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(id);
        // writeList only handles element types Parcel supports, so each OrderInfo2 has to be one
        // of those, such as a Parcelable.
        parcel.writeList(items);
    }
}
