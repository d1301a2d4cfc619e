/*
 * Shows the profile settings menu. Its rows for editing the profile, delivery addresses, the
 * password and notifications each swap their screen into content_frame and add it to the back
 * stack. The back arrow pushes the account menu the same way. Logout goes through a confirmation
 * dialog that clears local storage and restarts at the login screen.
 */
package com.lormetia.souqiakum.fragments.profile;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.orhanobut.hawk.Hawk;
import com.lormetia.souqiakum.R;
import com.lormetia.souqiakum.activities.LoginActivity;
import com.lormetia.souqiakum.fragments.home.AccountMenuFragment;
import com.lormetia.souqiakum.tools.utils.DialogUtils;
import com.lormetia.souqiakum.tools.utils.FragmentUtils;

public class ProfileSettingsFragment extends Fragment {

    public ProfileSettingsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile_settings, container, false);


        view.findViewById(R.id.tv_edit_profile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentUtils.replaceFragmentWithBackStack(requireActivity(), new ProfileFragment(), R.id.content_frame);
            }
        });

        view.findViewById(R.id.tv_delivery_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentUtils.replaceFragmentWithBackStack(requireActivity(), new MyAddressFragment(), R.id.content_frame);
            }
        });


        view.findViewById(R.id.tv_change_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentUtils.replaceFragmentWithBackStack(requireActivity(), new ChangePasswordFragment(), R.id.content_frame);
            }
        });

        view.findViewById(R.id.tv_notifications).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentUtils.replaceFragmentWithBackStack(requireActivity(), new NotificationsFragment(), R.id.content_frame);

            }
        });

        view.findViewById(R.id.btn_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLogoutDialog();

            }
        });

        view.findViewById(R.id.imv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pushes a new account menu fragment instead of popping back to an earlier one.
                FragmentUtils.replaceFragmentWithBackStack(requireActivity(), new AccountMenuFragment(), R.id.content_frame);

            }
        });

        return view;
    }

    /**
     * Three controls are wired here: yes logs out, while no and the dismiss view only close the
     * dialog and leave storage untouched.
     */
    private void showLogoutDialog() {
        final Dialog customDialog = DialogUtils.setupCustomDialog(requireActivity(),R.layout.dialog_logout);
        Button btn_yes= customDialog.findViewById(R.id.btn_yes);
        Button btn_no= customDialog.findViewById(R.id.btn_no);

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes every entry kept in Hawk storage, not just the login data, so all
                // locally stored values are gone after logout.
                Hawk.deleteAll();
                // The dialog is closed before the activity finishes, so its window does not
                // outlive the activity it belongs to.
                customDialog.dismiss();

                startActivity(new Intent(requireActivity(), LoginActivity.class));
                // Finishing the current activity removes it from the task, so pressing back on the
                // login screen does not return to these settings.
                requireActivity().finish();
            }
        });

        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customDialog.dismiss();
            }
        });
        customDialog.findViewById(R.id.dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customDialog.dismiss();
            }
        });
    }


}
