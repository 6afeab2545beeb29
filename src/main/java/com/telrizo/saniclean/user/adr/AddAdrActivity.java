/*
 * Form for creating or editing a delivery address. Opened with a serialized "adr" extra, it
 * prefills every field and keeps the address id, so the save request carries that id. The area is
 * picked in a bottom dialog by province, city, county and street. The top-bar save button runs
 * check and then save, and a result with s == 1 shows a toast and closes the screen.
 */
package com.telrizo.saniclean.user.adr;

import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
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
import com.telrizo.saniclean.utils.ToastUtil;

import org.json.JSONObject;

public class AddAdrActivity extends BaseHasTopActivity {

    /**
     * These fields are filled by AddAdrActivity_ViewBinding before initViews uses them.
     */
    @BindView(R.id.lt_area)
    LinearLayout lt_area;
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_info)
    EditText et_info;
    @BindView(R.id.tv_area)
    TextView tv_area;
    @BindView(R.id.sw_default)
    Switch sw_default;

    /**
     * name, phone and address are read from the inputs only inside check(); the three area names
     * come from the intent or the area dialog; id stays null for a new address.
     */
    private String name,phone,province_name,city_name,district_name,address,id;
    /**
     * 1 when the switch is on and 0 when it is off; it is sent as is_default.
     */
    private int is_default = 0;

    @Override
    protected int layoutId() {
        setTopBar(true,R.string.user_add_adr);
        return R.layout.activity_add_adr;
    }

    @Override
    protected void initViews() {
        // The save button's clicks go to onClickListener, where the lt_right case handles them.
        setRightButtom(R.string.user_adr_save, -1, onClickListener);
        getIntentData();
        lt_area.setOnClickListener(onClickListener);
        sw_default.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    is_default = 1;
                }else{
                    is_default = 0;
                }
            }
        });
    }

    private void getIntentData(){
        // Without the extra nothing is prefilled and id stays null, so save leaves out the id key.
        MyAdrBean.Adr adr = (MyAdrBean.Adr) getIntent().getSerializableExtra("adr");
        if (adr != null){
            id = adr.id;
            et_name.setText(adr.name);
            et_phone.setText(adr.phone);
            et_info.setText(adr.address);
            province_name = adr.province_name;
            city_name = adr.city_name;
            district_name = adr.district_name;
            // the switch's listener is not set yet, so setChecked below does not fill is_default
            is_default = adr.is_default;
            // The three area names are shown separated by spaces, in the same form the dialog
            // produces.
            tv_area.setText(province_name + " " + city_name + " " + district_name);
            if (adr.is_default == 0){
                sw_default.setChecked(false);
            }else{
                sw_default.setChecked(true);
            }
        }
    }
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.lt_right:
                    if (check()){
                        save();
                    }
                    break;
                case R.id.lt_area:
                    getArea();
                    break;
                default:
                    break;
            }
        }
    };
    // 区域选择
    private void getArea(){
        final BottomDialog dialog = new BottomDialog(AddAdrActivity.this);
        dialog.setOnAddressSelectedListener(new OnAddressSelectedListener() {
            @Override
            public void onAddressSelected(Province province, City city, County county, Street street) {
                // Each level that is not null rewrites the label with every level so far: province
                // A, city B, county C and no street shows "A B C". The street name is only
                // displayed; it is neither stored nor sent.
                if (province != null){
                    province_name = province.name;
                    tv_area.setText(province_name);
                }
                if (city != null){
                    city_name = city.name;
                    tv_area.setText(province_name + " " +city_name);
                }
                if (county != null){
                    district_name = county.name;
                    tv_area.setText(province_name + " " +city_name + " "+district_name);
                }
                if (street != null){
                    tv_area.setText(province_name + " " +city_name + " "+district_name + " "+ street.name);
                }
                // The dialog is dismissed after any selection, whichever levels came back.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Copies the three inputs into fields, then checks name, phone, all three area names and
     * detail, in that order. The first empty one shows its hint toast for 500 and returns false;
     * only emptiness is checked.
     */
    private boolean check(){
        name = et_name.getText().toString();
        phone = et_phone.getText().toString();
        address = et_info.getText().toString();
        if (TextUtils.isEmpty(name)){
            ToastUtil.show(AddAdrActivity.this,getResources().getString(R.string.user_adr_name_hint), 500);
            return false;
        }
        if (TextUtils.isEmpty(phone)){
            ToastUtil.show(AddAdrActivity.this,getResources().getString(R.string.user_adr_phone_hint), 500);
            return false;
        }
        if (TextUtils.isEmpty(province_name) || TextUtils.isEmpty(city_name) || TextUtils.isEmpty(district_name)){
            ToastUtil.show(AddAdrActivity.this,getResources().getString(R.string.user_adr_area_hint), 500);
            return false;
        }
        if (TextUtils.isEmpty(address)){
            ToastUtil.show(AddAdrActivity.this,getResources().getString(R.string.user_adr_info_hint), 500);
            return false;
        }
        return true;
    }

    private void save(){
        JSONObject jsonObject = new JSONObject();
        // The id is sent only when an existing address was passed in, which separates an edit from
        // a new entry.
        if (!TextUtils.isEmpty(id)){
            JSONUtil.putJson(jsonObject,"id",id);
        }
        JSONUtil.putJson(jsonObject,"name",name);
        JSONUtil.putJson(jsonObject,"phone",phone);
        JSONUtil.putJson(jsonObject,"province_name",province_name);
        JSONUtil.putJson(jsonObject,"city_name",city_name);
        JSONUtil.putJson(jsonObject,"district_name",district_name);
        JSONUtil.putJson(jsonObject,"address",address);
        JSONUtil.putJson(jsonObject,"is_default",is_default);
        // Request id 0. The request carries the values that check() just copied, so it must run
        // after a check() that returned true.
        setNoPopRequestLogin(0, "app/apiv3/change_ads", jsonObject, this);
    }

    @Override
    public void onSucceed(int what, String success) {
        super.onSucceed(what, success);
        BaseBean baseBean = new GSONUtil<BaseBean>().JsonStrToObject(success, BaseBean.class);
        // Only s == 1 is handled; after finish, MyAdrActivity reloads its list in onResume and
        // shows the saved address.
        if (baseBean.s == 1){
            ToastUtil.show(AddAdrActivity.this,"保存成功", 500);
            finish();
        }
    }
}
