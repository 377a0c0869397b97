/*
 * Contract consisting of a single onDestroy hook, with no arguments and no result.
 */
package com.lanleria.school.model;

public interface IModel {

    void onDestroy();
}
