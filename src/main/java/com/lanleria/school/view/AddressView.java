/*
 * Callbacks for address requests: a list of addresses, a single SimpleEntity result, or an error
 * code and message.
 */
package com.lanleria.school.view;

import com.lanleria.school.entity.AddressEntity;
import com.lanleria.school.entity.SimpleEntity;

import java.util.List;

public interface AddressView extends IBaseView {
    void onSuccess(List<AddressEntity> result);

    void onSuccess(SimpleEntity result);

    void onError(int code, String msg);
}
