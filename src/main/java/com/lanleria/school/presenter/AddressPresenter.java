/*
 * Forwards shipping-address requests from the view to AddressModel and sends each outcome back to
 * AddressView. Each public method hands its arguments unchanged to one model request together with
 * an anonymous listener. That listener ignores the start signal, passes a successful result to
 * mView.onSuccess, and passes the error code and message to mView.onError. No state is kept
 * between calls, so the three requests can be made in any order.
 */
package com.lanleria.school.presenter;

import com.lanleria.school.entity.AddressEntity;
import com.lanleria.school.entity.SimpleEntity;
import com.lanleria.school.model.AddressModel;
import com.lanleria.school.network.IResponseListener;
import com.lanleria.school.view.AddressView;

import java.util.List;

public class AddressPresenter extends BasePresenter<AddressView, AddressModel> {

    /**
     * Returns a new AddressModel, built with no arguments, each time it is called.
     */
    @Override
    protected AddressModel attachModel() {
        return new AddressModel();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * 获取收货地址列表
     */
    public void addressList() {
        // The list result here and the SimpleEntity results of addAddress and updateAddress all
        // arrive at mView.onSuccess, so the view must accept both types under that one name.
        mModel.requestAddressList(new IResponseListener<List<AddressEntity>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(List<AddressEntity> result) {
                mView.onSuccess(result);
            }

            @Override
            public void onError(int code, String errMsg) {
                mView.onError(code, errMsg);
            }
        });
    }

    public void addAddress(String realName, String mobile, int areaId, String address, String zipcode, String isDefault) {
        // isDefault is passed on as a String, exactly as the caller supplies it, and no argument
        // is checked before the request.
        mModel.requestAddAddress(realName, mobile, areaId, address, zipcode, isDefault, new IResponseListener<SimpleEntity>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(SimpleEntity result) {
                mView.onSuccess(result);
            }

            @Override
            public void onError(int code, String errMsg) {
                mView.onError(code, errMsg);
            }
        });
    }

    public void updateAddress(int addressId, String realName, String mobile, int areaId, String address, String zipcode, String isDefault) {
        // Same flow as addAddress, with addressId sent first to name the address being changed.
        mModel.requestUpdateAddress(addressId, realName, mobile, areaId, address, zipcode, isDefault, new IResponseListener<SimpleEntity>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(SimpleEntity result) {
                mView.onSuccess(result);
            }

            @Override
            public void onError(int code, String errMsg) {
                mView.onError(code, errMsg);
            }
        });
    }
}
