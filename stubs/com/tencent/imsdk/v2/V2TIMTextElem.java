/* Stand-in for Tencent IMSDK V2 (com.tencent.imsdk.v2), not served by any registry: only the members this app uses. */
package com.tencent.imsdk.v2;

/** Text payload of a message. */
public class V2TIMTextElem {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
