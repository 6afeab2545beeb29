/*
 * Decodes the JSON payload of a custom IM message into a TMsgBean and passes it to
 * CustomMsgTIMUIController for drawing.
 */
package com.telrizo.saniclean.ttim;

import com.telrizo.saniclean.ttim.bean.TMsgBean;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public class TCustomMsgDraw implements IOnCustomMessageDrawListener {
    @Override
    public void onDraw(ICustomMessageViewGroup parent, MessageInfo data) {
        // Messages of other element types are left undrawn here.
        if (data.getTimMessage().getElemType() != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            return;
        }
        V2TIMCustomElem elem = data.getTimMessage().getCustomElem();
        TMsgBean tMsgBean = null;
        try{
            // The payload bytes are decoded with the platform default charset; malformed JSON is
            // logged and leaves the bean null, so the controller still draws its fallback card.
            tMsgBean = new Gson().fromJson(new String(elem.getData()), TMsgBean.class);
        }catch (Exception e) {
            Logger.w("invalid json: " + new String(elem.getData()) + " " + e.getMessage());
        }

        CustomMsgTIMUIController.onDraw(parent, tMsgBean);
    }
}
