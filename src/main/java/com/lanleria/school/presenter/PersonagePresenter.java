/*
 * Fetches a UserEntity for an int id through PersonageModel and hands it, or the error code and
 * message, to the view's onPersonage callbacks.
 */
package com.lanleria.school.presenter;

import com.lanleria.school.entity.UserEntity;
import com.lanleria.school.model.PersonageModel;
import com.lanleria.school.network.IResponseListener;
import com.lanleria.school.view.PersonageView;

public class PersonagePresenter extends BasePresenter<PersonageView, PersonageModel> {

    @Override
    protected PersonageModel attachModel() {
        return new PersonageModel();
    }

    /**
     * The entity is forwarded as received. Nothing here reads or caches it, and onStart does
     * nothing.
     */
    public void loadPersonageInfo(int id) {
        mModel.requestPersonageInfo(id, new IResponseListener<UserEntity>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(int code, String message) {
                mView.onPersonageError(code, message);
            }

            @Override
            public void onSuccess(UserEntity userEntity) {
                mView.onPersonageSuccess(userEntity);
            }
        });
    }

}
