/* Stand-in for the Tencent IM SDK (native libraries and cloud not available): in-process
 * voice element (local path and duration in seconds). */
package com.tencent.imsdk.message;

public class SoundElement extends MessageBaseElement {
    private final String path;
    private final int duration;

    public SoundElement(String path, int duration) {
        this.path = path;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public int getDuration() {
        return duration;
    }

    @Override
    public int getElementType() {
        return TYPE_SOUND;
    }
}
