package com.lormetia.souqiakum.activities;

import android.content.Intent;
import android.os.Bundle;

import com.lormetia.souqiakum.R;
import com.lormetia.souqiakum.custom.UserOperation;
import com.lormetia.souqiakum.fragments.login.LoginFragment;
import com.lormetia.souqiakum.tools.utils.FragmentUtils;

/**
 * Hosts the login screens in its content frame, starting with LoginFragment. A signed-in user
 * (for example one tapping a notification) goes straight on to MainActivity.
 */
public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Checked before setContentView, so a signed-in user never sees the login layout.
        if (UserOperation.isUserLogin()) {
            startActivity(new Intent(this, MainActivity.class));
            // finish removes this screen from the back stack, and return skips adding
            // LoginFragment.
            finish();
            return;
        }

        setContentView(R.layout.activity_login);

        FragmentUtils.addFragment(this, new LoginFragment(), R.id.content_frame);
    }
}
