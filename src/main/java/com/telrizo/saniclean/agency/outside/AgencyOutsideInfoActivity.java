/*
 * Shows one outside dealer's details, fetched by the id passed to launch, from
 * "app/apiv3/getForeignTradeInfo". initViews reads the id, sends the request and sets two click
 * handlers, and onSucceed fills the nine text views from the reply. Tapping the URL opens it in
 * the app's web screen, and tapping the email copies it to the clipboard. Both actions run only
 * when UserApi.vipCheck returns true.
 */
package com.telrizo.saniclean.agency.outside;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.base.BaseHasTopActivity;
import com.telrizo.saniclean.bean.agency.AgencyOutsideInfoBean;
import com.telrizo.saniclean.user.UserApi;
import com.telrizo.saniclean.utils.GSONUtil;
import com.telrizo.saniclean.utils.JSONUtil;
import com.telrizo.saniclean.utils.ToActivity;
import com.telrizo.saniclean.utils.ToastUtil;

import org.json.JSONObject;

public class AgencyOutsideInfoActivity extends BaseHasTopActivity {

    private String id;

    /**
     * The id is read back in initViews and sent as the request's "id".
     */
    public static void launch(Context context, String id) {
        Intent intent = new Intent(context, AgencyOutsideInfoActivity.class);
        intent.putExtra("id", id);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_agency_outside_info;
    }

    @BindView(R.id.tv_country)
    TextView tv_country;
    @BindView(R.id.tv_adr)
    TextView tv_adr;
    @BindView(R.id.tv_contract)
    TextView tv_contract;
    @BindView(R.id.tv_tel)
    TextView tv_tel;
    @BindView(R.id.tv_fax)
    TextView tv_fax;
    @BindView(R.id.tv_email)
    TextView tv_email;
    @BindView(R.id.tv_url)
    TextView tv_url;
    @BindView(R.id.tv_product)
    TextView tv_product;
    @BindView(R.id.tv_title)
    TextView tv_title;

    @Override
    protected void initViews() {
        setTopBar(true,"商家信息");
        id = getIntent().getStringExtra("id");
        // The request starts before the click listeners are set; that is fine because the reply
        // only arrives later through onSucceed.
        getData();
        tv_url.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page opened is whatever text onSucceed last put in tv_url, so before a reply
                // it is the layout's default text.
                if (UserApi.vipCheck(AgencyOutsideInfoActivity.this)) {
                    ToActivity.startWebActivity(AgencyOutsideInfoActivity.this, tv_url.getText().toString());
                }
            }
        });
        tv_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserApi.vipCheck(AgencyOutsideInfoActivity.this)) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    // Copies the text as shown, so it is the email from the last successful reply.
                    clipboard.setText(tv_email.getText().toString());
                    // The toast is shown with a duration of 500.
                    ToastUtil.show(AgencyOutsideInfoActivity.this,R.string.common_copy_success,500);
                }
            }
        });
    }

    private void getData() {
        String token = UserApi.getToken(this);
        JSONObject json = new JSONObject();
        JSONUtil.putJson(json, "id", id);
        JSONUtil.putJson(json, "token", token);
        setNoPopRequestLogin(0, "app/apiv3/getForeignTradeInfo", json, this);
    }

    @Override
    public void onSucceed(int what, String result) {
        super.onSucceed(what, result);
        AgencyOutsideInfoBean data = new GSONUtil<AgencyOutsideInfoBean>().JsonStrToObject(result, AgencyOutsideInfoBean.class);
        AgencyOutsideInfoBean.AgencyOutside dealer = data.data;
        tv_adr.setText(dealer.address);
        tv_contract.setText(dealer.contact);
        // Continent and region are joined with one space; for example, continent "Asia" and region
        // "Japan" show as "Asia Japan".
        tv_country.setText(dealer.continent_name+" "+dealer.region_name);
        tv_email.setText(dealer.email);
        tv_fax.setText(dealer.fax);
        tv_product.setText(dealer.info);
        tv_tel.setText(dealer.phone);
        tv_title.setText(dealer.name);
        tv_url.setText(dealer.url);
    }
}
