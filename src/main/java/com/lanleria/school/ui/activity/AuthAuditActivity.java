/*
 * Shows only the auth-audit layout and wires up no views or listeners.
 */
package com.lanleria.school.ui.activity;

import com.lanleria.school.R;

public class AuthAuditActivity extends BaseActivity {
    @Override
    public int setLayout() {
        return R.layout.activity_auth_audit;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void setListener() {

    }
}
