/*
 * Drives the home screen: a banner of shop images, two tabbed item lists in a ViewPager, a
 * location label, and prompts for school binding, app updates and location settings. initViews
 * builds the views and attaches three presenters, whose ShopView, SchoolView and VersionUpdateView
 * callbacks feed the banner, the school prompt and the update prompt, then registers a receiver
 * that closes the school prompt. Each onResume checks location services and app-op state until the
 * first usable fix arrives. The Baidu LocationClient then reports to MyLocationListener, which
 * stores the address in the LocationManager singleton, shows the first POI name and refreshes the
 * first tab once. onDestroy unregisters the receiver and stops the client.
 */
package com.lanleria.school.ui.fragment;

import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.lanleria.school.R;
import com.lanleria.school.adapter.HomePagerAdapter;
import com.lanleria.school.dialog.AuthSchoolDialog;
import com.lanleria.school.dialog.LocationDialog;
import com.lanleria.school.dialog.VersionUpdateDialog;
import com.lanleria.school.entity.CommentEntity;
import com.lanleria.school.entity.SchoolEntity;
import com.lanleria.school.entity.ShopEntity;
import com.lanleria.school.entity.SimpleEntity;
import com.lanleria.school.helper.GlideImageLoader;
import com.lanleria.school.manager.LocationManager;
import com.lanleria.school.presenter.SchoolPresenter;
import com.lanleria.school.presenter.ShopPresenter;
import com.lanleria.school.presenter.VersionUpdatePresenter;
import com.lanleria.school.ui.activity.CategoryActivity;
import com.lanleria.school.ui.activity.SchoolAddActivity;
import com.lanleria.school.ui.activity.SearchActivity;
import com.lanleria.school.ui.activity.ShopDetailsActivity;
import com.lanleria.school.util.AppUtils;
import com.lanleria.school.videolib.utils.TextUtils;
import com.lanleria.school.videolib.utils.ToastUtils;
import com.lanleria.school.view.SchoolView;
import com.lanleria.school.view.ShopView;
import com.lanleria.school.view.VersionUpdateView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements View.OnClickListener,
        ShopView, SchoolView, VersionUpdateView{

    private static final String tag = "HomeFragment";

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private HomePagerAdapter mAdapter;
    private TextView mLocationTV;
    private LinearLayout searchLL;
    private TextView mCategoryTV;

    /**
     * Tab titles and their page fragments, kept index-aligned: title 0 belongs to fragment 0 and
     * title 1 to fragment 1, and HomePagerAdapter receives both lists.
     */
    private List<String> channels = new ArrayList<>();
    private List<BaseFragment> fragments = new ArrayList<>();

    @Override
    public int setLayout() {
        return R.layout.fragment_home;
    }

    private Banner mBanner;
    private List<ShopEntity> shopList = new ArrayList<>();
    private List<String> pathList = new ArrayList<>();

    private static final int REQUEST_ADD_SCHOOL_CODE = 108;

    /**
     * Held as a field because MyLocationListener refreshes this first tab after the first location
     * fix.
     */
    private HomeUnusedFragment unusedFragment;
    private HomeUnusedFragment schoolFragment;

    private ShopPresenter shopPresenter;
    private SchoolPresenter schoolPresenter;
    private VersionUpdatePresenter versionUpdatePresenter;

    @Override
    public void initViews() {
        // Added in the same order as the fragments below, so each title lines up with
        // newInstance(0) and newInstance(1).
        channels.add("闲置物品");
        channels.add("同校物品");

        unusedFragment = HomeUnusedFragment.newInstance(0);
        schoolFragment = HomeUnusedFragment.newInstance(1);

        fragments.add(unusedFragment);
        fragments.add(schoolFragment);

        mLocationTV = (TextView)rootView.findViewById(R.id.tv_location);
        searchLL = (LinearLayout)rootView.findViewById(R.id.ll_search);
        mCategoryTV = (TextView) rootView.findViewById(R.id.tv_more);
        mBanner = (Banner)rootView.findViewById(R.id.banner);
        mBanner.setImageLoader(new GlideImageLoader());
        // The child fragment manager is used because the pages live inside this fragment rather
        // than directly in the activity.
        mAdapter = new HomePagerAdapter(getChildFragmentManager(), fragments, channels);
        mViewPager = (ViewPager)rootView.findViewById(R.id.view_pager);
        mViewPager.setAdapter(mAdapter);
        // With only two pages, a limit of 2 keeps both pages alive, so switching tabs does not
        // rebuild either list.
        mViewPager.setOffscreenPageLimit(2);
        mTabLayout = (TabLayout)rootView.findViewById(R.id.tab_layout);
        // TabLayout creates one tab per adapter page and follows the pager's selection both ways.
        mTabLayout.setupWithViewPager(mViewPager);

        // Each presenter is attached before its load call, and its result arrives through the
        // matching View callback further down, such as onLoadShopListSuccess or onSchoolSuccess.
        shopPresenter = new ShopPresenter();
        shopPresenter.onAttach(this);
        shopPresenter.loadShopList();

        schoolPresenter = new SchoolPresenter();
        schoolPresenter.onAttach(this);
        schoolPresenter.loadMineSchoolList();

        versionUpdatePresenter = new VersionUpdatePresenter();
        versionUpdatePresenter.onAttach(this);
        versionUpdatePresenter.checkNewVersion();

        // Registered here and unregistered in onDestroy; its only job is to dismiss the
        // school-binding dialog when the bind broadcast arrives.
        mReceiver = new BoundSchoolReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lanleria.bound.school");
        getActivity().registerReceiver(mReceiver, filter);

    }

    @Override
    public void setListener() {

        searchLL.setOnClickListener(this);
        mCategoryTV.setOnClickListener(this);

        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {

                // The banner position indexes shopList directly; this works because
                // onLoadShopListSuccess builds shopList and the banner's pathList in the same
                // order.
                ShopEntity shopEntity = shopList.get(position);
                // An empty gourl opens the in-app details screen by shop id; any other value is
                // treated as a web address and handed to openBrowser.
                if (shopEntity.getGourl().equals("")) {
                    Intent intent = new Intent(getActivity(), ShopDetailsActivity.class);
                    intent.putExtra("ShopId", shopEntity.getId());
                    startActivity(intent);
                }else {
                    openBrowser(getActivity(), shopEntity.getGourl());
                }
            }
        });
    }

    /**
     * Checking resolveActivity first means startActivity only runs when some app handles the VIEW
     * intent, so a malformed link or a device without a browser gets a toast instead of an
     * ActivityNotFoundException.
     */
    public void openBrowser(Context context, String url){
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            intent.resolveActivity(context.getPackageManager());
            context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
        } else {
            ToastUtils.showText(context, "链接错误或无浏览器");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // isLocation stays false until the first fix that carries a country and at least one POI,
        // so every resume re-runs the checks until then and never afterwards.
        if (!isLocation) {
            checkLocationPermission();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mLocationClient is null when location setup never ran, for example when a settings
        // dialog was shown instead, hence the null check.
        getActivity().unregisterReceiver(mReceiver);
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
    }


    @Override
    public void onClick(View view){
        if (view.getId() == R.id.ll_search){
            startActivity(new Intent(getActivity(), SearchActivity.class));
        }else if(view.getId() == R.id.tv_more){
            startActivity(new Intent(getActivity(), CategoryActivity.class));
        }
    }

    private void startAddSchool(){

        // Kept in the dialog field so BoundSchoolReceiver can dismiss it once binding completes;
        // the dialog itself only launches SchoolAddActivity.
        dialog = new AuthSchoolDialog(getActivity());
        dialog.setCallback(new AuthSchoolDialog.BoundCallback() {
            @Override
            public void onClick() {

                Intent intent = new Intent(getActivity(), SchoolAddActivity.class);
                startActivity(intent);
            }
        });
        dialog.show();
    }

    private void showVersionUpdateDialog(){

        VersionUpdateDialog dialog = new VersionUpdateDialog(getActivity());
        dialog.setCallback(new VersionUpdateDialog.VersionUpdateCallback() {
            @Override
            public void onClick() {

                // If this app-store package is installed, the app's page opens inside that store;
                // otherwise the same listing is opened as a web page through a plain VIEW intent.
                String pakagename = "com.huawei.appmarket";
                if (isAvilible(getActivity(), pakagename)){
                    launchAppDetail(getActivity(), "com.lanleria.school", pakagename);
                }else {
                    Uri uri = Uri.parse("https://appstore.huawei.com/app/C101197679");
                    Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                    startActivity(intent);
                }
            }
        });
        dialog.show();
    }


    public void launchAppDetail(Context mContext, String appPkg, String marketPkg) {
        try {
            if (TextUtils.isEmpty(appPkg))
                return;

            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPkg))
                intent.setPackage(marketPkg);

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans every installed package on each call, a linear pass over the full list, and answers
     * false when the list is null or has no matching name.
     */
    public static boolean isAvilible(Context context, String packageName){
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        List<String> pName = new ArrayList<String>();// 用于存储所有已安装程序的包名
        // 从pinfo中将包名字逐一取出，压入pName list中
        if(pinfo != null){
            for(int i = 0; i < pinfo.size(); i++){
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packageName);// 判断pName中是否有目标程序的包名，有TRUE，没有FALSE
    }

    private LocationClient mLocationClient;
    private MyLocationListener myListener = new MyLocationListener();

    private boolean isLocation;

    /**
     * Runs three checks in order. If location services are off, it shows dialog state 0. If either
     * app-op check returns MODE_IGNORED, it shows state 1. Every other mode goes on to
     * setupLocationClient.
     */
    private void checkLocationPermission() {
        boolean isOpenLocation = AppUtils.isLocServiceEnable(getContext());
        if (!isOpenLocation) {
            showLocDialog(0);
        } else {
            // app-op codes: 2 = GPS, 1 = fine location
            int checkGpsLocation = AppUtils.checkOp(getContext(), 2,
                    AppOpsManager.OPSTR_FINE_LOCATION);
            int checkFineLocation = AppUtils.checkOp(getContext(), 1,
                    AppOpsManager.OPSTR_FINE_LOCATION);
            if (AppOpsManager.MODE_IGNORED == checkGpsLocation || AppOpsManager.MODE_IGNORED == checkFineLocation) {
                showLocDialog(1);
            } else {
                setupLocationClient();
            }
        }
    }

    /**
     * state 0 opens the system location-source settings, and any other value opens this app's
     * details page, where its permissions can be changed.
     */
    private void showLocDialog(int state) {
        LocationDialog locationDialog = new LocationDialog(getContext());
        locationDialog.setCallback(new LocationDialog.LocationCallback() {
            @Override
            public void onSettingClick() {
                Intent intent = new Intent();
                if (state == 0) {
                    intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                } else {
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:" + getContext().getPackageName()));
                }
                // NEW_TASK is set because getContext() may not be an activity context when the
                // settings screen starts.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(intent);
                } catch(ActivityNotFoundException anf) {
                    // Some devices have no activity for the specific settings action, so the same
                    // intent is retried with the general settings screen and a second failure is
                    // only printed.
                    intent.setAction(Settings.ACTION_SETTINGS);
                    try{
                        startActivity(intent);
                    }catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
        locationDialog.show();
    }

    private void setupLocationClient(){

        // A later resume starts the one client again rather than making another; onDestroy stops it.
        if (mLocationClient != null) {
            mLocationClient.start();
            return;
        }
        mLocationClient = new LocationClient(getActivity().getApplicationContext());
        mLocationClient.registerLocationListener(myListener);
        // The options request a street address, a POI list and a location description, which the
        // listener reads; without the POI list every callback would return early.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // bd09ll selects Baidu's own latitude/longitude coordinate system, so the values stored in
        // LocationManager are in that system.
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        // A 5000 ms span makes the client report about every five seconds, so onReceiveLocation
        // runs repeatedly and keeps overwriting the singleton and the label.
        option.setScanSpan(5000);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        // Simulated GPS positions are refused.
        option.setEnableSimulateGps(false);
        option.setIsNeedLocationPoiList(true);
        option.setIsNeedLocationDescribe(true);
        mLocationClient.setLocOption(option);
        mLocationClient.start();

    }

    /**
     * Receives each fix from the LocationClient, copies its address fields into LocationManager,
     * and on the first fix that passes both checks below triggers a single list refresh.
     */
    public class MyLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {

            //获取经纬度
            double longitude = bdLocation.getLongitude();    //获取经度信息
            double latitude = bdLocation.getLatitude();    //获取纬度信息
            String countryName = bdLocation.getCountry();
            String provinceName = bdLocation.getProvince();
            String cityName = bdLocation.getCity();
            String districtName = bdLocation.getDistrict();
            String addrStr = bdLocation.getAddrStr();
            String streetStr = bdLocation.getStreet();
            String townStr = bdLocation.getTown();
            bdLocation.getLocationDescribe();
            //获取周边POI信息
            List<Poi> poiList = bdLocation.getPoiList();
            // A fix with no POI is dropped entirely: nothing is stored, the label is unchanged,
            // and isLocation stays false.
            if (poiList == null || poiList.size() == 0){
                return;
            }
            Poi poi = poiList.get(0);
            String name = poi.getName();
            poi.getTags();
            poi.getAddr();

            // A null country is taken to mean the fix has no resolved address, so nothing is
            // stored or shown.
            if (countryName != null) {
                LocationManager.getInstance().setLongitude(longitude);
                LocationManager.getInstance().setLatitude(latitude);
                LocationManager.getInstance().setCountryName(countryName);
                LocationManager.getInstance().setProvinceName(provinceName);
                LocationManager.getInstance().setCityName(cityName);
                LocationManager.getInstance().setDistrictName(districtName);
                LocationManager.getInstance().setAddress(addrStr);
                LocationManager.getInstance().setStreet(streetStr);
                LocationManager.getInstance().setTown(townStr);

                mLocationTV.setText(name);

                // The refresh is posted to the UI thread and isLocation is set right after, so
                // later fixes every five seconds update the data without refreshing the list
                // again.
                if (!isLocation) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The first tab is refreshed only when its canRefresh value is
                            // non-null and non-empty.
                            if (unusedFragment.canRefresh != null && unusedFragment.canRefresh.length() > 0) {
                                unusedFragment.refreshUnusedList();
                            }
                        }
                    });
                    isLocation = true;
                }

            }

        }

        @Override
        public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
            super.onLocDiagnosticMessage(locType, diagnosticType, diagnosticMessage);
        }
    }

    @Override
    public void onLoadShopListSuccess(List<ShopEntity> list) {
        // A null result leaves the previous banner and shopList unchanged.
        if (list == null){
            return;
        }

        // Both lists are cleared and rebuilt together so banner position i still maps to
        // shopList.get(i).
        shopList.clear();
        shopList.addAll(list);
        pathList.clear();

        for (ShopEntity shopEntity : list) {
            // Each image path is a fixed upload base followed by the shop's litpic value, which is
            // appended unchanged.
            String path = "http://images.example/uploads" + shopEntity.getLitpic();
            pathList.add(path);
        }
        // setImages only hands over the new paths; start() rebuilds and begins showing the banner
        // with them.
        mBanner.setImages(pathList);
        mBanner.start();
    }

    @Override
    public void onLoadShopError(int code, String msg) {

    }

    @Override
    public void onLoadShopDetailsSuccess(ShopEntity entity) {

    }

    @Override
    public void onLoadShopCommentSuccess(List<CommentEntity> comments) {

    }

    @Override
    public void onLoadShopCommentError(int code, String msg) {

    }

    @Override
    public void onSubmitCommentSuccess(String msg) {

    }

    @Override
    public void onSubmitCommentError(int code, String msg) {

    }


    @Override
    public void onSchoolSuccess(List<SchoolEntity> entities) {

        // A null list is ignored; only an empty list, meaning no school is bound, opens the
        // binding prompt.
        if (entities != null && entities.size() == 0) {
            startAddSchool();
        }
    }

    @Override
    public void onSchoolError(int code, String msg) {

    }

    private AuthSchoolDialog dialog;

    private BoundSchoolReceiver mReceiver;

    public class BoundSchoolReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // The filter only registers this one action, and the extra check compares it ignoring
            // case.
            if(intent.getAction().equalsIgnoreCase("com.lanleria.bound.school")){

                if (dialog != null) {
                    dialog.dismiss();
                }
            }

        }

    }

    @Override
    public void onSchoolSuccess(SimpleEntity entity) {

    }

    @Override
    public void onVersionUpdateSuccess(SimpleEntity entity) {
        // Compares the server's version name from entity.getInfo() with this app's installed
        // versionName.
        PackageManager pm = getContext().getPackageManager();

        try {
            PackageInfo pi = pm.getPackageInfo(getActivity().getPackageName(), 0);
            String newServiceVersionName = entity.getInfo();
            String currentClientVersionName = pi.versionName;
            Log.d("VersionCheck", "现在版本号：" + currentClientVersionName);
            Log.d("VersionCheck", "新的版本号：" + newServiceVersionName);

            // The server version is passed first, so a result of 1 means the server is newer; 0 or
            // -1 shows nothing.
            int compareResult = compareVersion(newServiceVersionName, currentClientVersionName);

            if (compareResult == 1){
                showVersionUpdateDialog();
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVersionUpdateError(int code, String msg) {

    }

    /**
     * Compares dotted numeric versions segment by segment. "1.10" vs "1.9" differs at index 1 with
     * 10 - 9 = 1, so it returns 1. "1.2.0" vs "1.2" matches through index 1, and the extra 0 is
     * not above zero, so it returns 0. A non-numeric segment makes Integer.parseInt throw
     * NumberFormatException, which onVersionUpdateSuccess does not catch.
     */
    public static int compareVersion(String version1, String version2){
        if (version1.equals(version2)) {
            return 0;
        }

        String[] version1Array = version1.split("\\.");
        String[] version2Array = version2.split("\\.");

        int index = 0;
        // 获取最小长度值
        int minLen = Math.min(version1Array.length, version2Array.length);
        int diffResult = 0;
        // 循环判断每位的大小
        while (index < minLen
                && (diffResult = Integer.parseInt(version1Array[index])
                - Integer.parseInt(version2Array[index])) == 0) {
            index++;
        }
        if (diffResult == 0) {
            // 如果位数不一致，比较多余位数
            for (int i = index; i < version1Array.length; i++) {
                if (Integer.parseInt(version1Array[i]) > 0) {
                    return 1;
                }
            }

            for (int i = index; i < version2Array.length; i++) {
                if (Integer.parseInt(version2Array[i]) > 0) {
                    return -1;
                }
            }
            return 0;
        } else {
            return diffResult > 0 ? 1 : -1;
        }
    }

}
