/*
 * Shows one help entry passed through the launching Intent, with its title in the navigation bar
 * and its body as plain text.
 */
package com.lanleria.school.ui.activity;

import android.widget.TextView;

import com.lanleria.school.R;
import com.lanleria.school.entity.HelpEntity;
import com.lanleria.school.widget.NavigationBarView;

public class HelpDetailsActivity extends BaseActivity {
    private NavigationBarView navBar;
    private TextView contentTV;

    @Override
    public int setLayout() {
        return R.layout.activity_help_details;
    }

    @Override
    public void initViews() {
        navBar = (NavigationBarView) findViewById(R.id.nav_bar);
        contentTV = (TextView) findViewById(R.id.tv_content);

        // The launching Intent must carry a serializable HelpEntity under the key "HelpEntity",
        // because the next two lines dereference it directly.
        HelpEntity helpEntity = (HelpEntity) getIntent().getSerializableExtra("HelpEntity");

        navBar.setTitleText(helpEntity.getTitle());

        contentTV.setText(helpEntity.getBody());
    }

    @Override
    public void setListener() {

    }
}
