/* Stand-in for the Tencent IM SDK (native libraries and cloud not available): in-process
 * message element, the base of the element kinds a message carries. */
package com.tencent.imsdk.message;

public abstract class MessageBaseElement {
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_CUSTOM = 2;
    public static final int TYPE_IMAGE = 3;
    public static final int TYPE_SOUND = 4;
    public static final int TYPE_VIDEO = 5;

    public abstract int getElementType();
}
