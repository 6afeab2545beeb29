/*
 * Shows two short-video list fragments in a pager under a two-tab header, and keeps the tab
 * highlight in step with the page shown. The selected page index lives in currIndex. A swipe sets
 * it through the page listener, and a tab tap sets it in onViewClick. After either one, upDateTab
 * repaints both tabs from that index.
 */
package com.telrizo.saniclean.shortvideo;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrizo.saniclean.R;
import com.telrizo.saniclean.adapter.CommViewPagerAdapter;

import java.util.ArrayList;

public class ShortVideoHomeActivity extends FragmentActivity {
    @BindView(R.id.video_top_bg)
    LinearLayout videoTopBg;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.recommend_text)
    TextView recommend_text;

    @BindView(R.id.recommend_line)
    ImageView recommend_line;

    @BindView(R.id.short_video_text)
    TextView short_video_text;
    @BindView(R.id.short_video_line)
    ImageView short_video_line;
    /* 放Fragment的集合 */
    private ArrayList<Fragment> ListFragments;
    private CommViewPagerAdapter viewPagerAdapter;
    /* 放标题的集合 */
    private ArrayList<Integer> ListFragmentsTitle;
    /**
     * Index of the selected page. 0 is the recommend tab and 1 is the short-video tab, matching
     * the order in which the fragments are added.
     */
    private int currIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_short_video_home);
        // Binding must come after setContentView, because the views are looked up in the layout
        // just set. init must come after binding, because it uses those fields.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        ListFragments = new ArrayList<>();
        ListFragments.add(new ShortVideoFragment());
        ListFragments.add(new ShortVideoFragment());
        ListFragmentsTitle = new ArrayList<>();
        viewPagerAdapter = new CommViewPagerAdapter(getSupportFragmentManager(), ListFragmentsTitle, ListFragments);
        // With only two pages, a limit of one keeps both fragments alive, so neither is torn down
        // when the user switches tabs.
        viewpager.setOffscreenPageLimit(1);
        viewpager.setAdapter(viewPagerAdapter);
        // Paints the starting state for page 0, because the listener added below fires only on
        // later page changes.
        upDateTab();
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currIndex = position;
                upDateTab();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void upDateTab() {
        // Both tabs are first reset to gray with their underline hidden, and then the selected one
        // turns red with its underline shown. An index other than 0 or 1 leaves both tabs reset.
        recommend_line.setVisibility(View.INVISIBLE);
        short_video_line.setVisibility(View.INVISIBLE);
        recommend_text.setTextColor(getResources().getColor(R.color.gray_deep));
        short_video_text.setTextColor(getResources().getColor(R.color.gray_deep));
        switch (currIndex) {
            case 0:
                recommend_line.setVisibility(View.VISIBLE);
                recommend_text.setTextColor(getResources().getColor(R.color.text_red));
                break;
            case 1:
                short_video_line.setVisibility(View.VISIBLE);
                short_video_text.setTextColor(getResources().getColor(R.color.text_red));
                break;
        }
    }


    @OnClick({R.id.recommend_ll, R.id.short_video_ll})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.recommend_ll:
                currIndex = 0;
                // setCurrentItem can also trigger onPageSelected, which repaints once more. The
                // direct upDateTab call still covers a tap on the tab already shown, for which the
                // pager reports no page change.
                viewpager.setCurrentItem(currIndex);
                upDateTab();
                break;
            case R.id.short_video_ll:
                currIndex = 1;
                viewpager.setCurrentItem(currIndex);
                upDateTab();
                break;
        }
    }
}
