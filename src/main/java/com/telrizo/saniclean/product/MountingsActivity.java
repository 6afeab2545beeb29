/*
 * Shows the accessory listing for one product type in a vlayout RecyclerView. initViews reads the
 * title and type id from intent extras, sends the request, then builds the RecyclerView with a
 * VirtualLayoutManager and a DelegateAdapter. The request goes out before initRecyleView creates
 * delegateAdapter, and onSucceed uses it, so the code relies on the reply arriving after initViews
 * returns. A reply with s equal to 1 adds one type section; any other parsed reply shows the
 * server's message as a toast.
 */
package com.telrizo.saniclean.product;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.telrizo.saniclean.R;
import com.telrizo.saniclean.base.BaseHasTopActivity;
import com.telrizo.saniclean.bean.IndexBean;
import com.telrizo.saniclean.index.IndexAdapterUtil;
import com.telrizo.saniclean.utils.GSONUtil;
import com.telrizo.saniclean.utils.JSONUtil;
import com.telrizo.saniclean.utils.ToastUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class MountingsActivity extends BaseHasTopActivity {
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    /**
     * Sections collect here and are handed to delegateAdapter as a whole; each successful reply
     * appends one more section rather than replacing earlier ones.
     */
    final List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
    private DelegateAdapter delegateAdapter;
    private String title;
    private String id;
    private IndexBean bean;

    @Override
    protected int layoutId() {
        return R.layout.activity_mountings;
    }

    @Override
    protected void initViews() {
        getIntentData();
        getData();
        initRecyleView();
    }

    private void getIntentData() {
        title = getIntent().getStringExtra("PRODUCT_MOUNTINGS");
        id = getIntent().getStringExtra("PRODUCT_TYPE_ID");
        // The title extra becomes the top bar text, so the caller must pass both PRODUCT_MOUNTINGS
        // and PRODUCT_TYPE_ID.
        setTopBar(true, title);
    }

    private void getData() {
        JSONObject jsonObject = new JSONObject();
        JSONUtil.putJson(jsonObject, "pid", id);
        setRequestLogin(0, "/app/apiv3/get_typec", jsonObject, this);
    }

    @Override
    public void onSucceed(int what, String result) {
        super.onSucceed(what, result);
        bean = new GSONUtil<IndexBean>().JsonStrToObject(result, IndexBean.class);
        // A null bean, when parsing fails, shows nothing and no toast.
        if (bean != null && bean.s == 1) {
            adapters.add(IndexAdapterUtil.getTypeAdapter(this, bean.type));
            delegateAdapter.setAdapters(adapters);
        } else if (bean != null) {
            ToastUtil.showShort(this, bean.msg);
        }
    }

    private void initRecyleView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // The shared pool keeps up to 10 spare holders of item type 2 for reuse.
        viewPool.setMaxRecycledViews(2, 10);
        // Passing true lets sub-adapters that report the same item type share view holders, which
        // is why each section returns a fixed type.
        delegateAdapter = new DelegateAdapter(layoutManager, true);
        recyclerView.setAdapter(delegateAdapter);
    }
}
