/*
 * Shows the introduction layout together with the consent dialog. The start button records
 * FIRST_TIME as false and opens log-in. Declining closes the screen before FIRST_TIME is written,
 * so the stored flag keeps its old value.
 */
package com.telrizo.saniclean.lanucher;

import android.view.View;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.base.BaseActivity;
import com.telrizo.saniclean.user.LoginActivity;
import com.telrizo.saniclean.utils.AppUtil;
import com.telrizo.saniclean.utils.SPUtil;
import com.telrizo.saniclean.utils.ToActivity;
import com.telrizo.saniclean.views.dialog.WarmTipsDailog;

/**
 * First run: the privacy and user-agreement consent, then the introduction, then log-in.
 */
public class IntroActivity extends BaseActivity {

    @Override
    protected int layoutId() {
        return R.layout.activity_intro;
    }

    @Override
    protected void initViews() {
        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before log-in opens, so the flag is written even though the screen
                // switches at once.
                SPUtil.put(IntroActivity.this, AppUtil.FIRST_TIME, false);
                ToActivity.startActivity(IntroActivity.this, LoginActivity.class, true);
            }
        });
        new WarmTipsDailog(this, new WarmTipsDailog.OnClick() {
            @Override
            public void onCancel() {
                // Without consent the app is left; the next start asks again.
                finish();
            }

            @Override
            public void onComfirm() {
            }
        });
    }
}
