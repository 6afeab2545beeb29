/* Stand-in for Tencent IM TUIKit 4.x/5.x (com.tencent.qcloud.tim.uikit), not served by any registry: only the members this app uses; messages live in the app's own process. */
package com.tencent.qcloud.tim.uikit.modules.message;

import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMTextElem;

import java.nio.charset.Charset;

/** Builds unsent messages. */
public class MessageInfoUtil {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /** A custom message whose custom elem holds the UTF-8 bytes of data. */
    public static MessageInfo buildCustomMessage(String data) {
        V2TIMCustomElem elem = new V2TIMCustomElem();
        elem.setData(data == null ? new byte[0] : data.getBytes(UTF_8));
        return new MessageInfo(new V2TIMMessage(elem), MessageInfo.MSG_TYPE_CUSTOM, "[自定义消息]");
    }

    public static MessageInfo buildTextMessage(String text) {
        V2TIMTextElem elem = new V2TIMTextElem();
        elem.setText(text);
        return new MessageInfo(new V2TIMMessage(elem), MessageInfo.MSG_TYPE_TEXT, text);
    }
}
