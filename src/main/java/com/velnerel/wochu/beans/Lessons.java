/*
 * Parcelable holder for one name string, which writeToParcel writes and the Parcel constructor
 * reads back, so instances can be passed between Android components.
 */
package com.velnerel.wochu.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class Lessons implements Parcelable
{
    public String name;

    /**
     * Protected, so code outside this package and its subclasses obtains instances through
     * CREATOR.
     */
    protected Lessons(Parcel in)
    {
        name = in.readString();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest,int flags)
    {
        dest.writeString(name);
    }

    public static final Creator<Lessons> CREATOR=new Creator<Lessons>()
    {
        @Override
        public Lessons createFromParcel(Parcel in)
        {
            return new Lessons(in);
        }

        @Override
        public Lessons[] newArray(int size)
        {
            return new Lessons[size];
        }
    };
}
