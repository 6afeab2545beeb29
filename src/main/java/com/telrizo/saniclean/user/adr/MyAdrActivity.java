/*
 * Lists the user's saved addresses and fetches them again in every onResume, so changes made in
 * AddAdrActivity show on return. Each list response builds a new adapter. The delete child sends
 * request 1 and removes the row at once; the edit child opens AddAdrActivity with the address as
 * "adr". When INTENT_FROM is "OrderConfirmActivity", a row tap instead returns that address as the
 * result and closes the screen.
 */
package com.telrizo.saniclean.user.adr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.base.BaseHasTopActivity;
import com.telrizo.saniclean.utils.GSONUtil;
import com.telrizo.saniclean.utils.JSONUtil;
import com.telrizo.saniclean.utils.ToActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.json.JSONObject;

public class MyAdrActivity extends BaseHasTopActivity {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private MyAdrAdapter adapter;
    /**
     * Set once from the intent in initViews and read on every list response to decide whether rows
     * can be picked.
     */
    private boolean fromOrderActivity = false;
    @Override
    protected int layoutId() {
        setTopBar(true,R.string.user_adr);
        return R.layout.activity_my_adr;
    }

    @Override
    protected void initViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        setRightButtom(R.string.user_add_adr, -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToActivity.startActivity(MyAdrActivity.this, AddAdrActivity.class,false);
            }
        });
        getIntentData();
    }

    private void getIntentData(){
        // Only an exact "OrderConfirmActivity" switches pick mode on; a missing or other value
        // leaves it false.
        String from = getIntent().getStringExtra("INTENT_FROM");
        if (!TextUtils.isEmpty(from)){
            if (from.equals("OrderConfirmActivity")){
                fromOrderActivity = true;
            }
        }
    }

    private void getData(){
        JSONObject jsonObject = new JSONObject();
        // Request id 0 is the list and 1 is delete; onSucceed acts only on 0, so the delete
        // response is not read.
        setRequestLogin(0,"app/apiv3/my_ads", jsonObject, this);
    }

    @Override
    public void onSucceed(int what, String success) {
        super.onSucceed(what, success);
        if (what == 0){
            MyAdrBean bean = new GSONUtil<MyAdrBean>().JsonStrToObject(success, MyAdrBean.class);
            adapter = new MyAdrAdapter(R.layout.item_my_adr,bean.data);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // The address is taken from the adapter's current data, which already reflects
                    // rows removed earlier.
                    MyAdrBean.Adr adr = (MyAdrBean.Adr) adapter.getData().get(position);
                    switch (view.getId()){
                        case R.id.tv_delete:
                            delete(adr.id);
                            // The row goes away without waiting for the server; the next onResume
                            // fetch shows whatever the server kept.
                            MyAdrActivity.this.adapter.remove(position);
                            break;
                        case R.id.tv_edit:
                            //传入要编辑的地址
                            Intent intent = new Intent(MyAdrActivity.this, AddAdrActivity.class);
                            // FLAG_ACTIVITY_CLEAR_TOP clears the activities above an
                            // AddAdrActivity that is already in the task.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("adr", adr);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            break;
                        default:
                            break;
                    }
                }
            });
            //如果是从订单页过来的地址
            if (fromOrderActivity){
                // Without pick mode no item listener is set, so a row reacts only through its edit
                // and delete children.
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        MyAdrBean.Adr adr = (MyAdrBean.Adr) adapter.getData().get(position);
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("adr", adr);
                        intent.putExtras(bundle);
                        // The caller reads the picked address from the result extras under the
                        // "adr" key.
                        setResult(Activity.RESULT_OK,intent);
                        finish();
                    }
                });
            }
        }
    }

    private void delete(String id){
        JSONObject jsonObject = new JSONObject();
        JSONUtil.putJson(jsonObject,"id",id);
        setRequestLogin(1,"app/apiv3/del_ads",jsonObject,this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in initViews repeats the request each time the screen returns,
        // for example after adding or editing.
        getData();
    }
}
