package com.yalantis.ucrop;

/* Stand-in for uCrop's UCropFragmentCallback (see UCrop): what the screen hosting a UCropFragment is told. */
public interface UCropFragmentCallback {
    void loadingProgress(boolean showLoader);

    void onCropFinish(UCropFragment.UCropResult result);
}
