/* Stand-in for the Tencent IM SDK (native libraries and cloud not available): in-process
 * image element: the local path plus one entry per image size (origin, thumb, large). With no
 * upload service, each entry's url is the local path. */
package com.tencent.imsdk.message;

import android.graphics.BitmapFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads only the bounds of the local file, because inJustDecodeBounds is set, so no pixels are
 * loaded. It then builds three Image entries, origin, thumb and large, that all carry the
 * original's width, height and byte size. Their ids come from one random UUID plus the type, for
 * example u_0, u_1 and u_2.
 */
public class ImageElement extends MessageBaseElement {
    public static final int IMAGE_TYPE_ORIGIN = 0;
    public static final int IMAGE_TYPE_THUMB = 1;
    public static final int IMAGE_TYPE_LARGE = 2;

    private final String originalFilePath;
    private final List<Image> imageList = new ArrayList<>();

    public ImageElement(String originalFilePath) {
        this.originalFilePath = originalFilePath;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        int width = 0;
        int height = 0;
        long size = 0;
        if (originalFilePath != null) {
            try {
                BitmapFactory.decodeFile(originalFilePath, options);
                width = Math.max(options.outWidth, 0);
                height = Math.max(options.outHeight, 0);
            } catch (RuntimeException ignored) {
                // unreadable file: sizes stay 0
            }
            size = new java.io.File(originalFilePath).length();
        }
        String uuid = java.util.UUID.randomUUID().toString();
        for (int type = IMAGE_TYPE_ORIGIN; type <= IMAGE_TYPE_LARGE; type++) {
            imageList.add(new Image(uuid + "_" + type, type, size, width, height, originalFilePath));
        }
    }

    public String getOriginalFilePath() {
        return originalFilePath;
    }

    public List<Image> getImageList() {
        return imageList;
    }

    @Override
    public int getElementType() {
        return TYPE_IMAGE;
    }

    public static class Image {
        private final String uuid;
        private final int type;
        private final long size;
        private final int width;
        private final int height;
        private final String url;

        public Image(String uuid, int type, long size, int width, int height, String url) {
            this.uuid = uuid;
            this.type = type;
            this.size = size;
            this.width = width;
            this.height = height;
            this.url = url;
        }

        public String getUuid() {
            return uuid;
        }

        public int getType() {
            return type;
        }

        public long getSize() {
            return size;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public String getUrl() {
            return url;
        }
    }
}
