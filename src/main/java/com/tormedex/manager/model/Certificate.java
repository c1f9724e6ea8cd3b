/*
 * Carries one certificate picture through the certificate lists and between screens. writeToParcel
 * writes id, type, name, picture and itemType, and CREATOR reads them back in the same order into
 * a new instance. The string getters turn null into empty strings.
 */
package com.tormedex.manager.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A carer's certificate picture. type tells the certificate (1 employment, 2 carer, 3 health);
 * itemType is the row kind of the certificate lists: 1 a picture, 2 the tile that adds one.
 * Parcelable, as the edit screen takes its certificates from an intent.
 */
public class Certificate implements MultiItemEntity, Parcelable {
    private String id;
    private int type;
    private String name;
    private String picture;
    /**
     * Defaults to 1, so a certificate made without setItemType shows as a picture row; the add
     * tile has to set 2.
     */
    private int itemType = 1;

    public static final Creator<Certificate> CREATOR = new Creator<Certificate>() {
        @Override
        public Certificate createFromParcel(Parcel in) {
            // Fields are assigned directly, so null strings survive the round trip unchanged.
            Certificate certificate = new Certificate();
            certificate.id = in.readString();
            certificate.type = in.readInt();
            certificate.name = in.readString();
            certificate.picture = in.readString();
            certificate.itemType = in.readInt();
            return certificate;
        }

        @Override
        public Certificate[] newArray(int size) {
            return new Certificate[size];
        }
    };

    public String getId() {
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicture() {
        return picture == null ? "" : picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match createFromParcel exactly. A new field has to go in the same place
        // in both methods, or every field read after it comes back wrong.
        dest.writeString(id);
        dest.writeInt(type);
        dest.writeString(name);
        dest.writeString(picture);
        dest.writeInt(itemType);
    }
}
