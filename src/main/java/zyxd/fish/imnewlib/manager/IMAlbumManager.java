package zyxd.fish.imnewlib.manager;

import androidx.fragment.app.FragmentActivity;

import com.callenia.baselibrary.utils.GlideEngine;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

/**
 * Opens the picture picker of the chat page. The result comes back to the page's
 * onActivityResult with request code 188.
 */
public class IMAlbumManager {
    public static final int REQUEST_CODE = 188;

    /**
     * @param maxNum          how many pictures can be picked
     * @param compressMinSize pictures larger than this (KB) are compressed before they are returned
     */
    public static void startOpenAlbum(FragmentActivity activity, int maxNum, int compressMinSize) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(maxNum)
                .selectionMode(maxNum > 1 ? PictureConfig.MULTIPLE : PictureConfig.SINGLE)
                .isCamera(true)
                .isCompress(true)
                .minimumCompressSize(compressMinSize)
                .forResult(REQUEST_CODE);
    }
}
