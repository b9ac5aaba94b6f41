/*
 * Holds a story's database id, date, content and image string, and writes all four to a Parcel and
 * reads them back. The private Parcel constructor reads id, date, content and image in the order
 * writeToParcel writes them. A new field has to be added at the same place in both methods, or
 * every value after it comes back in the wrong field.
 */
package vn.garrador.hailt.beenlove.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One love story, a row of the STORIES table; image holds the picked URIs, each followed by "|".
 * Parcelable, so it travels in broadcasts and fragment arguments.
 */
public class Story implements Parcelable {
    private long id;
    private String date;
    private String content;
    private String image;

    /**
     * Leaves every field empty, with id 0, to be filled by the setters.
     */
    public Story() {
    }

    /**
     * The id stays 0 until setId gives it one.
     */
    public Story(String date, String content, String image) {
        this.date = date;
        this.content = content;
        this.image = image;
    }

    private Story(Parcel in) {
        id = in.readLong();
        date = in.readString();
        content = in.readString();
        image = in.readString();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(date);
        dest.writeString(content);
        dest.writeString(image);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this field by name to rebuild Story objects from a Parcel.
     */
    public static final Creator<Story> CREATOR = new Creator<Story>() {
        @Override
        public Story createFromParcel(Parcel in) {
            return new Story(in);
        }

        @Override
        public Story[] newArray(int size) {
            return new Story[size];
        }
    };
}
