/* Stand-in for the Tencent IM SDK (native libraries and cloud not available): in-process
 * view of a message's custom element (app-defined bytes). */
package com.tencent.imsdk.v2;

import com.tencent.imsdk.message.CustomElement;

public class V2TIMCustomElem {
    private final CustomElement element;

    V2TIMCustomElem(CustomElement element) {
        this.element = element;
    }

    public byte[] getData() {
        return element.getData();
    }

    public void setData(byte[] data) {
        element.setData(data);
    }

    public String getDescription() {
        return element.getDescription();
    }

    public void setDescription(String description) {
        element.setDescription(description);
    }

    public byte[] getExtension() {
        return element.getExtension();
    }

    public void setExtension(byte[] extension) {
        element.setExtension(extension);
    }
}
