/*
 * Callbacks for help entries: a list of entries, a single entry, or an error code and message.
 */
package com.lanleria.school.view;

import com.lanleria.school.entity.HelpEntity;

import java.util.List;

public interface HelpView extends IBaseView {
    void onSuccess(List<HelpEntity> result);

    void onSuccess(HelpEntity result);

    void onError(int code, String msg);
}
