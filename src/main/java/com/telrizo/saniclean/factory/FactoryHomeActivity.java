/*
 * Shows the same two-pane category browser as FactoryFragment, but as a standalone screen built on
 * BaseHasTopActivity. initViews binds the views and requests the categories under pid 2, passing
 * this activity as the callback. The reply therefore arrives in the overridden onSucceed, which
 * parses it and, when s is 1, fills the left list with categories and the right list with the
 * first category's entries. Tapping a category row switches the right list to that category's
 * entries.
 */
package com.telrizo.saniclean.factory;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.adapter.ClassifyTypeAdapter;
import com.telrizo.saniclean.adapter.ProductTypeFirstAdapter;
import com.telrizo.saniclean.base.BaseHasTopActivity;
import com.telrizo.saniclean.bean.ClassifyBean;
import com.telrizo.saniclean.share.ShareDialog;
import com.telrizo.saniclean.utils.GSONUtil;
import com.telrizo.saniclean.utils.JSONUtil;
import com.umeng.socialize.media.UMImage;

import org.json.JSONObject;

public class FactoryHomeActivity extends BaseHasTopActivity {

    private ListView lv_classify_fist;
    private ListView lv_product_type;
    private ImageView img_share;
    private ClassifyBean classifyBean;
    private ClassifyTypeAdapter classifyTypeAdapter;
    private ProductTypeFirstAdapter productTypeAdapter;
    private FrameLayout lt_inner_top;

    @Override
    protected int layoutId() {
        this.setTopBar(true, R.string.act_product_All_categiries);
        // Reuses the fragment's layout; the screen title comes from the setTopBar call above
        // rather than from the layout.
        return R.layout.fragment_classify;
    }

    @Override
    protected void initViews() {
        findView();
        getClassifyData();
    }

    private void findView() {
        lt_inner_top = (FrameLayout) findViewById(R.id.lt_inner_top);
        // The shared layout's own top area is hidden so that it does not appear alongside the top
        // bar set in layoutId.
        lt_inner_top.setVisibility(View.GONE);
        lv_classify_fist = (ListView) findViewById(R.id.lv_classify_fist);
        lv_product_type = (ListView) findViewById(R.id.lv_product_type);
        img_share = (ImageView) findViewById(R.id.img_share);
        img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareDialog(FactoryHomeActivity.this, "厂商分类", "来自卫洁网的分享", "http://mall.example/Mall/typeb/index/pid/2", new UMImage(FactoryHomeActivity.this, R.mipmap.ic_launcher)).openDialog();
            }
        });
    }

    private void getClassifyData() {
        JSONObject jsonObject = new JSONObject();
        JSONUtil.putJson(jsonObject, "pid", "2");
        // Passing this routes the reply to the onSucceed override below.
        setRequestLogin(0, "/app/apiv3/protype", jsonObject, this);
    }

    @Override
    public void onSucceed(int what, String response) {
        // The base class sees the reply first; classifyBean is replaced on every reply, but only s
        // equal to 1 rebuilds the adapters.
        super.onSucceed(what, response);
        classifyBean = new GSONUtil<ClassifyBean>().JsonStrToObject(response, ClassifyBean.class);
        if (null != classifyBean && classifyBean.s == 1) {
            setClassifyView();
        }
    }

    private void setClassifyView() {
        classifyTypeAdapter = new ClassifyTypeAdapter(FactoryHomeActivity.this, classifyBean.type, onClickListener);
        lv_classify_fist.setAdapter(classifyTypeAdapter);
        // An empty type list makes get(0) throw IndexOutOfBoundsException.
        productTypeAdapter = new ProductTypeFirstAdapter(FactoryHomeActivity.this, classifyBean.type.get(0).pm);
        productTypeAdapter.setIsProduct(false);
        lv_product_type.setAdapter(productTypeAdapter);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.flt_classify:
                    // The adapter stores each row's index here, for example 0 for the first row,
                    // and that index picks which category's pm list replaces the right pane.
                    int position = (int) v.getTag(R.id.tag_position);
                    classifyTypeAdapter.setCurrentIndex(position);
                    productTypeAdapter.updateData(classifyBean.type.get(position).pm);
                    break;
            }
        }
    };
}
