/*
 * Holds a letter's database id and its content, and writes both to a Parcel and reads them back.
 * The private Parcel constructor must read in the same order writeToParcel writes: id as a long,
 * then content. Any other order shifts the values.
 */
package vn.garrador.hailt.beenlove.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One love letter, a row of the LETTERS table. Parcelable, so it travels in broadcasts and
 * fragment arguments.
 */
public class Letter implements Parcelable {
    private long id;
    private String content;

    /**
     * Leaves id at 0 and content null, to be filled by the setters.
     */
    public Letter() {
    }

    /**
     * The id stays 0 until setId gives it one.
     */
    public Letter(String content) {
        this.content = content;
    }

    private Letter(Parcel in) {
        id = in.readLong();
        content = in.readString();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this field by name to rebuild Letter objects from a Parcel.
     */
    public static final Creator<Letter> CREATOR = new Creator<Letter>() {
        @Override
        public Letter createFromParcel(Parcel in) {
            return new Letter(in);
        }

        @Override
        public Letter[] newArray(int size) {
            return new Letter[size];
        }
    };
}
