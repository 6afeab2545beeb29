/*
 * Shows the account security screen under a top bar and opens the password change screen;
 * initViews does no setup.
 */
package com.telrizo.saniclean.user.secure;

import android.view.View;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.base.BaseHasTopActivity;
import com.telrizo.saniclean.utils.ToActivity;

public class AccountSecureActivity extends BaseHasTopActivity {

    @Override
    protected int layoutId() {
        setTopBar(true, R.string.act_mine_safety);
        return R.layout.activity_account_secure;
    }

    @Override
    protected void initViews() {

    }

    /**
     * The public signature taking one View matches what an XML onClick attribute needs; it opens
     * ChangePwdActivity.
     */
    public void actionChangePwd(View view) {
        ToActivity.startActivity(this, ChangePwdActivity.class, false);
    }
}
