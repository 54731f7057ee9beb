/*
 * Emotion keyboard panel that builds one pager page and one tab per emoji package, and forwards
 * emoji picks and deletes to a single outside listener. Each constructor runs initView, which
 * inflates the layout, wires the delete button and page listener, then calls loadEmotionData. That
 * method builds the list of tab keys, turns stored system graphs into packages and hands both to
 * setupTabs, which creates the fragments, fills the pager and draws the tab icons. tabLayoutUrls
 * and the fragment list must stay the same length, because tab i takes its icon from key i.
 */
package com.ixbebex.ZHChat.module.home.expression;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.com.chinamoney.ideal.rmb.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.google.android.material.tabs.TabLayout;
import com.ixbebex.ZHChat.common.UserPermission;
import com.ixbebex.ZHChat.commonview.MyViewPager;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.DynamicGraph;
import com.ixbebex.ZHChat.module.home.expression.ui.ExpressionPageFragment;
import com.ixbebex.ZHChat.adapter.TabPagerAdapter;
import com.ixbebex.ZHChat.module.im.ui.chatting.view.panel.ViewClickListener;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.ScreenAdapter;
import com.ixbebex.ZHChat.utils.database.DataBaseUtil;

import java.util.ArrayList;
import java.util.List;

public class EmotionPanel extends LinearLayout implements PanelCallback, ViewClickListener {
    private DotsLine dotsLine;
    /*
    需要的表情图标
     */
    private List<String> tabLayoutUrls;
    private ImageView deleteButton;
    private View deleteLayout;
    /**
     * Builds the page fragments and reports the selected one; a new instance replaces it on every
     * setupTabs run.
     */
    private PackageFragmentFactory emotionBoardHelper;
    private PackageListBuilder boardDataAdapter;
    private EmotionOutputListener outputListener;
    private MyViewPager viewPager;
    /**
     * When true, page 1 is an extra built-in emoji page and, like page 0, shows the delete strip.
     */
    private boolean extraTabsEnabled;
    private TabLayout tabLayout;
    /**
     * Kept so a rebuild can remove the previous page-load listener instead of stacking another
     * one.
     */
    private ViewPager.OnPageChangeListener pageLoadListener;
    /**
     * Fragments get this proxy rather than outputListener itself, so the outside listener can be
     * set or swapped at any time, and events are dropped while it is null.
     */
    EmotionOutputListener proxyListener = new EmotionOutputListener() {
        @Override
        public void onEmotionSelected(EmotionGroup.EmotionItem emotionItem) {
            if (outputListener != null) {
                outputListener.onEmotionSelected(emotionItem);
            }
        }

        @Override
        public void onDeleteClicked() {
            if (outputListener != null) {
                outputListener.onDeleteClicked();
            }
        }

        @Override
        public void onEmotionDown(EmotionGroup.EmotionItem item) {
            if (outputListener != null) {
                outputListener.onEmotionDown(item);
            }
        }

        @Override
        public void onEmotionUp(EmotionGroup.EmotionItem item) {
            if (outputListener != null) {
                outputListener.onEmotionUp(item);
            }
        }
    };

    public EmotionPanel(Context context) {
        super(context);
        initView(context);
    }

    private void setupTabs(Context context, List<EmotionGroup> data) {
        emotionBoardHelper = new PackageFragmentFactory();
        emotionBoardHelper.setCallback(this);
        emotionBoardHelper.setEmotionListener(proxyListener);
        emotionBoardHelper.setItems(data);
        List<Fragment> fragments = emotionBoardHelper.createFragments();
        // The context must be an AppCompatActivity; any other context throws ClassCastException
        // here.
        TabPagerAdapter adapter = new TabPagerAdapter(((AppCompatActivity) context).getSupportFragmentManager(), fragments);
        // On a count mismatch this call sets no adapter and draws no tabs.
        if (!(fragments.size() == tabLayoutUrls.size())) {
            AppLogger.error("data is wrong~~~");
            return;
        }
        ViewPager pager = viewPager;
        // setupWithViewPager makes one tab per adapter page, which lets tab i be matched to key i
        // below.
        pager.setAdapter(adapter);
        //设置tabLayout
        tabLayout.setupWithViewPager(viewPager);
        if (pageLoadListener != null) {
            pager.removeOnPageChangeListener(pageLoadListener);
        }
        pageLoadListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // All fragments are created upfront, and a page only loads its content when first
                // selected, through loadIfEmpty.
                Fragment item = fragments.get(position);
                if (item instanceof ExpressionPageFragment) {
                    ((ExpressionPageFragment) item).loadIfEmpty();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        pager.addOnPageChangeListener(pageLoadListener);

        int margin = ScreenAdapter.dpToPxWithContext(context, 6.0F);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            View view = View.inflate(context, R.layout.emotion_tab_item_image, null);
            AppCompatImageView imageView = (AppCompatImageView) view;
            // Keys starting with "user" get the collection icon, "small" and "small2" get bundled
            // icons, and any other key is an image path loaded with Glide.
            String url = tabLayoutUrls.get(i);
            //设置图片
            if (url.startsWith("user")) {
                imageView.setScaleType( ImageView.ScaleType.FIT_CENTER);
                imageView.setImageResource(R.mipmap.icon_collection);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

                // Negative side margins pull the icon slightly into its neighbors. With a margin
                // of 12 px, du is -4 and s is 6 after integer division.
                int du = -margin / 3;

                int s = margin / 2;

                layoutParams.setMargins(du, s, du, s);
                imageView.setLayoutParams(layoutParams);
                // Without send-emoji permission the icon is dimmed with a translucent tint.
                if (!UserPermission.checkSendEmojiPermission()) {
                    imageView.setColorFilter(Color.parseColor("#80f6f6f6"));
                }
            } else if (url.equals("small")) {
                imageView.setScaleType( ImageView.ScaleType.FIT_CENTER);
                imageView.setImageResource(R.mipmap.icon_smial2);
            } else if (url.equals("small2")) {
                imageView.setScaleType( ImageView.ScaleType.FIT_CENTER);
                imageView.setImageResource(R.mipmap.icon_smial);
            } else {
                String url2 = tabLayoutUrls.get(i);
                // Paths without "http" are treated as relative and get Constant.IP_PATH prefixed;
                // the load runs at immediate priority without animation.
                com.bumptech.glide.BitmapTypeRequest cc = Glide.with(context).load(url2.contains("http") ? url2 :  Constant.IP_PATH+ url2).asBitmap();
                cc.priority( Priority.IMMEDIATE);
                cc.dontAnimate();
                cc.into(imageView);

                if (!UserPermission.checkSendEmojiPermission()) {
                    imageView.setColorFilter(Color.parseColor("#80f6f6f6"));

                }
            }
            tabLayout.getTabAt(i).setCustomView(view);
        }

        // Without permission, every touchable view in the tab bar after the first is disabled and
        // pager swiping is turned off.
        if (!UserPermission.checkSendEmojiPermission()) {
            ArrayList<View> views = tabLayout.getTouchables();

            for (int i = 0; i < views.size(); i++) {
                if (i != 0) {
                    views.get(i).setEnabled(false);
                }
            }

            viewPager.setNoScroll(true);
        }
        if (fragments != null) {
            fragments.size();
        }
    }

    /**
     * Tab keys are ordered "small", then "small2" when extra is true, then "user", then one topic
     * URL per stored system graph. For example, extra with two graphs yields five keys. The
     * package list built from the same graphs must match that count, or setupTabs stops early.
     */
    private void loadEmotionData(boolean extra) {
        List<DynamicGraph.ResultBean.SystemBean> systemGraphs = DataBaseUtil.getSystemGraphsByUser(getContext(), Constant.USER_FROM);
        List<String> list = new ArrayList<>();
        list.add("small");
        if (extra) {
            list.add("small2");
        }
        list.add("user");
        // A null result from the database leaves only the built-in tabs.
        if (systemGraphs != null) {
            for (DynamicGraph.ResultBean.SystemBean systemGraph : systemGraphs) {
                list.add(systemGraph.getTopicUrl());
            }
        }
        setTabLayoutUrls(list);
        setBoardDataAdapter(new PackageListBuilder());

        PackageListBuilder adapter = boardDataAdapter;

        setupTabs(getContext(), adapter.buildPackageList(systemGraphs, extra));


    }

    @Override
    public void onViewClick(View view) {
        // Clicks reported through ViewClickListener only move focus to the clicked view.
        view.requestFocus();

    }

    /**
     * 将表情添加到当前选中的页面
     */
    public void showExpression(DynamicGraph.ResultBean.SystemBean.ExpressionBeansBean bean) {
        // Does nothing before the first setup, or when no page fragment is selected.
        if (emotionBoardHelper != null) {
            ExpressionPageFragment selectedFragment = emotionBoardHelper.getSelectedFragment();  //获取到当前选择的的fragment
            if (selectedFragment != null) {
                selectedFragment.addExpression(bean);
            }
        }
    }

    /*
 是否显示额外的表情tab
  */
    public void setExtraTabsEnabled(boolean extraTabsEnabled) {
        this.extraTabsEnabled = extraTabsEnabled;
        // Turning extra tabs off only stores the flag; the tabs already built stay as they are.
        if (extraTabsEnabled) {
            loadEmotionData(true);
        }
    }

    /*
    初始化表情
     */
    public void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.emotion_keyboard_layout, this, true);
        viewPager = (MyViewPager) findViewById(R.id.parentViewPager);
        dotsLine = (DotsLine) findViewById(R.id.dotsLine);
        // The dot indicator row is never shown by this panel.
        dotsLine.setVisibility(GONE);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        deleteButton = (ImageView) findViewById(R.id.iv_delete);
        deleteLayout = (View) findViewById(R.id.rl_delete);
        // The delete button starts disabled until setDeleteEnabled(true) is called.
        deleteButton.setEnabled(false);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                try {
                    // The delete strip shows only on page 0 and, with extra tabs, page 1, fading
                    // in from 10% opacity; every other page hides it.
                    if (position == 0 || (extraTabsEnabled && position == 1)) {
                        deleteLayout.setVisibility(VISIBLE);
                        deleteLayout.setAlpha(0.1f);
                        deleteLayout.animate().alpha(1).start();
                    } else {
                        deleteLayout.setVisibility(GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete clicks go straight to outputListener rather than through the proxy, with
                // the same null check.
                if (outputListener != null) {
                    outputListener.onDeleteClicked();
                }
            }
        });
        // The first build always runs without extra tabs.
        loadEmotionData(false);


    }

    public void setDeleteEnabled(boolean delEnable) {
        if (deleteButton != null) {
            deleteButton.setEnabled(delEnable);
        }
    }

    public EmotionPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    public EmotionPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void setBoardDataAdapter(PackageListBuilder buildPackageList) {
        boardDataAdapter = buildPackageList;
    }

    public void setOnEmotionOutputListener(EmotionOutputListener listener) {
        outputListener = listener;
    }

    public void setTabLayoutUrls(List<String> urls) {
        tabLayoutUrls = urls;
    }

    /**
     * Receives emoji picks, delete taps and press and release events from the panel's pages.
     */
    public interface EmotionOutputListener {
        public void onEmotionSelected(EmotionGroup.EmotionItem emotionItem);


        public void onDeleteClicked();

        public void onEmotionDown(EmotionGroup.EmotionItem item);


        public void onEmotionUp(EmotionGroup.EmotionItem item);
    }
}
