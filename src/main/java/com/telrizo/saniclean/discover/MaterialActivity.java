/*
 * Shows a two-list category browser for category pid "4". initViews hides the layout's inner top
 * frame, posts the classification request and adds a share button to the top bar. onSucceed parses
 * the reply into a ClassifyBean, and when its flag is 1 the left list shows the top-level types
 * and the right list shows the first type's pm entries. Tapping a left row reads that row's
 * position tag, moves the highlight and swaps the right list to that type's entries.
 */
package com.telrizo.saniclean.discover;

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

public class MaterialActivity extends BaseHasTopActivity {

    private ListView lv_classify_fist, lv_product_type;
    private FrameLayout lt_inner_top;
    private ImageView img_share;

    private ClassifyBean classifyBean;
    private ClassifyTypeAdapter classifyTypeAdapter;
    private ProductTypeFirstAdapter productTypeAdapter;

    @Override
    protected int layoutId() {
        // Sets the top bar as a side effect before returning the layout id.
        setTopBar(true, R.string.act_product_All_categiries);
        return R.layout.fragment_classify;
    }

    @Override
    protected void initViews() {
        findView();
        getClassifyData();

        setRightButtom(-1, R.drawable.ic_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share title and page address are fixed and do not depend on the loaded
                // categories.
                new ShareDialog(MaterialActivity.this,"机械材料分类","来自示例平台的分享", "http://portal.example/Mall/typeb/index/pid/4",new UMImage(MaterialActivity.this,R.mipmap.ic_launcher)).openDialog();
            }
        });
    }

    private void findView() {
        lt_inner_top = findViewById(R.id.lt_inner_top);
        // The layout's own top frame is hidden; this screen uses the top bar set in layoutId
        // instead.
        lt_inner_top.setVisibility(View.GONE);
        lv_classify_fist = findViewById(R.id.lv_classify_fist);
        lv_product_type = findViewById(R.id.lv_product_type);
        img_share = findViewById(R.id.img_share);
    }

    /*
     *  请求分类列表
     */
    private void getClassifyData() {
        JSONObject jsonObject = new JSONObject();
        JSONUtil.putJson(jsonObject, "pid", "4");
        // Request code 0. onSucceed does not check what, so any successful reply routed here is
        // parsed as classification data.
        setRequestLogin(0, "/app/apiv3/protype", jsonObject, this);
    }

    @Override
    public void onSucceed(int what, String result) {
        super.onSucceed(what, result);
        GSONUtil<ClassifyBean> gsonUtil = new GSONUtil<>();
        classifyBean = gsonUtil.JsonStrToObject(result, ClassifyBean.class);

        // The null check covers a parse that yields no object. Any flag other than 1 leaves both
        // lists without adapters.
        if (classifyBean != null && classifyBean.s == 1) {
            setClassifyView();
        }

    }

    private void setClassifyView() {
        classifyTypeAdapter = new ClassifyTypeAdapter(this, classifyBean.type, onClickListener);
        lv_classify_fist.setAdapter(classifyTypeAdapter);
        // Assumes type holds at least one entry; an empty list throws at get(0).
        productTypeAdapter = new ProductTypeFirstAdapter(this, classifyBean.type.get(0).pm);
        lv_product_type.setAdapter(productTypeAdapter);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.flt_classify:
                    // The row's position tag is cast to int. Tapping the third row gives pos 2,
                    // which highlights index 2 and loads type.get(2).pm into the right list.
                    int pos = (int) v.getTag(R.id.tag_position);
                    // Both adapters already exist here, because this listener reaches the rows
                    // only through the adapter built in setClassifyView.
                    classifyTypeAdapter.setCurrentIndex(pos);
                    productTypeAdapter.updateData(classifyBean.type.get(pos).pm);
                    break;
            }
        }
    };
}
