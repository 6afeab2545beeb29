/*
 * Shows the IM UI kit's conversation list under a centred title with both title-bar groups hidden,
 * and opens TChatActivity for a tapped conversation through TTIMUtils. The view is inflated in
 * onCreateView and kept in a field so that initConversationView can look up the layout inside it.
 */
package com.telrizo.saniclean.ttim;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.telrizo.saniclean.R;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

public class TConversationFragment extends Fragment {

    /**
     * Assigned in onCreateView before initConversationView runs, which relies on it being
     * inflated.
     */
    View view;

    public static TConversationFragment newInstance() {
        return new TConversationFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_t_conversation, container, false);
        initConversationView();
        return view;
    }


    private void initConversationView() {
        ConversationLayout layout = view.findViewById(R.id.conversation_layout);
        layout.initDefault();
        TitleBarLayout title = layout.findViewById(R.id.conversation_title);
        // The title text comes from a string resource and is placed in the middle of the bar.
        title.setTitle(getResources().getString(R.string.im_conversation_title), ITitleBarLayout.POSITION.MIDDLE);

        title.getLeftGroup().setVisibility(View.GONE);
        title.getRightGroup().setVisibility(View.GONE);
        layout.getConversationList().setOnItemClickListener(new ConversationListLayout.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, ConversationInfo data) {
                // Every tap starts a one-to-one chat that reuses the conversation's ID as the peer
                // ID and its title as the chat name.
                TTIMUtils.startConversation(getContext(), data.getId(), data.getTitle());
            }
        });
    }

}
