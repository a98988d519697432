// Stand-in for PictureSelector (com.luck.picture.lib.PictureSelectionModel): the settings of one request,
// started with the platform's image picker (ACTION_GET_CONTENT) or camera (ACTION_IMAGE_CAPTURE).
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

public class PictureSelectionModel {
    private final Activity activity;
    private final boolean camera;
    private int maxSelectNum = 9;
    private boolean isCamera = true;
    private boolean compress;

    PictureSelectionModel(Activity activity, boolean camera) {
        this.activity = activity;
        this.camera = camera;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    /** Whether the gallery also offers the camera. */
    public PictureSelectionModel isCamera(boolean isCamera) {
        this.isCamera = isCamera;
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        this.compress = compress;
        return this;
    }

    /** The platform offers no cropping step: the picture comes back as taken or picked. */
    public PictureSelectionModel enableCrop(boolean enableCrop) {
        return this;
    }

    public void forResult(int requestCode) {
        PictureSelector.compress = compress;
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Intent intent;
        if (camera) {
            intent = capture;
        } else {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectNum > 1);
            intent = pick;
            if (isCamera) {
                intent = Intent.createChooser(pick, null);
                intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{capture});
            }
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
