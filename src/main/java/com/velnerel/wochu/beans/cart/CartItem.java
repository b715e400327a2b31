/*
 * Carries one cart entry between Android components as a Parcelable. CREATOR rebuilds an item
 * through the private constructor, which reads fields in exactly the order writeToParcel writes
 * them. Both sequences must change together, because a change in order or type shifts every later
 * read.
 */
package com.velnerel.wochu.beans.cart;

import android.os.Parcel;
import android.os.Parcelable;

public class CartItem implements Parcelable {

    public long id;
    public String memberId;
    public String goodsGuid;
    public String goodsSn;
    public String goodsName;
    public int cnt;
    public double price;
    public double marketPrice;
    public String icon;
    public int type;
    /**
     * Id (int) and Type sit beside the lowercase id (long) and type as distinct fields, and each
     * is parcelled separately.
     */
    public int Id;
    public String Name;
    public int Type;
    public String Description;
    public double Value;
    public String FavourableTypeName;
    public String TypeName;
    public boolean checked;

    public static final Parcelable.Creator<CartItem> CREATOR = new Parcelable.Creator<CartItem>() {
        public CartItem createFromParcel(Parcel in) {
            return new CartItem(in);
        }

        public CartItem[] newArray(int size) {
            return new CartItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeLong(id);
        dest.writeString(memberId);
        dest.writeString(goodsGuid);
        dest.writeString(goodsSn);
        dest.writeString(goodsName);
        dest.writeInt(cnt);
        dest.writeDouble(price);
        dest.writeDouble(marketPrice);
        dest.writeString(icon);
        dest.writeInt(type);
        dest.writeInt(Id);
        dest.writeString(Name);
        dest.writeInt(Type);
        dest.writeString(Description);
        // TypeName is written before Value, unlike the declaration order; the constructor reads it
        // in this same position, which is what keeps them matched.
        dest.writeString(TypeName);
        dest.writeDouble(Value);
        dest.writeString(FavourableTypeName);
        // Sent as a byte, 1 for true and 0 for false; on reading, any nonzero byte becomes true.
        dest.writeByte((byte) (checked ? 1 : 0));

    }

    private CartItem(Parcel in) {
        id = in.readLong();
        memberId = in.readString();
        goodsGuid = in.readString();
        goodsSn = in.readString();
        goodsName = in.readString();
        cnt = in.readInt();
        price = in.readDouble();
        marketPrice = in.readDouble();
        icon = in.readString();
        type = in.readInt();
        Id = in.readInt();
        Name = in.readString();
        Type = in.readInt();
        Description = in.readString();
        TypeName = in.readString();
        Value = in.readDouble();
        FavourableTypeName = in.readString();
        checked = in.readByte() != 0;
    }
}
