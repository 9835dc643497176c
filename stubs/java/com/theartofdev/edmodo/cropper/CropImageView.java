/*
 * Stand-in for the image cropper library's CropImageView: only the Guidelines choice that the app
 * passes to CropImage.activity(). See CropImage.
 */
package com.theartofdev.edmodo.cropper;

public class CropImageView {

    public enum Guidelines {
        ON
    }
}
