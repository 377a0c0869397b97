/*
 * Carries a capture result between Android components as a Parcelable: an int mode, a cover image
 * Uri, a video Uri and a list of image Uris. writeToParcel and the Parcel constructor are a pair
 * that must handle the four fields in the same order: the int first, then cover, video and list.
 * The framework rebuilds an instance through CREATOR, for example when it is read back from an
 * Intent extra.
 */
package com.lanleria.school.videolib;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CameraResult implements Parcelable {

    private int optMode;
    private Uri imageUri; //封面图
    private Uri videoUri; // 视频uri
    private List<Uri> imageUris;

    public CameraResult() {

    }

    /**
     * Reads in exactly the order writeToParcel writes, so reordering either side shifts every
     * later field.
     */
    protected CameraResult(Parcel in) {
        optMode = in.readInt();
        imageUri = in.readParcelable(Uri.class.getClassLoader());
        videoUri = in.readParcelable(Uri.class.getClassLoader());
        // A null list written by writeTypedList comes back as null here, not as an empty list.
        this.imageUris = in.createTypedArrayList(Uri.CREATOR);
    }

    public static final Creator<CameraResult> CREATOR = new Creator<CameraResult>() {
        @Override
        public CameraResult createFromParcel(Parcel source) {
            return new CameraResult(source);
        }

        @Override
        public CameraResult[] newArray(int size) {
            return new CameraResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.optMode);
        dest.writeParcelable(imageUri, flags);
        dest.writeParcelable(videoUri, flags);
        dest.writeTypedList(this.imageUris);
    }

    public List<Uri> getImageUris() {
        return imageUris;
    }

    public void setImageUris(List<Uri> imageUris) {
        this.imageUris = imageUris;
    }

    public int getOptMode() {
        return optMode;
    }

    public void setOptMode(int optMode) {
        this.optMode = optMode;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }

    public Uri getVideoUri() {
        return videoUri;
    }

    public void setVideoUri(Uri videoUri) {
        this.videoUri = videoUri;
    }
}
