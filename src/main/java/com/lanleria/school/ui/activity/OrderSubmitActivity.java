/*
 * Shows one shop item with a quantity stepper, a delivery address and a running total, then
 * submits it as an order. initViews attaches both presenters and asks for the address list, whose
 * callback fills in the first address. It also takes the item from the "Shop" extra. Tapping the
 * address row opens MineAddressActivity for request code 20, and the address it returns replaces
 * the current one. Submitting needs an address; it shows the progress HUD and calls submitOrder.
 * On success the returned OrderEntity goes to OrderPayActivity and this screen finishes; on error
 * the HUD is dismissed and the message toasted.
 */
package com.lanleria.school.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.lanleria.school.R;
import com.lanleria.school.entity.AddressEntity;
import com.lanleria.school.entity.OrderEntity;
import com.lanleria.school.entity.ShopEntity;
import com.lanleria.school.entity.SimpleEntity;
import com.lanleria.school.helper.ImageLoaderHelper;
import com.lanleria.school.presenter.AddressPresenter;
import com.lanleria.school.presenter.OrderPresenter;
import com.lanleria.school.util.ToastUtil;
import com.lanleria.school.view.AddressView;
import com.lanleria.school.view.OrderView;

import java.text.DecimalFormat;
import java.util.List;

public class OrderSubmitActivity extends BaseActivity implements AddressView, OrderView, View.OnClickListener {

    private ImageView goodsPictureIV;
    private TextView goodsTitleTV;
    private TextView goodsPriceTV;
    private ImageView subCountIV;
    private TextView countTV;
    private ImageView addCountIV;
    private RelativeLayout addressInfoRL;
    private TextView consigneeAddressTV;
    private TextView consigneeNameTV;
    private TextView consigneePhoneTV;
    private TextView totalPriceTV;
    private TextView submitOrderTV;

    private SVProgressHUD progressHUD;
    /**
     * Item being ordered, read once in initViews; its price string is parsed again on every total
     * update.
     */
    private ShopEntity shopEntity;
    private AddressPresenter addressPresenter;
    private OrderPresenter orderPresenter;
    /**
     * Address sent with the order; null until the address list callback or an address picked on
     * MineAddressActivity sets it, and submit refuses while it is null.
     */
    private AddressEntity addressEntity;

    @Override
    public int setLayout() {
        return R.layout.activity_order_submit;
    }

    @Override
    public void initViews() {
        progressHUD = new SVProgressHUD(this);
        goodsPictureIV = (ImageView) findViewById(R.id.iv_goods_picture);
        goodsTitleTV = (TextView) findViewById(R.id.tv_goods_title);
        goodsPriceTV = (TextView) findViewById(R.id.tv_goods_price);
        subCountIV = (ImageView) findViewById(R.id.iv_count_sub);
        countTV = (TextView) findViewById(R.id.tv_count);
        addCountIV = (ImageView) findViewById(R.id.iv_count_add);
        addressInfoRL = (RelativeLayout) findViewById(R.id.rl_address_info);
        consigneeAddressTV = (TextView) findViewById(R.id.tv_consignee_address);
        consigneeNameTV = (TextView) findViewById(R.id.tv_consignee_name);
        consigneePhoneTV = (TextView) findViewById(R.id.tv_consignee_phone);
        totalPriceTV = (TextView) findViewById(R.id.tv_total_price);
        submitOrderTV = (TextView) findViewById(R.id.tv_submit_order);
        orderPresenter = new OrderPresenter();
        orderPresenter.onAttach(this);
        addressPresenter = new AddressPresenter();
        addressPresenter.onAttach(this);
        // Asynchronous; the result arrives in onSuccess(List), which may land after the user has
        // already picked an address and would then overwrite it with the first list entry.
        addressPresenter.addressList();
        // shopEntity may be null. In that case setupShopInfo leaves the goods section unfilled and
        // onClick refuses the count and submit buttons.
        shopEntity = (ShopEntity) getIntent().getSerializableExtra("Shop");
        setupShopInfo();
    }

    @Override
    public void setListener() {
        addressInfoRL.setOnClickListener(this);
        subCountIV.setOnClickListener(this);
        addCountIV.setOnClickListener(this);
        submitOrderTV.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 20 pairs with the startActivityForResult call for the address row; other
        // codes and cancelled results leave the address unchanged.
        if (requestCode == 20 && resultCode == Activity.RESULT_OK) {
            addressEntity = (AddressEntity) data.getSerializableExtra("AddressEntity");
            consigneeAddressTV.setText(addressEntity.getAddress());
            consigneeNameTV.setText(addressEntity.getName());
            consigneePhoneTV.setText(addressEntity.getPhone());
        }
    }

    @Override
    public void onClick(View v) {
        if (shopEntity == null && v.getId() != R.id.rl_address_info) {
            return;
        }
        if (v.getId() == R.id.iv_count_sub) {
            // The quantity lives only as the text of countTV, so each click parses it back from
            // the view.
            int number = Integer.parseInt(countTV.getText().toString());
            number--;
            // Clamps at 1, so tapping minus at count 1 gives 0 and is reset to 1.
            if (number < 2) {
                number = 1;
            }
            float price = Float.parseFloat(shopEntity.getPrice());
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            countTV.setText(String.valueOf(number));
            // DecimalFormat "0.00" keeps two decimals, e.g. price "12.5" and count 3 give 37.5,
            // shown as "37.50".
            totalPriceTV.setText(decimalFormat.format(price * number));
        } else if (v.getId() == R.id.iv_count_add) {
            int number = Integer.parseInt(countTV.getText().toString());
            // No upper bound is applied to the count.
            number++;
            float price = Float.parseFloat(shopEntity.getPrice());
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            countTV.setText(String.valueOf(number));
            totalPriceTV.setText(decimalFormat.format(price * number));
        } else if (v.getId() == R.id.rl_address_info) {
            Intent intent = new Intent(this, MineAddressActivity.class);
            intent.putExtra("isFromOrder", true);
            startActivityForResult(intent, 20);
        } else if (v.getId() == R.id.tv_submit_order) {
            if (addressEntity == null) {
                ToastUtil.showLongToast(this, "请添加收货地址");
                return;
            }
            int shopId = shopEntity.getId();
            // The quantity goes to the presenter as the displayed text, not as a number.
            String number = countTV.getText().toString();
            String name = addressEntity.getName();
            String phone = addressEntity.getPhone();
            String address = addressEntity.getAddress();
            // The HUD stays up until onSubmitOrderSuccess or onSubmitOrderError dismisses it.
            progressHUD.showWithStatus("加载中...");
            orderPresenter.submitOrder(shopId, number, name, phone, address);
        }
    }

    private void setupShopInfo() {
        if (shopEntity != null) {
            // The item's litpic path is appended directly to a fixed uploads base address to form
            // the image address.
            String picUrl = "http://campus-shop.example/uploads" + shopEntity.getLitpic();
            ImageLoaderHelper.glideDisplayImage(this, goodsPictureIV, picUrl);
            goodsTitleTV.setText(shopEntity.getTitle());
            goodsPriceTV.setText("\u00A5" + shopEntity.getPrice());
            // The starting count comes from whatever text the layout gives countTV.
            int number = Integer.parseInt(countTV.getText().toString());
            float price = Float.parseFloat(shopEntity.getPrice());
            // This first total skips the DecimalFormat, so price "12.5" at count 1 shows "12.5"
            // until a stepper click reformats it as "12.50".
            totalPriceTV.setText(String.valueOf(price * number));
        }
    }

    /**
     * Fills the same three consignee fields as onActivityResult; a null address leaves them
     * untouched.
     */
    private void setAddressInfo() {
        if (addressEntity != null) {
            consigneeAddressTV.setText(addressEntity.getAddress());
            consigneeNameTV.setText(addressEntity.getName());
            consigneePhoneTV.setText(addressEntity.getPhone());
        }
    }

    @Override
    public void onError(int errCode, String msg) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onSubmitOrderError(int errCode, String msg) {
        progressHUD.dismiss();
        ToastUtil.showLongToast(this, msg);
    }

    @Override
    public void onSubmitOrderSuccess(OrderEntity entity) {
        progressHUD.dismiss();
        Intent intent = new Intent(this, OrderPayActivity.class);
        intent.putExtra("OrderEntity", entity);
        startActivity(intent);
        // Finishing removes this form from the back stack, so leaving the pay screen does not
        // return to an already submitted order.
        finish();
    }

    @Override
    public void onSuccess(List<AddressEntity> entityList) {
        // An empty or null list leaves addressEntity null, so submit keeps prompting for an
        // address until one is picked.
        if (entityList != null && entityList.size() > 0) {
            addressEntity = entityList.get(0);
            setAddressInfo();
        }
    }

    @Override
    public void onSuccess(SimpleEntity simpleEntity) {

    }
}
