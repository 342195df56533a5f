/* Stand-in for the Tencent IM SDK (native libraries and cloud not available): in-process
 * view of a message's image element: local path plus origin/thumb/large entries. */
package com.tencent.imsdk.v2;

import com.tencent.imsdk.message.ImageElement;

import java.util.ArrayList;
import java.util.List;

public class V2TIMImageElem {
    public static final int V2TIM_IMAGE_TYPE_ORIGIN = 0;
    public static final int V2TIM_IMAGE_TYPE_THUMB = 1;
    public static final int V2TIM_IMAGE_TYPE_LARGE = 2;

    private final ImageElement element;

    V2TIMImageElem(ImageElement element) {
        this.element = element;
    }

    public String getPath() {
        return element.getOriginalFilePath();
    }

    public List<V2TIMImage> getImageList() {
        List<V2TIMImage> list = new ArrayList<>();
        for (ImageElement.Image image : element.getImageList()) {
            list.add(new V2TIMImage(image));
        }
        return list;
    }

    public static class V2TIMImage {
        private final ImageElement.Image image;

        V2TIMImage(ImageElement.Image image) {
            this.image = image;
        }

        public String getUUID() {
            return image.getUuid();
        }

        public int getType() {
            return image.getType();
        }

        public int getSize() {
            return (int) image.getSize();
        }

        public int getWidth() {
            return image.getWidth();
        }

        public int getHeight() {
            return image.getHeight();
        }

        public String getUrl() {
            return image.getUrl();
        }
    }
}
