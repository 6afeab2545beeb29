/*
 * Replaces the conversation list's title bar with a bar showing the "my messages" text on the
 * left, and turns off pull-to-refresh. The title goes in the left-hand text view, not the centre
 * title that the chat page uses.
 */
package com.telrizo.saniclean.aliim;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMConversationListUI;
import com.telrizo.saniclean.R;

public class WjwIMConversationListUI extends IMConversationListUI {
    public WjwIMConversationListUI(Pointcut mPointcut) {
        super(mPointcut);
    }

    @Override
    public View getCustomConversationListTitle(final Fragment fragment, Context context, LayoutInflater layoutInflater) {

        View view = layoutInflater.inflate(R.layout.menu_top_bar, null);
        TextView tv_title = view.findViewById(R.id.tv_menu_left);
        tv_title.setText(context.getResources().getString(R.string.act_mine_My_msg));
        tv_title.setVisibility(View.VISIBLE);

        final ImageButton img_back = (ImageButton) view.findViewById(R.id.img_back);
        // Hidden with GONE, though it keeps a listener that would finish the hosting activity.
        img_back.setVisibility(View.GONE);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.getActivity().finish();
            }
        });
        return view;
    }
    //关闭下拉刷新
    @Override
    public boolean getPullToRefreshEnabled() {
        return false;
    }

}
