/*
 * Describes one image for the preview library: the large-image URL, the thumbnail's bounds, an
 * optional video URL and an extra user string. It travels as a Parcelable. writeToParcel writes
 * the four fields in a fixed order, the protected Parcel constructor reads them back in that same
 * order, and CREATOR links the two.
 */
package com.telrizo.saniclean.bean;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.previewlibrary.enitity.IThumbViewInfo;

public class ThumbViewInfo implements IThumbViewInfo {
    private String url;//大图地址
    private Rect mBounds;//缩略图的位置
    private String videoUrl;//视频地址
    /**
     * Has a setter but no getter, so it is only carried through the parcel.
     */
    private String user;//额外信息 不需要可为null

    public ThumbViewInfo(String url) {
        this.url = url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setmBounds(Rect mBounds) {
        this.mBounds = mBounds;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Rect getBounds() {
        return mBounds;
    }

    @Nullable
    @Override
    public String getVideoUrl() {
        return videoUrl;
    }

    public static final Parcelable.Creator<ThumbViewInfo> CREATOR = new Parcelable.Creator<ThumbViewInfo>() {
        @Override
        public ThumbViewInfo createFromParcel(Parcel source) {
            return new ThumbViewInfo(source);
        }

        @Override
        public ThumbViewInfo[] newArray(int size) {
            // Returns an array of nulls of the requested size.
            return new ThumbViewInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero, because none of the written fields is a file descriptor.
        return 0;
    }

    /**
     * The order url, bounds, user, videoUrl must match the Parcel constructor; swapping any two
     * hands values to the wrong fields when the object is rebuilt.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        // A null Rect is written as a null marker, and readParcelable then returns null for it.
        dest.writeParcelable(this.mBounds, flags);
        dest.writeString(this.user);
        dest.writeString(this.videoUrl);
    }

    protected ThumbViewInfo(Parcel in) {
        this.url = in.readString();
        this.mBounds = in.readParcelable(Rect.class.getClassLoader());
        this.user = in.readString();
        this.videoUrl = in.readString();
    }
}
