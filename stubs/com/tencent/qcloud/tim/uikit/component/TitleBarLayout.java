/* Stand-in for Tencent IM TUIKit 4.x/5.x (com.tencent.qcloud.tim.uikit), not served by any registry: only the members this app uses; messages live in the app's own process. */
package com.tencent.qcloud.tim.uikit.component;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.utils.ScreenUtil;

/**
 * Title bar built in code: a left group (back arrow + left title) that finishes the host activity
 * when tapped, a centered middle title, and a right group (right title + right icon).
 */
public class TitleBarLayout extends FrameLayout implements ITitleBarLayout {
    private LinearLayout leftGroup;
    private LinearLayout rightGroup;
    private TextView leftTitle;
    private TextView middleTitle;
    private TextView rightTitle;
    private ImageView rightIcon;

    public TitleBarLayout(Context context) {
        super(context);
        build();
    }

    public TitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        build();
    }

    /**
     * Unlike TUIKit's TitleBarLayout, which inflates its views from a layout resource, this stub
     * builds the back arrow, the three titles and the right icon in code.
     */
    private void build() {
        Context c = getContext();
        int pad = ScreenUtil.dp(c, 12);
        setMinimumHeight(ScreenUtil.dp(c, 48));
        setBackgroundColor(Color.WHITE);

        leftGroup = new LinearLayout(c);
        leftGroup.setOrientation(LinearLayout.HORIZONTAL);
        leftGroup.setGravity(Gravity.CENTER_VERTICAL);
        leftGroup.setPadding(pad, 0, pad, 0);
        TextView back = new TextView(c);
        back.setText("\u2039");
        back.setTextSize(28);
        back.setTextColor(Color.DKGRAY);
        leftGroup.addView(back);
        leftTitle = new TextView(c);
        leftTitle.setTextSize(15);
        leftTitle.setTextColor(Color.DKGRAY);
        leftGroup.addView(leftTitle);
        leftGroup.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = findActivity(getContext());
                if (activity != null) {
                    activity.finish();
                }
            }
        });
        addView(leftGroup, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.START | Gravity.CENTER_VERTICAL));

        middleTitle = new TextView(c);
        middleTitle.setTextSize(17);
        middleTitle.setTextColor(Color.BLACK);
        middleTitle.setTypeface(Typeface.DEFAULT_BOLD);
        middleTitle.setSingleLine(true);
        addView(middleTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        rightGroup = new LinearLayout(c);
        rightGroup.setOrientation(LinearLayout.HORIZONTAL);
        rightGroup.setGravity(Gravity.CENTER_VERTICAL);
        rightGroup.setPadding(pad, 0, pad, 0);
        rightTitle = new TextView(c);
        rightTitle.setTextSize(15);
        rightTitle.setTextColor(Color.DKGRAY);
        rightGroup.addView(rightTitle);
        rightIcon = new ImageView(c);
        rightIcon.setImageResource(android.R.drawable.ic_menu_more);
        int icon = ScreenUtil.dp(c, 24);
        rightGroup.addView(rightIcon, new LinearLayout.LayoutParams(icon, icon));
        addView(rightGroup, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.END | Gravity.CENTER_VERTICAL));
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @Override
    public void setTitle(String title, POSITION position) {
        switch (position) {
            case LEFT:
                leftTitle.setText(title);
                break;
            case RIGHT:
                rightTitle.setText(title);
                break;
            default:
                middleTitle.setText(title);
                break;
        }
    }

    @Override
    public LinearLayout getLeftGroup() {
        return leftGroup;
    }

    @Override
    public LinearLayout getRightGroup() {
        return rightGroup;
    }

    @Override
    public ImageView getRightIcon() {
        return rightIcon;
    }
}
