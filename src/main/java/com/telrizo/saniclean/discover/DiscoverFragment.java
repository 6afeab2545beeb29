/*
 * Shows a menu of tappable LinearLayout entries and routes each tap to a screen, a web page, a
 * promotion list or a short toast. onCreateView inflates the layout, reads the user token once and
 * calls findView, which looks up every entry and attaches one shared listener to all of them. That
 * listener switches on the tapped view's id, and several web destinations carry the stored token
 * as a query parameter. The market-info entry first goes through vipCheck, which reads a stored
 * VIP status and builds a recharge prompt for non-members.
 */
package com.telrizo.saniclean.discover;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.X5Web.WebApi;
import com.telrizo.saniclean.agency.AgencyHomeActivity;
import com.telrizo.saniclean.factory.FactoryHomeActivity;
import com.telrizo.saniclean.product.ProductApi;
import com.telrizo.saniclean.shortvideo.ShortVideoActivity;
import com.telrizo.saniclean.user.UserApi;
import com.telrizo.saniclean.utils.ToActivity;
import com.telrizo.saniclean.utils.ToastUtil;
import com.telrizo.saniclean.views.dialog.WarmTipsCommonDailog;

public class DiscoverFragment extends Fragment {
    /**
     * Root of the inflated layout. findView resolves every entry through it, so it must be
     * assigned before findView runs.
     */
    View view;
    private LinearLayout lt_package,
            lt_metail,
            lt_maket_info,
            lt_agent,
            lt_help, lt_shop, lt_show, lt_make, lt_requirement, lt_video, lt_waimao, lt_zhaopin, lt_sheji, lt_zhaoshang,
            lt_kucun, lt_dianshang, lt_waimao_product, lt_gongcheng;
    /**
     * Read only in onCreateView, so a login change made while this view exists is not seen by the
     * click handler until the view is created again.
     */
    private String token;

    public static DiscoverFragment newInstance() {
        return new DiscoverFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_discover, container, false);
        // Read once per view creation. The click handler later appends this value to several page
        // addresses as the token parameter.
        token = UserApi.getToken(getContext());
        // Must follow the inflate above, because findView looks ids up in view; an id missing from
        // the layout would give null and throw at setOnClickListener.
        findView();
        return view;
    }


    /**
     * Resolves all 18 entry layouts and gives each the same listener, so what each tap does is
     * decided only by the id switch in onClickListener.
     */
    private void findView() {
        lt_video = (LinearLayout) view.findViewById(R.id.lt_video);
        lt_waimao = (LinearLayout) view.findViewById(R.id.lt_waimao);
        lt_zhaopin = (LinearLayout) view.findViewById(R.id.lt_zhaopin);
        lt_sheji = (LinearLayout) view.findViewById(R.id.lt_sheji);
        lt_zhaoshang = (LinearLayout) view.findViewById(R.id.lt_zhaoshang);
        lt_kucun = (LinearLayout) view.findViewById(R.id.lt_kucun);
        lt_dianshang = (LinearLayout) view.findViewById(R.id.lt_dianshang);
        lt_waimao_product = (LinearLayout) view.findViewById(R.id.lt_waimao_product);
        lt_gongcheng = (LinearLayout) view.findViewById(R.id.lt_gongcheng);

        lt_package = (LinearLayout) view.findViewById(R.id.lt_package);
        lt_metail = (LinearLayout) view.findViewById(R.id.lt_metail);
        lt_maket_info = (LinearLayout) view.findViewById(R.id.lt_maket_info);
        lt_agent = (LinearLayout) view.findViewById(R.id.lt_agent);
        lt_help = (LinearLayout) view.findViewById(R.id.lt_help);
        lt_shop = (LinearLayout) view.findViewById(R.id.lt_shop);
        lt_show = (LinearLayout) view.findViewById(R.id.lt_show);
        lt_make = (LinearLayout) view.findViewById(R.id.lt_make);
        lt_requirement = (LinearLayout) view.findViewById(R.id.lt_requirement);

        lt_package.setOnClickListener(onClickListener);
        lt_metail.setOnClickListener(onClickListener);
        lt_maket_info.setOnClickListener(onClickListener);
        lt_agent.setOnClickListener(onClickListener);
        lt_help.setOnClickListener(onClickListener);
        lt_shop.setOnClickListener(onClickListener);
        lt_show.setOnClickListener(onClickListener);
        lt_agent.setOnClickListener(onClickListener);
        lt_make.setOnClickListener(onClickListener);
        lt_requirement.setOnClickListener(onClickListener);
        lt_video.setOnClickListener(onClickListener);
        lt_waimao.setOnClickListener(onClickListener);
        lt_zhaopin.setOnClickListener(onClickListener);
        lt_sheji.setOnClickListener(onClickListener);
        lt_zhaoshang.setOnClickListener(onClickListener);
        lt_kucun.setOnClickListener(onClickListener);
        lt_dianshang.setOnClickListener(onClickListener);
        lt_waimao_product.setOnClickListener(onClickListener);
        lt_gongcheng.setOnClickListener(onClickListener);
    }

    /**
     * One listener serves every entry and dispatches on the clicked view's id. Each case starts at
     * most one action, and an id with no case does nothing.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.lt_package:
                    ToActivity.startActivity(getActivity(), PackageActivity.class, false);
                    break;
                case R.id.lt_metail:
                    ToActivity.startActivity(getActivity(), MaterialActivity.class, false);
                    break;

                /**市场要情*/
                case R.id.lt_maket_info:
                    // The market page opens only when vipCheck returns true. On false, vipCheck
                    // has already built its prompt and nothing opens here.
                    if (vipCheck()) {
                        ToActivity.startWebActivity(getContext(), "https://v2.portal.example/page/shichang?token=" + token);
                    }
                    break;

                case R.id.lt_agent:
                    ToActivity.startActivity(getActivity(), AgencyHomeActivity.class, false);
                    break;

                case R.id.lt_help:
                    // The help and exhibition pages get the token appended; the two pages under
                    // page/index below are opened without it.
                    ToActivity.startWebActivity(getContext(), "https://v2.portal.example/page/help?token=" + token);
                    break;

                case R.id.lt_shop:
                    ToActivity.startActivity(getActivity(), FactoryHomeActivity.class, false);
                    break;
                case R.id.lt_show:
                    ToActivity.startWebActivity(getContext(), "https://v2.portal.example/page/zhanhui?token=" + token);
                    break;
                case R.id.lt_make:
                    ToActivity.startWebActivity(getContext(), "http://v2.portal.example/page/index/newMake");
                    break;
                case R.id.lt_requirement:
                    ToActivity.startWebActivity(getActivity(), "http://v2.portal.example/page/index/newBuy");
                    break;
                case R.id.lt_video:
                    ShortVideoActivity.start(getContext(), 0, null, 0, 0);
                    break;
                case R.id.lt_waimao_product:
                    // Four entries open the same promotion list and differ only by the code string
                    // "1" to "4" and the label passed with it; for example, lt_dianshang passes
                    // "1".
                    ProductApi.toProductPromotionList(getContext(), "2", "外贸产品");
                    break;
                case R.id.lt_waimao:
                    ToastUtil.showShort(getContext(), "暂未开放该功能");
                    break;
                case R.id.lt_dianshang:
                    ProductApi.toProductPromotionList(getContext(), "1", "电商专供");
                    break;
                case R.id.lt_gongcheng:
                    ProductApi.toProductPromotionList(getContext(), "3", "工程产品");
                    break;
                case R.id.lt_kucun:
                    ProductApi.toProductPromotionList(getContext(), "4", "库存清理");
                    break;
                case R.id.lt_zhaoshang:
                    // Opened through WebApi.toWeb rather than ToActivity.startWebActivity, and
                    // with no token.
                    WebApi.toWeb(getContext(), "http://v2.portal.example/page/AttractInvestment/index");
                    break;
                case R.id.lt_sheji:
                // Falls through, so lt_sheji and lt_zhaopin show the same toast as lt_waimao.
                case R.id.lt_zhaopin:
                    ToastUtil.showShort(getContext(), "暂未开放该功能");
                    break;


            }
        }
    };


    /**
     * 判断是否为会员
     * 不是会员，弹出提示，确认后跳转到VIP 充值页面
     *
     * @return true 为会员
     */
    private boolean vipCheck() {
        // Only a status of 0 counts as non-member; any other value, such as 1, makes this return
        // true and lets the market page open.
        if (UserApi.getVipStatus(getContext()) == 0) {
            new WarmTipsCommonDailog(getContext(), "成为会员", "再考虑一下", new WarmTipsCommonDailog.OnClick() {
                @Override
                public void onComfirm() {
                    // Confirming opens the recharge page. Cancel has no action, so the dialog just
                    // closes.
                    WebApi.toWeb(getContext(), "http://v2.portal.example/user/user/member_recharge");
                }

                @Override
                public void onCancel() {

                }
            });
            // Returns false as soon as the dialog is built, without waiting for the user's answer.
            // Even after confirming, the market page is not opened; the user must tap the entry
            // again.
            return false;
        }
        return true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initListener();
        initEvens();
    }

    private void initEvens() {
    }

    private void initListener() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
