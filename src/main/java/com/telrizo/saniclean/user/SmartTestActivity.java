/*
 * Shows the smart-test layout and logs every vertical scroll offset its ObservableScrollView
 * reports, through Logger at error level; it does nothing else.
 */
package com.telrizo.saniclean.user;

import android.app.Activity;
import android.os.Bundle;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.views.ObservableScrollView;
import com.orhanobut.logger.Logger;

public class SmartTestActivity extends Activity {

    private ObservableScrollView sv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_test);

        sv = (ObservableScrollView) findViewById(R.id.sv);
        sv.setOnScrollListener(new ObservableScrollView.OnScrollListener() {
            @Override
            public void onScroll(int y) {
                // Appending "" turns the int offset into the message string that Logger.e takes.
                Logger.e(y + "");
            }
        });
    }
}
