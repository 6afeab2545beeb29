/*
 * Two-pane category browser for pid 4. onCreateView inflates fragment_classify, wires up the share
 * button and requests the category tree, and a successful reply fills both lists. The left list
 * holds classifyBean.type and the right list holds the pm entries of one category; the shared
 * onClickListener swaps the right list when a left row is tapped. classifyBean, the two adapters
 * and the two listener fields are the state these steps share, and taps only take effect after a
 * reply has built the adapters.
 */
package com.telrizo.saniclean.more;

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

/**
 * A simple {@link Fragment} subclass.
 */
public class MaterialFragment extends Fragment {

    /**
     * Kept so that findView can search the inflated layout.
     */
    View view;
    private ClassifyTypeAdapter classifyTypeAdapter;
    private ProductTypeFirstAdapter productTypeAdapter;
    private ListView lv_classify_fist;
    private ListView lv_product_type;
    private ClassifyBean classifyBean;
    private ImageView img_share;
    public MaterialFragment() {
        // Required empty public constructor
    }
    /**
     * Takes no arguments, so every instance starts the same and loads its data in onCreateView.
     */
    public static MaterialFragment newInstance() {
        MaterialFragment fragment = new MaterialFragment();
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_classify, parent, false);
        findView();
        // The request goes out each time the view is created, so a recreated view reloads the
        // tree.
        getClassifyData();
        return view;
    }
    private void findView() {
        lv_classify_fist = view.findViewById(R.id.lv_classify_fist);
        lv_product_type = view.findViewById(R.id.lv_product_type);
        img_share = view.findViewById(R.id.img_share);
        img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Shares a fixed title, text and page link for this category group, with the
                // launcher icon as the picture.
                new ShareDialog(getActivity(),"机械材料分类","来自示例网的分享","http://mall.example/Mall/typeb/index/pid/4",new UMImage(getActivity(), R.mipmap.ic_launcher)).openDialog();

            }
        });
    }
    private void getClassifyData() {
        JSONObject jsonObject = new JSONObject();
        JSONUtil.putJson(jsonObject, "pid","4");//填入4代表机械材料分类
        // The callback ignores request code 0 and treats every reply the same way.
        HttpRequest.getInstance(getActivity()).setHttpRequestLogin(0,"/app/apiv3/protype", jsonObject, httpRequestInterface);
    }
    /**
     * Created with the fragment, before onCreateView, so it already exists when getClassifyData
     * passes it on; only onSucceed does anything.
     */
    HttpRequestInterface httpRequestInterface=new HttpRequestInterface() {
        @Override
        public void onStartLoding() {

        }

        @Override
        public void onSucceed(int requestCode, String result) {
            Logger.json(result);
            classifyBean = new GSONUtil<ClassifyBean>().JsonStrToObject(result, ClassifyBean.class);
            // If the parse returns null or the status is not 1, no adapter is set and both lists
            // stay empty.
            if(classifyBean!=null &&classifyBean.s==1){
                setClassifyView();
            }
        }

        @Override
        public void onFailed() {

        }

        @Override
        public void onFinish() {

        }
    };

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId()==R.id.flt_classify){
                // The tag is unboxed to int, so the clicked row must carry an Integer under
                // tag_position; for position 2 the left highlight moves to row 2 and the right
                // list shows type.get(2).pm.
                int position = (int) v.getTag(R.id.tag_position);
                classifyTypeAdapter.setCurrentIndex(position);
                //跳转下一级目录
                productTypeAdapter.updateData(classifyBean.type.get(position).pm);
            }
        }
    };
    private void setClassifyView() {
        // The left list gets every category, and the right list starts on the first category's
        // entries before any tap.
        classifyTypeAdapter = new ClassifyTypeAdapter(getContext(),classifyBean.type,onClickListener);
        lv_classify_fist.setAdapter(classifyTypeAdapter);
        productTypeAdapter = new ProductTypeFirstAdapter(getContext(),classifyBean.type.get(0).pm);
        lv_product_type.setAdapter(productTypeAdapter);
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
