/*
 * Default IModel with an empty onDestroy; request models override it to cancel their tags.
 */
package com.lanleria.school.model;

public class BaseModel implements IModel {

    @Override
    public void onDestroy() {

    }
}
