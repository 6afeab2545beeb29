/*
 * Builds the account screen: onCreateView inflates the layout, findView caches the views and gives
 * them one shared click listener, and getUserData asks the server for the profile. When the
 * response parses, setUserInfoView fills the header and stores the user type and id through
 * UserApi. For any account whose user_type is not 1 it also stores the company name and logo,
 * shows the shop row, the order-status counts and yesterday's figures. The click listener switches
 * on the clicked view's id to open order lists by status code, other screens or the logout dialog.
 * The parsed bean stays in a field, so later clicks can read the user id from it.
 */
package com.telrizo.saniclean.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.aliim.IMHelper;
import com.telrizo.saniclean.bean.UserInfoBean;
import com.telrizo.saniclean.factory.FactoryApi;
import com.telrizo.saniclean.order.OrderListActivity;
import com.telrizo.saniclean.shortvideo.ShortVideoHomeActivity;
import com.telrizo.saniclean.user.adr.MyAdrActivity;
import com.telrizo.saniclean.user.card.UserNameCardActivity;
import com.telrizo.saniclean.user.collection.CollectionActivity;
import com.telrizo.saniclean.user.secure.AccountSecureActivity;
import com.telrizo.saniclean.user.supplier.MySupplierActivity;
import com.telrizo.saniclean.utils.GSONUtil;
import com.telrizo.saniclean.utils.ToActivity;
import com.telrizo.saniclean.utils.http.HttpRequest;
import com.telrizo.saniclean.utils.http.HttpRequestInterface;
import com.bumptech.glide.Glide;
import com.orhanobut.logger.Logger;

import org.json.JSONObject;

/**
 * @describe 我的页面
 */
public class UserOwnerFragment extends Fragment {
    /**
     * Badge texts for each order status, filled from company.order_status_count by the same status
     * codes the click listener passes to OrderListActivity.
     */
    private TextView tv_wait_take_count,tv_wait_send_count,tv_wait_pay_count,tv_wait_comment_count
           ,tv_refund_count
            ,tv_unread_count;
    /**
     * Root view from onCreateView; findView looks every child up through it, so it must be
     * assigned first.
     */
    View view;
    private TextView tv_pay_count,tv_pay_price,tv_browse;
    private TextView tv_username,tv_user_type;
    private ImageView img_userhead,img_background;//用户头像、背景
    private LinearLayout lt_about_us,lt_exit,lt_my_shop,lt_my_visit,lt_safety,lt_require;
    /**
     * Ids that receive the shared listener in findView's loop; each one must exist in
     * fragment_user_owner, because the lookup result is used directly.
     */
    private final int[] entryIds = {R.id.lt_wait_pay, R.id.lt_wait_send, R.id.lt_wait_take, R.id.lt_wait_comment,
            R.id.lt_refund, R.id.lt_my_order, R.id.lt_collection, R.id.lt_footprint, R.id.lt_consult, R.id.lt_supplier,
            R.id.lt_make, R.id.lt_adr, R.id.lt_name_card, R.id.lt_short_video, R.id.img_userhead};
    /**
     * Set in setUserInfoView: false for user_type 1 and true for any other value.
     */
    private boolean isCompanyUser = false;

    /**
     * Null until the profile request succeeds and parses; setUserInfoView and the shop-row click
     * read it.
     */
    private UserInfoBean bean;

    public static UserOwnerFragment newInstance() {
        return new UserOwnerFragment();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_user_owner, container, false);
        // findView runs before getUserData, so the views that setUserInfoView writes into are
        // already cached when the response is handled.
        findView();
        getUserData();
        return view;
    }

    /**
     * 设置未读消息数
     */
    private void setUnreadCount(){
        // A count above nine is capped at "9+" (12 shows "9+", 3 shows "3"); zero or less hides
        // the badge.
        int unReadCount = IMHelper.getInstance().getIMKit().getUnreadCount();
        if (unReadCount > 0){
            tv_unread_count.setVisibility(View.VISIBLE);
            if (unReadCount > 9){
                tv_unread_count.setText("9+");
            }else{
                tv_unread_count.setText(unReadCount+"");
            }
        }else{
            tv_unread_count.setVisibility(View.GONE);
        }
    }
    private void findView(){
        tv_wait_take_count = view.findViewById(R.id.tv_wait_take_count);
        tv_wait_send_count = view.findViewById(R.id.tv_wait_send_count);
        tv_wait_pay_count = view.findViewById(R.id.tv_wait_pay_count);
        tv_wait_comment_count = view.findViewById(R.id.tv_wait_comment_count);
        tv_refund_count = view.findViewById(R.id.tv_refund_count);
        tv_pay_count = view.findViewById(R.id.tv_pay_count);
        tv_pay_price = view.findViewById(R.id.tv_pay_price);
        tv_browse = view.findViewById(R.id.tv_browse);
        tv_unread_count = view.findViewById(R.id.tv_unread_count);
        tv_username = view.findViewById(R.id.tv_username);
        tv_user_type = view.findViewById(R.id.tv_user_type);
        img_userhead = view.findViewById(R.id.img_userhead);
        img_background = view.findViewById(R.id.img_background);
        lt_about_us = view.findViewById(R.id.lt_about_us);
        lt_exit = view.findViewById(R.id.lt_exit);
        lt_my_visit = view.findViewById(R.id.lt_my_visit);
        lt_my_shop = view.findViewById(R.id.lt_my_shop);
        lt_safety = view.findViewById(R.id.lt_safety);
        lt_require = view.findViewById(R.id.lt_require);

        // All rows, order cells and the avatar share onClickListener, which dispatches on the view id.
        lt_my_visit.setOnClickListener(onClickListener);
        lt_about_us.setOnClickListener(onClickListener);
        lt_exit.setOnClickListener(onClickListener);
        lt_my_shop.setOnClickListener(onClickListener);
        lt_safety.setOnClickListener(onClickListener);
        lt_require.setOnClickListener(onClickListener);
        // The avatar image is in entryIds too, so a tap on it goes through the same switch and
        // opens account settings.
        for (int id : entryIds) {
            view.findViewById(id).setOnClickListener(onClickListener);
        }
    }
    /**
     * 获取用户信息
     */
    private void getUserData(){
        JSONObject jsonobj = new JSONObject();
        // Request id 0 with an empty JSON body. Only onSucceed has a body, so a failed request
        // leaves the views as the layout defines them.
        HttpRequest.getInstance(getActivity()).setHttpRequestLogin(0, "/app/apiv3/my_main", jsonobj, new HttpRequestInterface() {
            @Override
            public void onStartLoding() {

            }

            @Override
            public void onSucceed(int resultId, String success) {
                Logger.e(success);
                // The raw response goes to UserApi.checkLogin before it is parsed into
                // UserInfoBean.
                UserApi.checkLogin(getActivity(),success);
                bean = new GSONUtil<UserInfoBean>().JsonStrToObject(success, UserInfoBean.class);
                // A response that does not parse gives a null bean, and the screen is then left
                // unchanged.
                if (bean != null){
                    setUserInfoView();
                }
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * 设置用户信息
     */
    private void setUserInfoView(){
        // Both branches below overwrite this name: with the nickname for user_type 1, and with the
        // company name otherwise.
        tv_username.setText(bean.user.name);
        tv_user_type.setText(bean.user.user_type_name);
        Glide.with(getActivity()).load(bean.user.head_pic).into(img_userhead);
        UserApi.setUserType(getActivity(),bean.user.user_type);
        UserApi.saveUserID(getActivity(),bean.user.id);
        //个人用户
        if (bean.user.user_type == 1){
            isCompanyUser = false;
            tv_username.setText(bean.user.nickname);

        }else{
            isCompanyUser = true;
            // Company name and logo are saved through UserApi only for company accounts; personal
            // accounts skip both writes.
            UserApi.saveCompanyName(getActivity(),bean.company.company);
            UserApi.saveShopLogo(getActivity(),bean.company.banner);

            lt_my_shop.setVisibility(View.VISIBLE);
            tv_username.setText(bean.company.company);
            Glide.with(getActivity()).load(bean.company.banner).into(img_background);
            // Indexes are status codes: 0 awaiting payment, 1 awaiting shipment, 2 awaiting
            // receipt, 3 refund, 8 awaiting comment. The array must therefore hold at least nine
            // entries, and index 8 must match the code 8 used for the comment list below.
            tv_wait_take_count.setText(bean.company.order_status_count[2]);
            tv_wait_send_count.setText(bean.company.order_status_count[1]);
            tv_wait_pay_count.setText(bean.company.order_status_count[0]);
            tv_wait_comment_count.setText(bean.company.order_status_count[8]);
            tv_refund_count.setText(bean.company.order_status_count[3]);

            // The count and the browse number become text by joining them with an empty string;
            // the price gets a yuan sign in front.
            tv_pay_count.setText(bean.company.order_yesterday.count+"");
            tv_pay_price.setText("￥"+bean.company.order_yesterday.price);
            tv_browse.setText(bean.company.browse+"");

        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initListener();
        initEvens();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initEvens() {
    }

    private void initListener() {
    }

    /**
     * Field initialiser, so it exists before findView hands it to the views.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.lt_my_visit:
                    ToActivity.startActivity(getActivity(),VisitorActivity.class,false);
                    break;
                case R.id.lt_my_shop:
                    // Reads the parsed bean's user id, so it depends on the profile response
                    // having arrived.
                    FactoryApi.toShopInfo(getActivity(),bean.user.id);
                    break;
                case R.id.lt_about_us:
                    ToActivity.startWebActivity(getActivity(),"http://v2.company.example/page/index/about_us");
                    break;
                case R.id.lt_require:
                    ToActivity.startActivity(getActivity(), RequireListActivity.class,false);
                    break;
                case R.id.lt_wait_pay:
                    // The second argument is the order status code, the same index used for the
                    // badge counts in setUserInfoView.
                    OrderListActivity.lanuch(getActivity(), 0, getString(R.string.user_owner_wait_pay));
                    break;
                case R.id.lt_wait_send:
                    OrderListActivity.lanuch(getActivity(), 1, getString(R.string.user_owner_wait_send));
                    break;
                case R.id.lt_wait_take:
                    OrderListActivity.lanuch(getActivity(), 2, getString(R.string.user_owner_wait_take));
                    break;
                case R.id.lt_wait_comment:
                    OrderListActivity.lanuch(getActivity(), 8, getString(R.string.user_owner_wait_comment));
                    break;
                case R.id.lt_refund:
                    OrderListActivity.lanuch(getActivity(), 3, getString(R.string.user_owner_refund));
                    break;
                case R.id.lt_my_order:
                    // -1 is the code for the full order list, next to the status codes 0, 1, 2, 3
                    // and 8 of the rows above.
                    OrderListActivity.lanuch(getActivity(), -1, getString(R.string.order_list));
                    break;
                case R.id.img_userhead:
                    ToActivity.startActivity(getActivity(), AccountSetActivity.class,false);
                    break;
                case R.id.lt_collection:
                    ToActivity.startActivity(getActivity(), CollectionActivity.class,false);
                    break;
                case R.id.lt_footprint:
                    ToActivity.startActivity(getActivity(), FootprintActivity.class,false);
                    break;
                case R.id.lt_consult:
                    ToActivity.startActivity(getActivity(), ConsultListActivity.class,false);
                    break;
                case R.id.lt_supplier:
                    ToActivity.startActivity(getActivity(), MySupplierActivity.class,false);
                    break;
                case R.id.lt_make:
                    ToActivity.startActivity(getActivity(), MakeListActivity.class,false);
                    break;
                case R.id.lt_adr:
                    ToActivity.startActivity(getActivity(), MyAdrActivity.class,false);
                    break;
                case R.id.lt_name_card:
                    ToActivity.startActivity(getActivity(), UserNameCardActivity.class,false);
                    break;
                case R.id.lt_short_video:
                    ToActivity.startActivity(getActivity(), ShortVideoHomeActivity.class,false);
                    break;
                case R.id.lt_exit:
                    // Logging out is left to UserApi.logoutDialog; this screen does nothing more.
                    UserApi.logoutDialog(getActivity());
                    break;
                case R.id.lt_safety:
                    ToActivity.startActivity(getActivity(), AccountSecureActivity.class,false);
                    break;
                default:
                    break;
            }
        }
    };
}
