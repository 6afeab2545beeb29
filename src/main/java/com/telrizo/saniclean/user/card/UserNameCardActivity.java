/*
 * Shows a form for name, region, street address, a date and a team size, and posts them as JSON to
 * "app/apiv3/buyer_card". initData first fills the views and fields from SPUtil. The picker
 * dialogs then write the region parts, the date and the member title into fields and views, and
 * commit reads the edit texts. The form is written back to SPUtil only when the reply has s == 1,
 * so the next launch opens with the last successful submission.
 */
package com.telrizo.saniclean.user.card;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import chihane.jdaddressselector.BottomDialog;
import chihane.jdaddressselector.OnAddressSelectedListener;
import chihane.jdaddressselector.model.City;
import chihane.jdaddressselector.model.County;
import chihane.jdaddressselector.model.Province;
import chihane.jdaddressselector.model.Street;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.base.BaseHasTopActivity;
import com.telrizo.saniclean.bean.BaseBean;
import com.telrizo.saniclean.utils.GSONUtil;
import com.telrizo.saniclean.utils.JSONUtil;
import com.telrizo.saniclean.utils.SPUtil;
import com.telrizo.saniclean.utils.ToastUtil;
import com.telrizo.saniclean.views.dialog.ListMenuDialog;
import com.telrizo.saniclean.views.dialog.bean.DialogMenuBean;
import com.fourmob.datetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class UserNameCardActivity extends BaseHasTopActivity {
    /**
     * AREA stores the joined region text for the label. PROVINCE, CITY and DISTRICT keep the
     * separate parts that commit sends.
     */
    private static final String PROVINCE = "namecard_province";
    private static final String AREA = "namecard_area";
    private static final String CITY = "namecard_city";
    private static final String MEMBER = "namecard_member";
    private static final String YEAR = "namecard_year";
    private static final String DISTRICT = "namecard_district";
    private static final String NAME = "namecard_name";
    private static final String ADR = "namecard_adr";

    @BindView(R.id.rlt_adr)
    RelativeLayout rlt_adr;
    @BindView(R.id.rlt_year)
    RelativeLayout rlt_year;
    @BindView(R.id.rlt_member)
    RelativeLayout rlt_member;

    @BindView(R.id.tv_adr_value)
    TextView tv_adr_value;
    @BindView(R.id.tv_year_value)
    TextView tv_year_value;

    @BindView(R.id.et_member_value)
    EditText et_member_value;
    @BindView(R.id.et_adress_value)
    EditText et_adress_value;

    @BindView(R.id.et_name)
    EditText et_name;

    @BindView(R.id.btn_commit)
    Button btn_commit;


    /**
     * Replaced by a fresh list each time the member dialog opens, so an earlier selection is not
     * shown again.
     */
    private List<DialogMenuBean> memberCount = new ArrayList<>();

    /**
     * Region parts and year are set only by the pickers or initData. The other fields are read
     * from the edit texts at commit time and reused when saving on success.
     */
    private String province_name;
    private String city_name;
    private String district_name;
    private String address;
    private String team_size;
    private String year;
    private String name;
    private String phone;


    @Override
    protected int layoutId() {
        setTopBar(true, R.string.act_mine_Purchasing_card);
        return R.layout.activity_user_name_card;
    }

    @Override
    protected void initViews() {
        // Runs before the listeners are attached, so a commit made without opening any picker
        // sends the cached region and date.
        initData();
        rlt_adr.setOnClickListener(onClickListener);
        rlt_year.setOnClickListener(onClickListener);
        rlt_member.setOnClickListener(onClickListener);
        btn_commit.setOnClickListener(onClickListener);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rlt_adr:
                    getArea();
                    break;
                case R.id.rlt_year:
                    getDate();
                    break;
                case R.id.rlt_member:
                    getMemberCount();
                    break;
                case R.id.btn_commit:
                    commit();
                    break;
            }
        }
    };

    /**
     * 获取省市区dialog
     */
    private void getArea() {
        // Each non-null level overwrites the label with all levels up to it. Picking only a
        // province and city shows "P C".
        final BottomDialog dialog = new BottomDialog(this);
        dialog.setOnAddressSelectedListener(new OnAddressSelectedListener() {
            @Override
            public void onAddressSelected(Province province, City city, County county, Street street) {
                if (province != null) {
                    province_name = province.name;
                    tv_adr_value.setText(province_name);
                }
                if (city != null) {
                    city_name = city.name;
                    tv_adr_value.setText(province_name + " " + city_name);
                }
                if (county != null) {
                    district_name = county.name;
                    tv_adr_value.setText(province_name + " " + city_name + " " + district_name);
                }
                // The street name appears only in the label; no field stores it, so commit never
                // sends it.
                if (street != null) {
                    tv_adr_value.setText(province_name + " " + city_name + " " + district_name + " " + street.name);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void getDate() {
        // The dialog opens on today's year, month and day.
        final Calendar calendar = Calendar.getInstance();
        final DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
                // month is zero-based, as Calendar.MONTH
                UserNameCardActivity.this.year = year + "-" + (month + 1) + "-" + day;
                tv_year_value.setText(UserNameCardActivity.this.year);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.setVibrate(false);
        datePickerDialog.show(getFragmentManager(), "");
    }

    /**
     * 获取成员数量dialog
     */
    private void getMemberCount() {
        String[] titles = getResources().getStringArray(R.array.array_member_count);
        // The parameter list is discarded inside insertMenuData, so the returned list must be
        // assigned here.
        memberCount = insertMenuData(memberCount, titles);
        ListMenuDialog listMenuDialog = new ListMenuDialog(this, memberCount, new ListMenuDialog.ListMenuDialogListener() {
            @Override
            public void onSelect(int position) {
                // Clears every flag before marking the chosen one, so exactly one item is
                // selected. The title goes into an editable field, and commit reads whatever that
                // field holds.
                for (int i = 0; i < memberCount.size(); i++) {
                    memberCount.get(i).isSelect = false;
                }
                memberCount.get(position).isSelect = true;
                et_member_value.setText(memberCount.get(position).title);
            }
        });
        listMenuDialog.show();
    }


    /**
     * 只为单选明数据
     */
    private List<DialogMenuBean> insertMenuData(List<DialogMenuBean> list, String[] titles) {
        // Builds a new list with every item unselected and returns it; the list passed in is never
        // changed.
        list = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            DialogMenuBean dialogMenuBean = new DialogMenuBean();
            dialogMenuBean.isSelect = false;
            dialogMenuBean.title = titles[i];
            list.add(dialogMenuBean);
        }
        return list;
    }

    private void commit() {
        // Region names and date come from the picker in this session or from initData's cache.
        team_size = et_member_value.getText().toString();
        address = et_adress_value.getText().toString();
        name = et_name.getText().toString();
        // Keys follow the request body; "deadline" carries the date picked in getDate.
        JSONObject jsonObject = new JSONObject();
        JSONUtil.putJson(jsonObject, "name", name);
        JSONUtil.putJson(jsonObject, "province_name", province_name);
        JSONUtil.putJson(jsonObject, "city_name", city_name);
        JSONUtil.putJson(jsonObject, "district_name", district_name);
        JSONUtil.putJson(jsonObject, "address", address);
        JSONUtil.putJson(jsonObject, "deadline", year);
        JSONUtil.putJson(jsonObject, "team_size", team_size);
        // Request id 0 is passed here, but onSucceed does not branch on the id.
        setRequestLogin(0, "app/apiv3/buyer_card", jsonObject, this);
    }

    @Override
    public void onSucceed(int what, String result) {
        super.onSucceed(what, result);
        GSONUtil<BaseBean> baseBeanGSONUtil = new GSONUtil<>();
        // s == 1 marks success; msg is shown as a toast in both branches.
        BaseBean baseBean = baseBeanGSONUtil.JsonStrToObject(result, BaseBean.class);
        if (baseBean.s == 1) {
            ToastUtil.showShort(this, baseBean.msg);
            // Caching only on success leaves the previous cache in place after a failed
            // submission.
            SPUtil.put(this, NAME, name);
            // Joined without spaces, so after a restart the label reads "PCD" rather than the
            // spaced "P C D" the picker shows.
            SPUtil.put(this, AREA, province_name + city_name + district_name);
            SPUtil.put(this, PROVINCE, province_name);
            SPUtil.put(this, CITY, city_name);
            SPUtil.put(this, DISTRICT, district_name);
            SPUtil.put(this, ADR, address);
            SPUtil.put(this, MEMBER, team_size);
            SPUtil.put(this, YEAR, year);

        } else {
            ToastUtil.showShort(this, baseBean.msg);
        }
    }


    private void initData() {
        // The "" + turns whatever SPUtil returns into text. The casts below assume the stored
        // values are Strings.
        tv_adr_value.setText("" + SPUtil.get(this, AREA, ""));
        et_adress_value.setText("" + SPUtil.get(this, ADR, ""));
        et_name.setText("" + SPUtil.get(this, NAME, ""));
        et_member_value.setText("" + SPUtil.get(this, MEMBER, ""));
        tv_year_value.setText("" + SPUtil.get(this, YEAR, ""));
        province_name = (String) SPUtil.get(this, PROVINCE, "");
        city_name = (String) SPUtil.get(this, CITY, "");
        district_name = (String) SPUtil.get(this, DISTRICT, "");
        year = (String) SPUtil.get(this, YEAR, "");
    }
}
