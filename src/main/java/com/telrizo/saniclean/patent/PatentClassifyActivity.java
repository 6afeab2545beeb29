/*
 * Shows a two-pane category browser: a left list of top-level categories and a right list of the
 * entries under the selected one. initViews finds both lists, sends a single request with pid and
 * type both set to "1", and adds a share button to the top bar. When the reply parses with s equal
 * to 1, the left list gets every category and the right list starts with the first category's
 * entries. Tapping a left row moves the highlight and swaps the right list's data, and
 * classifyBean is the shared state both steps read.
 */
package com.telrizo.saniclean.patent;

import android.view.View;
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
import com.umeng.socialize.media.UMImage;

import org.json.JSONObject;

public class PatentClassifyActivity extends BaseHasTopActivity {

    private ListView lv_classify_fist, lv_product_type;
    private ClassifyTypeAdapter classifyTypeAdapter;
    private ProductTypeFirstAdapter productTypeAdapter;
    private ClassifyBean classifyBean;

    @Override
    protected int layoutId() {
        setTopBar(true, R.string.act_patent_All_categiries);
        return R.layout.activity_patent_classify;
    }

    @Override
    protected void initViews() {
        findView();
        getClassifyData();
        setRightButtom(-1, R.drawable.ic_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMImage thumb = new UMImage(PatentClassifyActivity.this, R.mipmap.ic_launcher);
                new ShareDialog(PatentClassifyActivity.this, "专利分类", "来自示例站点的分享",
                        "http://mall.example/Mall/typeb/index/pid/1?tjid=6", thumb).openDialog();
            }
        });
    }

    private void findView() {
        lv_classify_fist = (ListView) findViewById(R.id.lv_classify_fist);
        lv_product_type = (ListView) findViewById(R.id.lv_product_type);
    }

    private void getClassifyData() {
        JSONObject jsonObject = new JSONObject();
        JSONUtil.putJson(jsonObject, "pid", "1");
        JSONUtil.putJson(jsonObject, "type", "1");
        // This is the only request the screen sends, with code 0, so onSucceed does not check
        // what.
        setRequestLogin(0, "/app/apiv3/protype", jsonObject, this);
    }

    @Override
    public void onSucceed(int what, String result) {
        super.onSucceed(what, result);
        UserApi.checkLogin(this, result);
        classifyBean = new GSONUtil<ClassifyBean>().JsonStrToObject(result, ClassifyBean.class);
        // A reply that fails to parse, or has any s other than 1, leaves both lists empty and
        // shows no message.
        if (classifyBean != null && classifyBean.s == 1) {
            setClassifyView();
        }
    }

    private void setClassifyView() {
        classifyTypeAdapter = new ClassifyTypeAdapter(this, classifyBean.type, onClickListener);
        lv_classify_fist.setAdapter(classifyTypeAdapter);
        // type.get(0) requires the reply to hold at least one category; the right list always
        // opens on the first one, matching the adapter's initial highlight.
        productTypeAdapter = new ProductTypeFirstAdapter(this, classifyBean.type.get(0).pm);
        productTypeAdapter.setTjID(6);
        lv_product_type.setAdapter(productTypeAdapter);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.flt_classify) {
                // The position comes from the tag_position tag that ClassifyTypeAdapter must set
                // on each flt_classify view; the cast unboxes it, so a missing tag throws.
                int position = (int) v.getTag(R.id.tag_position);
                classifyTypeAdapter.setCurrentIndex(position);
                // Only the right list's data is replaced; classifyBean still holds every category,
                // so tapping an earlier row again restores its list without a new request.
                productTypeAdapter.updateData(classifyBean.type.get(position).pm);
            }
        }
    };
}
