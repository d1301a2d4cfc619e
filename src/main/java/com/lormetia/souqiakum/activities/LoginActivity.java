package com.lormetia.souqiakum.activities;

import android.os.Bundle;

import com.lormetia.souqiakum.R;
import com.lormetia.souqiakum.fragments.login.LoginFragment;
import com.lormetia.souqiakum.tools.utils.FragmentUtils;

/**
 * Hosts the login screens in its content frame, starting with LoginFragment.
 */
public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        FragmentUtils.addFragment(this, new LoginFragment(), R.id.content_frame);
    }
}
