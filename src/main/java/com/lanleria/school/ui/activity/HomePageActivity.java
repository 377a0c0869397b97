/*
 * Shows another user's profile page. The target id and an anonymity flag come from the Intent, and
 * the id, as a string, feeds two fragments in a ViewPager whose tab strip initMagicIndicator
 * builds. PersonagePresenter delivers the profile into userEntity, which updateUserInfo renders
 * and the avatar tap opens full screen. FriendPresenter first reports whether this user is
 * followed. After that, the follow label's own text decides whether a tap adds or cancels the
 * follow, and each successful call flips the text.
 */
package com.lanleria.school.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.maning.imagebrowserlibrary.MNImageBrowser;
import com.maning.imagebrowserlibrary.model.ImageBrowserConfig;
import com.lanleria.school.R;
import com.lanleria.school.adapter.CommonPagerAdapter;
import com.lanleria.school.entity.FriendInfo;
import com.lanleria.school.entity.SchoolEntity;
import com.lanleria.school.entity.SimpleEntity;
import com.lanleria.school.entity.UserEntity;
import com.lanleria.school.helper.GlideImageEngine;
import com.lanleria.school.helper.ImageLoaderHelper;
import com.lanleria.school.manager.UserManager;
import com.lanleria.school.presenter.FriendPresenter;
import com.lanleria.school.presenter.PersonagePresenter;
import com.lanleria.school.ui.fragment.BaseFragment;
import com.lanleria.school.ui.fragment.HomepageCircleFragment;
import com.lanleria.school.ui.fragment.HomepageUnusedFragment;
import com.lanleria.school.util.ToastUtil;
import com.lanleria.school.view.FriendView;
import com.lanleria.school.view.PersonageView;
import com.lanleria.school.widget.ScaleTransitionPagerTitleView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class HomePageActivity extends BaseActivity implements PersonageView, FriendView {
    private RoundedImageView avatarIV;
    private ImageView sexIV;
    private TextView nickTV;
    private TextView schoolTV;
    private TextView addFriendTV;

    /**
     * userId falls back to 0 when the Intent has no UserId extra.
     */
    private int userId;
    /**
     * isNiMing 0 means show the real avatar and name; any other value shows the placeholder and a
     * fixed label.
     */
    private int isNiMing;

    private PersonagePresenter personagePresenter;
    private FriendPresenter friendPresenter;
    /**
     * This stays null until onPersonageSuccess receives a non-null profile, which is why the
     * avatar click and updateUserInfo check it first.
     */
    private UserEntity userEntity;

    private ViewPager mViewPager;
    private CommonPagerAdapter mAdapter;
    /**
     * fragments and titles are filled in the same order, and getTitleView reads titles by fragment
     * index, so both lists must keep equal length and matching order.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    @Override
    public int setLayout() {
        return R.layout.activity_homepage;
    }

    @Override
    public void initViews() {
        avatarIV = (RoundedImageView) findViewById(R.id.iv_avatar);
        sexIV = (ImageView) findViewById(R.id.iv_sex);
        nickTV = (TextView) findViewById(R.id.tv_nick);
        schoolTV = (TextView) findViewById(R.id.tv_school);
        addFriendTV = (TextView) findViewById(R.id.tv_add_friend);

        userId = getIntent().getIntExtra("UserId", 0);
        isNiMing = getIntent().getIntExtra("IsNiMing", 0);
        titles.add("二手");
        titles.add("圈子");

        // Each fragment receives the id as a String, so a missing extra reaches both fragments as
        // "0".
        HomepageUnusedFragment unusedFragment = HomepageUnusedFragment.newInstance(String.valueOf(userId));
        fragments.add(unusedFragment);

        HomepageCircleFragment circleFragment = HomepageCircleFragment.newInstance(String.valueOf(userId));
        fragments.add(circleFragment);

        mAdapter = new CommonPagerAdapter(getSupportFragmentManager(), fragments);

        mViewPager = (ViewPager) findViewById(R.id.circle_view_pager);
        mViewPager.setAdapter(mAdapter);

        personagePresenter = new PersonagePresenter();
        personagePresenter.onAttach(this);
        personagePresenter.loadPersonageInfo(userId);

        friendPresenter = new FriendPresenter();
        friendPresenter.onAttach(this);
        friendPresenter.isConcern(userId);

        // The indicator is built after mViewPager has its adapter, since the final bind step ties
        // the tab strip to that pager.
        initMagicIndicator();
    }

    @Override
    public void setListener() {
        avatarIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // profile not loaded yet
                if (userEntity == null) {
                    return;
                }

                String url = "http://app-server.example/uploads" + userEntity.getFaceimg();

                // Removing "_thumb" turns a thumbnail path into the full image path. For example,
                // /a/b_thumb.jpg becomes /a/b.jpg. replace removes every occurrence, not just the
                // last.
                url = url.replace("_thumb", "");
                MNImageBrowser.with(HomePageActivity.this)
                        .setCurrentPosition(0)
                        .setImageEngine(new GlideImageEngine())
                        .setImageUrl(url)
                        .setTransformType(ImageBrowserConfig.TransformType.Transform_Default)
                        .setIndicatorType(ImageBrowserConfig.IndicatorType.Indicator_Number)
                        .setCustomProgressViewLayoutID(R.layout.layout_imagebrowser_progress_view)
                        .setScreenOrientationType(ImageBrowserConfig.ScreenOrientationType.ScreenOrientation_Portrait)
                        .setIndicatorHide(true)
                        .setFullScreenMode(true)
                        .setActivityOpenAnime(R.anim.mn_browser_enter_anim)
                        .setActivityExitAnime(R.anim.mn_browser_exit_anim)
                        .show(avatarIV);
            }
        });

        addFriendTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The self-check compares against the logged-in user's id, so it requires
                // UserManager to already hold a user.
                if (UserManager.getInstance().getUser().getId() == userId) {
                    ToastUtil.showLongToast(HomePageActivity.this, "不能关注自己");
                    return;
                }

                // The label text is the only follow state kept. The follow wording means add, and
                // any other text means cancel. The text starts from the layout and changes only in
                // onIsConcernSuccess and the two success callbacks.
                if (addFriendTV.getText().toString().equalsIgnoreCase("关注")) {
                    friendPresenter.addConcern(userId);
                } else {
                    friendPresenter.cancelConcern(userId);
                }
            }
        });

    }

    private void updateUserInfo() {
        if (userEntity != null) {
            if (isNiMing == 0) {
                String avatarURL = "http://app-server.example/uploads" + userEntity.getFaceimg();

                ImageLoaderHelper.glideDisplayImage(this, avatarIV, avatarURL);

                nickTV.setText(userEntity.getUsername());
            } else {
                avatarIV.setImageResource(R.mipmap.ic_placeholder);

                nickTV.setText("匿名");
            }


            // Sex 0 shows the male icon; every other value shows the female icon.
            if (userEntity.getSex() == 0) {
                sexIV.setImageResource(R.mipmap.ic_male);
            } else {
                sexIV.setImageResource(R.mipmap.ic_female);
            }

            List<SchoolEntity> userSchoolList = userEntity.getSchool();
            if (userSchoolList != null && userSchoolList.size() > 0) {
                // The last school in the list is shown, so with three entries index 2 is used. A
                // null or empty list leaves the school text as laid out.
                SchoolEntity school = userSchoolList.get(userSchoolList.size() - 1);

                schoolTV.setText(school.getSchoolname());
            }
        }
    }

    @Override
    public void onPersonageSuccess(UserEntity userEntity) {
        if (userEntity != null) {
            this.userEntity = userEntity;

            updateUserInfo();
        }
    }

    @Override
    public void onIsConcernSuccess(SimpleEntity simpleEntity) {
        if (simpleEntity != null) {
            // Only the followed answer switches the label to the cancel wording. Any other info
            // leaves the label as it was.
            if (simpleEntity.getInfo().equalsIgnoreCase("已关注")) {
                addFriendTV.setText("取消关注");
            }
        }
    }

    @Override
    public void onAddConcernError(int code, String msg) {
        ToastUtil.showLongToast(this, msg);
    }

    @Override
    public void onAddConcernSuccess(String msg) {
        ToastUtil.showLongToast(this, msg);
        // The error callbacks only toast and leave the label unchanged, so a failed tap repeats
        // the same action when tapped again.
        addFriendTV.setText("取消关注");
    }

    @Override
    public void onCancelConcernError(int code, String msg) {
        ToastUtil.showLongToast(this, msg);
    }

    @Override
    public void onCancelConcernSuccess(String msg) {
        ToastUtil.showLongToast(this, msg);
        addFriendTV.setText("关注");
    }

    private void initMagicIndicator() {
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);

        CommonNavigator commonNavigator = new CommonNavigator(this);

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count comes from fragments, so titles must have at least as many entries
                // or titles.get(index) fails.
                return fragments.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView pagerTitleView = new ScaleTransitionPagerTitleView(context);

                pagerTitleView.setTextSize(16);
                pagerTitleView.setNormalColor(Color.parseColor("#999999"));
                pagerTitleView.setSelectedColor(Color.parseColor("#333333"));
                pagerTitleView.setText(titles.get(index));
                pagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is captured as a final parameter, so each title selects its own
                        // page.
                        mViewPager.setCurrentItem(index);
                    }
                });

                return pagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // In exact mode the underline uses the fixed 20dp by 2dp size set next, converted
                // to pixels by dip2px, rather than following each title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setColors(Color.parseColor("#21BDFF"));

                return indicator;
            }
        });

        magicIndicator.setNavigator(commonNavigator);

        // bind makes the indicator follow swipes on the pager, while the title click listeners
        // drive the pager from the tab strip.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onConcernListError(int code, String msg) {

    }

    @Override
    public void onConcernListSuccess(FriendInfo friendInfo) {

    }

    @Override
    public void onIsConcernError(int code, String msg) {

    }

    @Override
    public void onPersonageError(int code, String msg) {

    }

    @Override
    public void showLoading() {

    }
}
