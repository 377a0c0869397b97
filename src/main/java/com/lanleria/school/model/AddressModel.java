/*
 * Sends the address list, create and update requests through OkGo. Each request is tagged so
 * onDestroy can cancel it and carries the current user's authentication token as a header.
 * JsonCallback parses each reply into a BaseResponse, and every request reports to its
 * IResponseListener the same way. onStart fires when it begins, and onSuccess fires with data only
 * when the code is 200 and data is present. Any other reply ends in onError with the server's code
 * and message. Transport or parse failures arrive as onError(-1, "").
 */
package com.lanleria.school.model;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.lanleria.school.entity.AddressEntity;
import com.lanleria.school.entity.SimpleEntity;
import com.lanleria.school.manager.UserManager;
import com.lanleria.school.network.BaseResponse;
import com.lanleria.school.network.IResponseListener;
import com.lanleria.school.network.JsonCallback;

import java.util.List;

public class AddressModel extends BaseModel {

    /**
     * Each request type has its own tag; cancelling a tag stops every request carrying it in the
     * OkGo client, whichever model instance started it.
     */
    private static final String REQUEST_ADDRESS_LIST = "RequestAddressList";
    private static final String REQUEST_ADD_ADDRESS = "RequestAddAddress";
    private static final String REQUEST_UPDATE_ADDRESS = "RequestUpdateAddress";

    @Override
    public void onDestroy() {
        OkGo.getInstance().cancelTag(REQUEST_ADDRESS_LIST);
        OkGo.getInstance().cancelTag(REQUEST_ADD_ADDRESS);
        OkGo.getInstance().cancelTag(REQUEST_UPDATE_ADDRESS);
    }

    public void requestAddressList(final IResponseListener<List<AddressEntity>> iResponseListener) {
        String url = "https://market.example/api/v1/user/addrList";
        // The header is read from UserManager when the request is built, so a token saved through
        // setUser just before is used here.
        OkGo.<BaseResponse<List<AddressEntity>>>post(url)
                .tag(REQUEST_ADDRESS_LIST)
                .headers("authentication", UserManager.getInstance().getUser().getAuthentication())
                .execute(new JsonCallback<BaseResponse<List<AddressEntity>>>() {
                    @Override
                    public void onStart(Request<BaseResponse<List<AddressEntity>>, ? extends Request> request) {
                        super.onStart(request);
                        iResponseListener.onStart();
                    }

                    @Override
                    public void onError(Response<BaseResponse<List<AddressEntity>>> response) {
                        super.onError(response);
                        // A failure here has no parsed server code, so -1 and an empty message are
                        // reported instead.
                        iResponseListener.onError(-1, "");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<List<AddressEntity>>> response) {
                        // The parsed BaseResponse's code, data and message fields decide the
                        // outcome below.
                        BaseResponse<List<AddressEntity>> body = response.body();
                        // A 200 reply without data still counts as an error: {code:200, data:null,
                        // message:"x"} ends in onError(200, "x").
                        if (body.code == 200) {
                            if (body.data != null) {
                                iResponseListener.onSuccess(body.data);
                            } else {
                                iResponseListener.onError(body.code, body.message);
                            }
                        } else {
                            // Any code other than 200 is forwarded with the server's own message.
                            iResponseListener.onError(body.code, body.message);
                        }
                    }
                });
    }

    /**
     * Creates an address. area is sent as its decimal string (area 12 becomes "12"), and isDefault
     * is passed unchanged as the isdefault field.
     */
    public void requestAddAddress(final String name, final String phone, final int area,
                                  final String address, final String zipcode, final String isDefault,
                                  final IResponseListener<SimpleEntity> iResponseListener) {
        String url = "https://market.example/api/v1/user/creatAddr";
        // Create and update replies both expect SimpleEntity as their data type.
        OkGo.<BaseResponse<SimpleEntity>>post(url)
                .tag(REQUEST_ADD_ADDRESS)
                .headers("authentication", UserManager.getInstance().getUser().getAuthentication())
                .params("name", name)
                .params("phone", phone)
                .params("area", String.valueOf(area))
                .params("address", address)
                .params("zipcode", zipcode)
                .params("isdefault", isDefault)
                .execute(new JsonCallback<BaseResponse<SimpleEntity>>() {
                    @Override
                    public void onStart(Request<BaseResponse<SimpleEntity>, ? extends Request> request) {
                        super.onStart(request);
                        iResponseListener.onStart();
                    }

                    @Override
                    public void onError(Response<BaseResponse<SimpleEntity>> response) {
                        super.onError(response);
                        iResponseListener.onError(-1, "");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<SimpleEntity>> response) {
                        BaseResponse<SimpleEntity> body = response.body();
                        if (body.code == 200) {
                            if (body.data != null) {
                                iResponseListener.onSuccess(body.data);
                            } else {
                                iResponseListener.onError(body.code, body.message);
                            }
                        } else {
                            iResponseListener.onError(body.code, body.message);
                        }
                    }
                });
    }

    /**
     * Same fields and reply handling as requestAddAddress, plus the id of the address to change,
     * also sent as a decimal string.
     */
    public void requestUpdateAddress(final int id, final String name, final String phone,
                                     final int area, final String address, final String zipcode,
                                     final String isDefault, final IResponseListener<SimpleEntity> iResponseListener) {
        String url = "https://market.example/api/v1/user/updateAddr";
        OkGo.<BaseResponse<SimpleEntity>>post(url)
                .tag(REQUEST_UPDATE_ADDRESS)
                .headers("authentication", UserManager.getInstance().getUser().getAuthentication())
                .params("id", String.valueOf(id))
                .params("name", name)
                .params("phone", phone)
                .params("area", String.valueOf(area))
                .params("address", address)
                .params("zipcode", zipcode)
                .params("isdefault", isDefault)
                .execute(new JsonCallback<BaseResponse<SimpleEntity>>() {
                    @Override
                    public void onStart(Request<BaseResponse<SimpleEntity>, ? extends Request> request) {
                        super.onStart(request);
                        iResponseListener.onStart();
                    }

                    @Override
                    public void onError(Response<BaseResponse<SimpleEntity>> response) {
                        super.onError(response);
                        iResponseListener.onError(-1, "");
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<SimpleEntity>> response) {
                        BaseResponse<SimpleEntity> body = response.body();
                        if (body.code == 200) {
                            if (body.data != null) {
                                iResponseListener.onSuccess(body.data);
                            } else {
                                iResponseListener.onError(body.code, body.message);
                            }
                        } else {
                            iResponseListener.onError(body.code, body.message);
                        }
                    }
                });
    }
}
