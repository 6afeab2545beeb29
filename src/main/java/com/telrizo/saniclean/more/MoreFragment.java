/*
 * Fragment whose view is the fragment_more layout, inflated and returned unchanged. After
 * creation, onActivityCreated calls initListener and then initEvens. No method here assigns the
 * declared view and data fields.
 */
package com.telrizo.saniclean.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.finalteam.loadingviewfinal.PtrClassicFrameLayout;
import cn.finalteam.loadingviewfinal.ScrollViewFinal;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.bean.IndexBean;
import com.telrizo.saniclean.views.MyGridView;
import com.xubo.scrolltextview.ScrollTextView;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class MoreFragment extends Fragment {

    View view;
    private Banner banner;//banner广告
    /**
     * banner广告的图片数据和标题
     */
    private List<String>bannerPics=new ArrayList<>();
    private List<String>bannerTitle=new ArrayList<>();

    private MyGridView gv_shop;//商铺性质的Gridview
    private ListView lv_product;//产品信息列表
    private TextView tv_more_shop;//更多商铺按钮
    private ScrollViewFinal sv;//ScrollView
    private IndexBean indexBean;
    private PtrClassicFrameLayout bgav_index;
    private ScrollTextView stv_notice;
    public MoreFragment() {
        // Required empty public constructor
    }

    /**
     * Takes no arguments, so every instance starts the same.
     */
    public static MoreFragment newInstance() {
        MoreFragment fragment = new MoreFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view to parent
        // itself; attaching it here as well would give the view a parent twice.
        view = inflater.inflate(R.layout.fragment_more, parent, false);

        return view;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initListener runs before initEvens on each activity creation.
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
