/*
 * Base fragment that inflates a subclass layout, binds it and finds the optional no-data and
 * loading views. It then offers helpers for slide-in activity navigation, a spinner animation and
 * HTTP requests. Subclasses must call the four-argument onCreateView with their layout id, because
 * the framework override only returns whatever mainView already holds. startLoading and
 * stopLoading act only on views the layout contains, and updateTheme swaps the spinner background
 * for one taken from the current theme.
 */
package com.telrizo.saniclean.base;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.utils.http.HttpRequest;
import com.telrizo.saniclean.utils.http.HttpRequestInterface;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class BaseFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, HttpRequestInterface {
    /**
     * Set by the four-argument onCreateView; stays null until that method runs.
     */
    protected View mainView = null;

    private ProgressDialog progressDialog;

    private static String currPage = "";

    //目前是白天还是黑夜
    public boolean currNight = false;

    /**
     * A null intent is ignored. overridePendingTransition follows right after starting, so the new
     * screen slides in from the right while this one has no exit animation.
     */
    public void myStartActivity(Intent intent) {
        if (intent != null) {
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.trans_right_in_anim, 0);
        }
    }

    public void myStartActivityForResult(Intent intent,int requestCode) {
        if (intent != null) {
            getActivity().startActivityForResult(intent,requestCode);
            getActivity().overridePendingTransition(R.anim.trans_right_in_anim, 0);
        }
    }

    /**
     * The transition call comes right after finish, so the closing screen slides out to the right
     * with no enter animation.
     */
    public void myFinish() {
        getActivity().finish();

        getActivity().overridePendingTransition(0,R.anim.trans_right_out_anim);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, int layoutId) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without a parent, so the root's XML layout params are ignored.
        mainView = inflater.inflate(layoutId, null);
        ButterKnife.bind(this, mainView);

        //没有数据时的布局
        view_no_data_img = (ImageView) mainView.findViewById(R.id.view_no_data_img);
        view_no_data_text = (TextView) mainView.findViewById(R.id.view_no_data_text);
        view_no_data_text2 = (TextView) mainView.findViewById(R.id.view_no_data_text2);
        view_loading_data = (View) mainView.findViewById(R.id.view_loading_data);
        spinnerImageView= (ImageView) mainView.findViewById(R.id.spinnerImageView);

        return mainView;
    }

    public void startLoading(){
        if(view_loading_data!=null){
            view_loading_data.setVisibility(View.VISIBLE);
        }
        if(spinnerImageView!=null){
            // The spinner's background must be an AnimationDrawable or this cast fails. Starting
            // only when it is not running avoids restarting the frames mid-cycle.
            AnimationDrawable spinnerDrawable =(AnimationDrawable) spinnerImageView.getBackground();
            if(!spinnerDrawable.isRunning()){
                spinnerDrawable.start();
            }
        }
    }

    public void stopLoading(){
        if(view_loading_data!=null){
            view_loading_data.setVisibility(View.GONE);
        }
        if(spinnerImageView!=null){
            // Same cast as in startLoading; stop is skipped when the animation is already idle.
            AnimationDrawable spinnerDrawable =(AnimationDrawable) spinnerImageView.getBackground();
            if(spinnerDrawable.isRunning()){
                spinnerDrawable.stop();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Returns null unless the four-argument overload has already run.
        return mainView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onRefresh() {
    }




    public ImageView view_no_data_img;

    public TextView view_no_data_text;

    public TextView view_no_data_text2;

    public View view_loading_data;

    /**
     * Loading旋转图标
     */
    public ImageView spinnerImageView;

    public void updateTheme() throws Exception {
        //Loading
        if (spinnerImageView != null) {
            // Replaces the background with the drawable the current theme gives for the spinner
            // attribute; startLoading then animates this new background.
            spinnerImageView.setBackgroundResource(getThemeResID(R.attr.spinner));
        }

    }

    /**
     * Resolves a theme attribute to a resource id, following references because the last argument
     * is true. If getActivity() or resolution throws, the exception is swallowed and resourceId
     * keeps its default of 0.
     */
    public int getThemeResID(int withThemeAttrId) {
        TypedValue typedValue = new TypedValue();
        try {
            getActivity().getTheme().resolveAttribute(withThemeAttrId, typedValue, true);
        } catch (Exception e) {

        }
        return typedValue.resourceId;
    }


    /**
     * http请求的个性化设置
     */
    protected void setRequest(int requestType, String url, JSONObject jsonObject,
                              HttpRequestInterface callback) {
        // 连接网络
        HttpRequest.getInstance(getContext()).setHttpRequest(requestType, url, jsonObject, callback);
    }

    @Override
    public void onStartLoding() {

    }

    @Override
    public void onSucceed(int requestCode, String result) {
        // Acts only when progressDialog has been set; the same check guards onFailed and onFinish.
        if(this.progressDialog != null) {
            // 隐藏等待窗口
            this.progressDialog.hide();
        }

    }

    @Override
    public void onFailed() {
        if(this.progressDialog != null) {
            // 隐藏等待窗口
            this.progressDialog.hide();
        }
    }

    @Override
    public void onFinish() {
        if(this.progressDialog != null) {
            // 隐藏等待窗口
            this.progressDialog.hide();
        }
    }
}
