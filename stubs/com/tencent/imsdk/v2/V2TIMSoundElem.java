/* Stand-in for the Tencent IM SDK (native libraries and cloud not available): in-process
 * view of a message's voice element (local path, duration in seconds). */
package com.tencent.imsdk.v2;

import com.tencent.imsdk.message.SoundElement;

public class V2TIMSoundElem {
    private final SoundElement element;

    V2TIMSoundElem(SoundElement element) {
        this.element = element;
    }

    public String getPath() {
        return element.getPath();
    }

    public int getDuration() {
        return element.getDuration();
    }
}
