/*
 * Hosts a one-to-one chat screen built on the IM UI kit's ChatLayout, configured from the ChatInfo
 * in the launching intent. Custom messages are drawn by TCustomMsgDraw. Two extra input actions
 * send JSON-encoded TMsgBean cards: one shares the company user's own shop and is shown only to
 * company users, and the other shares a product picked in ProductShareDialog. The dialog lists
 * products of shopId, which is the company user's own user ID or, for other users, the shop of the
 * first entry from the browse-history request started in onCreate.
 */
package com.telrizo.saniclean.ttim;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.bean.FootprintBean;
import com.telrizo.saniclean.bean.ProductBean;
import com.telrizo.saniclean.ttim.bean.TMsgBean;
import com.telrizo.saniclean.user.UserApi;
import com.telrizo.saniclean.utils.GSONUtil;
import com.telrizo.saniclean.utils.JSONUtil;
import com.telrizo.saniclean.utils.http.HttpRequest;
import com.telrizo.saniclean.utils.http.HttpRequestInterface;
import com.telrizo.saniclean.views.dialog.ProductShareDialog;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.inputmore.InputMoreActionUnit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import org.json.JSONObject;

public class TChatActivity extends androidx.appcompat.app.AppCompatActivity {

    /**
     * Shop passed to ProductShareDialog; it stays 0 until initInputLayout or the history callback
     * assigns it.
     */
    private int shopId;
    /**
     * Tells the product dialog that the list is for the company's own shop; it is set to true only
     * for company users.
     */
    private boolean isByCompany = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_t_chat);
        // The history request starts before the views are built; its callback only writes shopId,
        // which is read later when the product action is tapped.
        getFootSprint();
        initChatView();
    }

    private void getFootSprint() {
        JSONObject data = new JSONObject();
        // Asks for page 1 of the browse history; only the first entry of the result is used.
        JSONUtil.putJson(data, "p", 1);
        HttpRequest.getInstance(this)
                .setHttpRequestLogin(0, "/app/apiv3/my_browse_history", data, new HttpRequestInterface() {
                    @Override
                    public void onStartLoding() {

                    }

                    @Override
                    public void onFailed() {

                    }

                    @Override
                    public void onSucceed(int flag, String json) {
                        FootprintBean bean = new GSONUtil<FootprintBean>().JsonStrToObject(json, FootprintBean.class);
                        // no browse history yet: keep the current shop id
                        if (bean == null || bean.data == null || bean.data.isEmpty())
                            return;
                        // Company users keep the shop ID taken from their own user ID, so the
                        // history response never overwrites it.
                        if (!UserApi.isCompanyUser(TChatActivity.this))
                            shopId = bean.data.get(0).shopid;
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    private void initChatView() {
        // Expects the ChatInfo that TTIMUtils.startConversation stores under CHAT_INFO.
        ChatInfo data = (ChatInfo) getIntent().getSerializableExtra(TTIMConfig.CHAT_INFO);
        ChatLayout layout = findViewById(R.id.chat_layout);
        layout.initDefault();

        layout.setChatInfo(data);

        inittitleBarLayout(layout);
        initInputLayout(layout);
        initMessageLayout(layout);
    }

    private void initMessageLayout(ChatLayout layout) {
        layout.getMessageLayout().setOnCustomMessageDrawListener(new TCustomMsgDraw());
    }

    private void inittitleBarLayout(ChatLayout layout) {
        TitleBarLayout bar = layout.getTitleBar();
        bar.getRightIcon().setVisibility(View.GONE);
    }

    private void initInputLayout(ChatLayout chatLayout) {
        InputLayout inputLayout = chatLayout.getInputLayout();
        inputLayout.getInputText().setTextColor(getResources().getColor(R.color.black));
        if (UserApi.isCompanyUser(this)) {
            isByCompany = true;
            // A company user's shop is identified by their own user ID, the same ID that forms the
            // shop link sent below.
            shopId = UserApi.getUserID(this);
            InputMoreActionUnit shopAction = new InputMoreActionUnit();
            shopAction.setIconResId(R.drawable.ic_more_file);
            shopAction.setTitleId(R.string.im_send_shop_title);
            shopAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    TMsgBean msg = new TMsgBean();
                    // The card links to the shop page by user ID and shows the stored shop logo
                    // and company name; Gson serialises it into a custom message that
                    // TCustomMsgDraw decodes when drawing.
                    msg.link = "http://v2.mall.example/page/mall/shop_index?id=" + UserApi.getUserID(TChatActivity.this);
                    msg.imgUrl = UserApi.getShopLogo(TChatActivity.this);
                    msg.text = UserApi.getUserCompany(TChatActivity.this);
                    MessageInfo data = MessageInfoUtil.buildCustomMessage(new Gson().toJson(msg));
                    chatLayout.sendMessage(data, false);
                }
            });
            inputLayout.addAction(shopAction);


        }
        // The product action is added for every user, after the shop action when that action
        // exists.
        InputMoreActionUnit productAction = new InputMoreActionUnit();
        productAction.setIconResId(R.drawable.ic_more_file);
        productAction.setTitleId(R.string.im_send_product_title);
        productAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // shopId and isByCompany are read at tap time, so the dialog gets whatever the
                // history callback or initInputLayout has stored by then.
                new ProductShareDialog(TChatActivity.this, R.style.normal_theme_dialog, shopId, isByCompany, new ProductShareDialog.OnProductSelectListener() {
                    @Override
                    public void onSelect(ProductBean.ProductData product) {

                        Logger.e(product.title);

                        TMsgBean msg = new TMsgBean();
                        // The product card links by product ID and uses the product title and
                        // picture; version is left unset.
                        msg.link = "http://v2.mall.example/page/mall/shop_pro?id=" + product.id;
                        msg.text = product.title;
                        msg.imgUrl = product.pic;
                        MessageInfo data = MessageInfoUtil.buildCustomMessage(new Gson().toJson(msg));
                        chatLayout.sendMessage(data, false);

                        Logger.e("发送产品了");
                    }
                }).show();
            }
        });

        inputLayout.addAction(productAction);
    }
}
