/* Stand-in for Tencent IMSDK V2 (com.tencent.imsdk.v2), not served by any registry: only the members this app uses. */
package com.tencent.imsdk.v2;

/** Custom payload of a message: raw bytes chosen by the app. */
public class V2TIMCustomElem {
    private byte[] data;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
