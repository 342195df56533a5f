package zyxd.fish.live.utils;

/**
 * Progress and result of an UploadUtils upload, reported on the main thread.
 */
public interface UploadListener {
    void uploadProgress(long progress, long total);

    /**
     * @param name the uploaded file name as passed to upload
     * @param type the type passed to upload (1 image, 2 video / audio)
     */
    void uploadSuccess(String name, int type);

    void uploadFail(String msg);
}
