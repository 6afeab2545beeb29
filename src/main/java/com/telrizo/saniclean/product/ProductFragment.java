/*
 * Shows the product category browser: a left list of top-level categories and a right list of the
 * selected category's entries. initViews binds both lists and the share button, then posts a
 * request with pid 1. onSucceed parses the reply into classifyBean and, only when its s flag is 1,
 * fills both lists. After that, a category tap swaps the right list's data in place rather than
 * building new adapters, so both adapters must exist before any tap.
 */
package com.telrizo.saniclean.product;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.adapter.ClassifyTypeAdapter;
import com.telrizo.saniclean.adapter.ProductTypeFirstAdapter;
import com.telrizo.saniclean.base.BaseHasTopActivity;
import com.telrizo.saniclean.bean.ClassifyBean;
import com.telrizo.saniclean.share.ShareDialog;
import com.telrizo.saniclean.user.UserApi;
import com.telrizo.saniclean.utils.GSONUtil;
import com.telrizo.saniclean.utils.JSONUtil;
import com.orhanobut.logger.Logger;
import com.umeng.socialize.media.UMImage;

import org.json.JSONObject;

public class ProductFragment extends BaseHasTopActivity {

    private ListView lv_classify_fist;
    private ListView lv_product_type;
    private ClassifyBean classifyBean;
    private ClassifyTypeAdapter classifyTypeAdapter;
    private ProductTypeFirstAdapter productTypeAdapter;
    private ImageView img_share;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int layoutId() {
        setTopBar(true, R.string.act_product_All_categiries);
        return R.layout.fragment_classify;
    }

    @Override
    protected void initViews() {
        findView();
        getClassifyData();
    }

    private void findView() {
        lv_classify_fist = (ListView) findViewById(R.id.lv_classify_fist);
        lv_product_type = (ListView) findViewById(R.id.lv_product_type);

        // Each tap builds a new share dialog for the fixed all-categories page, with the app icon
        // as its image.
        setRightButtom(-1, R.drawable.ic_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String productUrl = "http://shop.example/Mall/typeb/index/pid/1";
                String productTitle = "产品分类";
                UMImage image = new UMImage(ProductFragment.this, R.mipmap.ic_launcher);
                ShareDialog dialog = new ShareDialog(ProductFragment.this,productTitle, "来自卫洁网的分享", productUrl, image);
                dialog.openDialog();
            }
        });
    }

    /**
     * Handed to ClassifyTypeAdapter in setClassifyView. Only flt_classify taps act, reading the
     * category index stored under tag_position. For example, a tap on the third row gives position
     * 2, so the left adapter marks index 2 as current and the right list shows
     * classifyBean.type.get(2).pm.
     */
    View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if(id == R.id.flt_classify){
                //产品大类的点击事件
                int position = (int) v.getTag(R.id.tag_position);
                classifyTypeAdapter.setCurrentIndex(position);
                productTypeAdapter.updateData(classifyBean.type.get(position).pm);
            }
        }
    };

    private void getClassifyData() {
        JSONObject jsonObject = new JSONObject();
        JSONUtil.putJson(jsonObject, "pid", "1");
        setRequestLogin(0, "/app/apiv3/protype", jsonObject,ProductFragment.this);
    }

    @Override
    public void onSucceed(int requestCode, String response) {
        super.onSucceed(requestCode, response);
        Logger.json(response);
        // The raw reply goes to checkLogin before parsing. If parsing gives no bean, or s is not
        // 1, the lists stay unfilled.
        UserApi.checkLogin(this, response);
        classifyBean= new GSONUtil<ClassifyBean>().JsonStrToObject(response, ClassifyBean.class);
        if (classifyBean!=null&&classifyBean.s==1){
            setClassifyView();
        }
    }

    private void setClassifyView() {
        classifyTypeAdapter=new ClassifyTypeAdapter(this,classifyBean.type,onClickListener);
        lv_classify_fist.setAdapter(classifyTypeAdapter);
        // Index 0 is shown first, so the right list starts on the first category until a tap moves
        // it.
        productTypeAdapter=new ProductTypeFirstAdapter(this,classifyBean.type.get(0).pm);
        lv_product_type.setAdapter(productTypeAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
