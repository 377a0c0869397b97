/*
 * Detail screen for a shop item. A header holding an image banner, price, title, description and a
 * WebView page sits above a paged list of comments, and a buy button passes the loaded ShopEntity
 * on to OrderSubmitActivity. initViews builds the comment list, adds the header, reads "ShopId"
 * from the intent and then sends both the details request and the first comment page request.
 * Details arrive in onLoadShopDetailsSuccess, which stores shopEntity and fills the header.
 * Comment pages use mPageNum and mRequestMode: a refresh sets page 1, load-more increments it,
 * success clears the list on refresh and then appends, and a load-more error rolls the page back.
 */
package com.lanleria.school.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.maning.imagebrowserlibrary.MNImageBrowser;
import com.maning.imagebrowserlibrary.model.ImageBrowserConfig;
import com.lanleria.school.R;
import com.lanleria.school.adapter.ShopCommentAdapter;
import com.lanleria.school.entity.CommentEntity;
import com.lanleria.school.entity.ShopEntity;
import com.lanleria.school.helper.BannerImageLoader;
import com.lanleria.school.helper.GlideImageEngine;
import com.lanleria.school.presenter.ShopPresenter;
import com.lanleria.school.util.ToastUtil;
import com.lanleria.school.view.ShopView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: ShopDetailsActivity
 * @Description: 商店详情页
 */

public class ShopDetailsActivity extends BaseActivity implements ShopView, View.OnClickListener {

    private Banner mBanner;
    private ShopPresenter shopPresenter;
    /**
     * Created as an ArrayList because the banner click handler casts it to ArrayList for the image
     * browser.
     */
    private List<String> bannerList = new ArrayList<>();
    private RecyclerView mCommentRV;
    private ShopCommentAdapter mAdapter;
    private List<CommentEntity> commentList = new ArrayList<>();
    private TextView buyTV;
    private View headerView;
    private TextView priceTV;
    private TextView titleTV;
    private TextView descTV;
    private WebView mWebView;

    /**
     * Page of comments last requested, starting at 1.
     */
    private int mPageNum = 1;
    //分页请求数
    private final int mPageCount = 10;
    /**
     * Set before each comment request and read by the comment callbacks to choose between
     * replacing and appending.
     */
    private RequestMode mRequestMode = RequestMode.LOAD;

    private int shopId;
    private ShopEntity shopEntity;

    @Override
    public int setLayout() {
        return R.layout.activity_shop_details;
    }

    @Override
    public void initViews() {
        mAdapter = new ShopCommentAdapter(commentList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        mCommentRV = findViewById(R.id.rv_shop_comment);
        mCommentRV.setLayoutManager(linearLayoutManager);
        mCommentRV.setAdapter(mAdapter);

        buyTV = findViewById(R.id.tv_buy);
        // Must come after the adapter is created and mCommentRV is found, because the header is
        // inflated against mCommentRV's parent and then added to mAdapter.
        addHeaderView();

        //加载商店详情数据
        shopId = getIntent().getIntExtra("ShopId",0);
        shopPresenter = new ShopPresenter();
        shopPresenter.onAttach(this);
        // A missing "ShopId" extra yields 0, and the details and comment requests are still sent
        // with it.
        shopPresenter.loadShopDetails(shopId);

        //加载留言列表数据
        refreshCommentList();
    }

    @Override
    public void setListener() {
        buyTV.setOnClickListener(this);

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreCommenList();
            }
        },mCommentRV);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_buy){
            Intent intent = new Intent(this,OrderSubmitActivity.class);
            // shopEntity stays null until the details result arrives, so a tap before then puts
            // null into the "Shop" extra.
            intent.putExtra("Shop",shopEntity);
            startActivity(intent);
        }
    }

    private void setupShopInfo() {
        if (shopEntity != null){
            List<String> list = shopEntity.getImgs();
            // Each relative image path is appended to the uploads base URL with no separator
            // added, so the path must supply its own leading slash. The results are appended to
            // bannerList without clearing it first.
            for (String imgUrl : list){
                String url = "http://shop.example/uploads" + imgUrl;
                bannerList.add(url);
            }
            mBanner.setImages(bannerList);
            mBanner.start();

            priceTV.setText(shopEntity.getPrice());
            titleTV.setText(shopEntity.getTitle());
            descTV.setText(shopEntity.getDescription());

            // The description page address ends with the shop's id.
            String wbUrl = "http://shop.example/api/v1/about/shopshow/" + shopEntity.getId();
            mWebView.loadUrl(wbUrl);
        }
    }

    private void refreshCommentList() {
        mPageNum = 1;
        mRequestMode = RequestMode.REFRESH;
        // The comment request always carries shopId, the page number and a page size of 10.
        shopPresenter.loadComment(shopId,mPageNum,mPageCount);
    }

    private void loadMoreCommenList() {
        // For example, after the first page the next request asks for page 2, and on failure the
        // error callback puts it back to 1.
        mPageNum ++;
        mRequestMode = RequestMode.LOAD_MORE;
        shopPresenter.loadComment(shopId,mPageNum,mPageCount);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onLoadShopListSuccess(List<ShopEntity> shopList) {

    }

    @Override
    public void onLoadShopError(int errorNo, String errorMsg) {

    }

    @Override
    public void onLoadShopDetailsSuccess(ShopEntity shopEntity) {
        this.shopEntity = shopEntity;
        setupShopInfo();
    }

    @Override
    public void onLoadShopCommentSuccess(List<CommentEntity> shopCommentList) {
        // A refresh replaces the comments and load-more appends them. In both cases a page shorter
        // than mPageCount ends paging: 10 comments means loadMoreComplete, and 4 means
        // loadMoreEnd(false), which keeps the end footer visible, unlike the search screen's true.
        if (mRequestMode == RequestMode.REFRESH){
            commentList.clear();
            commentList.addAll(shopCommentList);
            mAdapter.notifyDataSetChanged();

            if (shopCommentList.size() < mPageCount){
                mAdapter.loadMoreEnd(false);
            } else {
                mAdapter.loadMoreComplete();
            }
        } else {
            commentList.addAll(shopCommentList);
            mAdapter.notifyDataSetChanged();

            if (shopCommentList.size() < mPageCount){
                mAdapter.loadMoreEnd(false);
            } else {
                mAdapter.loadMoreComplete();
            }
        }
    }

    @Override
    public void onLoadShopCommentError(int errorNo, String errorMsg) {
        // Errors during a refresh are ignored, and only a failed load-more is undone.
        if (mRequestMode == RequestMode.LOAD_MORE) {
            // The failed page is requested again on retry.
            mPageNum--;
            mAdapter.loadMoreFail();
        }
    }

    @Override
    public void onSubmitCommentSuccess(String msg) {

    }

    @Override
    public void onSubmitCommentError(int errorNo, String errorMsg) {
        // The error message is shown as a toast.
        ToastUtil.showLongToast(this,errorMsg);
    }

    private void addHeaderView(){
        // The parent is passed only so the header gets proper layout params. attachToRoot is false
        // because the adapter adds the header itself below.
        headerView = getLayoutInflater().inflate(R.layout.header_shop_details,(ViewGroup) mCommentRV.getParent(),false);
        //初始化广告栏
        mBanner = headerView.findViewById(R.id.banner);
        // The loader is set here, before setupShopInfo supplies the images and starts the banner.
        mBanner.setImageLoader(new BannerImageLoader());

        priceTV = headerView.findViewById(R.id.tv_goods_price);
        titleTV = headerView.findViewById(R.id.tv_goods_title);
        descTV = headerView.findViewById(R.id.tv_goods_desc);
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Opens a full-screen portrait image browser over bannerList, starting at the
                // tapped banner position.
                MNImageBrowser.with(ShopDetailsActivity.this)
                        .setCurrentPosition(position)
                        .setImageEngine(new GlideImageEngine())
                        .setImageList((ArrayList<String>) bannerList)
                        .setTransformType(ImageBrowserConfig.TransformType.Transform_Default)
                        .setIndicatorType(ImageBrowserConfig.IndicatorType.Indicator_Number)
                        .setCustomProgressViewLayoutID(R.layout.layout_imagebrowser_progress_view)
                        .setScreenOrientationType(ImageBrowserConfig.ScreenOrientationType.ScreenOrientation_Portrait)
                        .setIndicatorHide(false)
                        .setFullScreenMode(true)
                        .setActivityOpenAnime(R.anim.mn_browser_enter_anim)
                        .setActivityExitAnime(R.anim.mn_browser_exit_anim)
                        .show(headerView);
            }
        });
        mWebView = headerView.findViewById(R.id.wb_details);
        // Adding the view as the adapter's header makes the banner, text fields and WebView scroll
        // together with the comments.
        mAdapter.addHeaderView(headerView);
    }

    @Override
    protected void onDestroy() {
        // The description page's WebView goes with the screen.
        mWebView.destroy();
        super.onDestroy();
    }
}
