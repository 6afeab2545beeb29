/*
 * Shows a two-pane category browser: the left list holds top-level categories and the right list
 * holds the sub-entries of whichever one is selected. onCreateView inflates the layout, binds the
 * views and sends one request for the categories under pid 2. The reply lands in
 * httpRequestInterface.onSucceed, which parses it into classifyBean and builds both adapters. Row
 * taps come back through onClickListener, which reads the tapped index from the row tag and swaps
 * the right list's data. classifyBean and both adapters are therefore shared state that only
 * exists after a successful reply; the share icon opens a share dialog for a fixed page.
 */
package com.telrizo.saniclean.factory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.adapter.ClassifyTypeAdapter;
import com.telrizo.saniclean.adapter.ProductTypeFirstAdapter;
import com.telrizo.saniclean.bean.ClassifyBean;
import com.telrizo.saniclean.share.ShareDialog;
import com.telrizo.saniclean.utils.GSONUtil;
import com.telrizo.saniclean.utils.JSONUtil;
import com.telrizo.saniclean.utils.http.HttpRequest;
import com.telrizo.saniclean.utils.http.HttpRequestInterface;
import com.orhanobut.logger.Logger;
import com.umeng.socialize.media.UMImage;

import org.json.JSONObject;

public class FactoryFragment extends Fragment {
    /**
     * Root of the inflated layout; findView looks up every child through it, so it must be
     * assigned before findView runs.
     */
    View view;
    private ListView lv_classify_fist;
    private ListView lv_product_type;
    private ImageView img_share;
    private ClassifyBean classifyBean;
    private ClassifyTypeAdapter classifyTypeAdapter;
    private ProductTypeFirstAdapter productTypeAdapter;

    public static FactoryFragment newInstance() {
        FactoryFragment fragment = new FactoryFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_classify, container, false);
        findView();
        // The request is asynchronous, so the lists stay empty until onSucceed runs; a failed
        // request leaves them empty because onFailed does nothing.
        getClassifyData();
        return view;
    }

    private void findView() {
        lv_classify_fist = (ListView) view.findViewById(R.id.lv_classify_fist);
        lv_product_type = (ListView) view.findViewById(R.id.lv_product_type);
        img_share = (ImageView) view.findViewById(R.id.img_share);
        img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareDialog(getActivity(), "厂商分类", "来自卫洁网的分享", "http://mall.example/Mall/typeb/index/pid/2", new UMImage(getActivity(), R.mipmap.ic_launcher)).openDialog();
            }
        });
    }

    private void getClassifyData() {
        JSONObject jsonObject = new JSONObject();
        JSONUtil.putJson(jsonObject, "pid", "2");
        HttpRequest.getInstance(getActivity()).setHttpRequestLogin(0, "/app/apiv3/protype", jsonObject, httpRequestInterface);
    }

    /**
     * Created as a field initializer, so it already exists when onCreateView passes it to the
     * request.
     */
    HttpRequestInterface httpRequestInterface = new HttpRequestInterface() {
        @Override
        public void onSucceed(int what, String response) {
            Logger.json(response);
            classifyBean = new GSONUtil<ClassifyBean>().JsonStrToObject(response, ClassifyBean.class);
            // Only a parsed reply whose s is 1 fills the lists; a null parse result or any other s
            // leaves the screen as it was inflated.
            if (null != classifyBean && classifyBean.s == 1) {
                setClassifyView();
            }
        }

        @Override
        public void onFailed() {

        }

        @Override
        public void onStartLoding() {

        }

        @Override
        public void onFinish() {

        }
    };

    private void setClassifyView() {
        // The category adapter gets onClickListener so that its rows report taps back to this
        // fragment.
        classifyTypeAdapter = new ClassifyTypeAdapter(getContext(), classifyBean.type, onClickListener);
        lv_classify_fist.setAdapter(classifyTypeAdapter);
        // The right list starts with the first category's entries; an empty type list makes get(0)
        // throw IndexOutOfBoundsException.
        productTypeAdapter = new ProductTypeFirstAdapter(getContext(), classifyBean.type.get(0).pm);
        productTypeAdapter.setIsProduct(false);
        lv_product_type.setAdapter(productTypeAdapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initListener();
        initEvens();
    }

    private void initListener() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initEvens() {
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.flt_classify:
                    // The adapter stores each row's index under tag_position; tapping the third
                    // row gives 2, which highlights that row and shows type.get(2).pm on the
                    // right.
                    int position = (int) v.getTag(R.id.tag_position);
                    classifyTypeAdapter.setCurrentIndex(position);
                    productTypeAdapter.updateData(classifyBean.type.get(position).pm);
                    break;
            }
        }
    };
}
