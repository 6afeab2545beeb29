package com.telrizo.saniclean.home;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.cart.CartFragment;
import com.telrizo.saniclean.discover.DiscoverFragment;
import com.telrizo.saniclean.factory.FactoryFragment;
import com.telrizo.saniclean.index.IndexFragment;
import com.telrizo.saniclean.index.IndexSubFragment;
import com.telrizo.saniclean.more.MaterialFragment;
import com.telrizo.saniclean.more.PackageFragment;
import com.telrizo.saniclean.product.ProductFragment;
import com.telrizo.saniclean.ttim.TConversationFragment;
import com.telrizo.saniclean.user.UserOwnerFragment;
import com.telrizo.saniclean.utils.ToActivity;
import com.telrizo.saniclean.utils.UpdateVersion.UpdateVersionDownload;

/**
 * The main screen: one page per tab of the bottom bar, plus pages that other pages switch to
 * through OnTabListener.
 */
public class HomeActivity extends FragmentActivity {

    /** Lets a page switch the home screen to another page. */
    public interface OnTabListener {
        void onSelect(int tab);
    }

    /** The bottom bar's tabs; tab i shows page i (0: a page without a tab). */
    private static final int[] TAB_IDS = {R.id.tab_index, R.id.tab_discover, R.id.tab_classify,
            R.id.tab_cart, R.id.tab_msg, R.id.tab_mine, 0, 0, R.id.tab_sub};

    private Fragment[] pages;
    private int current = -1;

    private final OnTabListener onTabListener = new OnTabListener() {
        @Override
        public void onSelect(int tab) {
            if (tab == 2) {
                ToActivity.startActivity(HomeActivity.this, ProductFragment.class, false);
            } else {
                showPage(tab);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        pages = createPages();
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == 0) continue;
            final int tab = i;
            findViewById(TAB_IDS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPage(tab);
                }
            });
        }
        showPage(0);
        // a silent check: a newer version opens the update dialog, which downloads in the background
        UpdateVersionDownload.CkeckVersion(this, false);
    }

    /**
     * Page i answers tab i of the bar and OnTabListener.onSelect(i): the home page sends 6 for
     * materials and 7 for packaging, and 2 (products) opens the product categories screen. Page 8 is the sectioned home of
     * the first product category (tid 1).
     */
    private Fragment[] createPages() {
        IndexFragment index = IndexFragment.newInstance();
        index.setOnTabListener(onTabListener);
        return new Fragment[]{index, DiscoverFragment.newInstance(), FactoryFragment.newInstance(),
                CartFragment.newInstance(), TConversationFragment.newInstance(), UserOwnerFragment.newInstance(),
                MaterialFragment.newInstance(), PackageFragment.newInstance(), IndexSubFragment.newInstance(1)};
    }

    /** Shows page index, creating its view the first time. */
    public void showPage(int index) {
        if (index == current || index < 0 || index >= pages.length) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            ft.hide(pages[current]);
        }
        Fragment page = pages[index];
        if (page.isAdded()) {
            ft.show(page);
        } else {
            ft.add(R.id.flt_home_content, page, "page" + index);
        }
        ft.commitNow();
        current = index;
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == 0) continue;
            ((TextView) findViewById(TAB_IDS[i])).setSelected(i == index);
        }
    }
}
