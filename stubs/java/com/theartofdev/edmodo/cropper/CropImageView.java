// Stand-in for the image-cropper library's CropImageView, with only the members this app calls.
package com.theartofdev.edmodo.cropper;

public final class CropImageView {
    private CropImageView() {}

    public enum Guidelines { OFF, ON_TOUCH, ON }
}
