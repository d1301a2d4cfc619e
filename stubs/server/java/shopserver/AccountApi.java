// Stand-in for the shop's server: the account endpoints (users/register, login, activate,
// resend_token, request_token, check_token, reset_password, complete_profile, profile, update,
// update_token, notifications). Accounts are phone + password; codes are printed to stdout.
package shopserver;

import shopserver.ShopServer.User;

import static shopserver.ShopServer.blank;
import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.ok;

final class AccountApi {

    private AccountApi() {
    }

    static void register(ShopServer s) {
        s.route("POST", "users/register", false, c -> {
            String phone = c.str("phone"), password = c.str("password");
            if (blank(phone) || blank(password)) return fail("The phone and password are required");
            if (s.userByPhone(phone) != null) return fail("This phone is already registered");
            User u = s.newUser(phone, password);
            issueActivation(s, u);
            return s.session(u, "Your account is created, enter the activation code sent to your phone");
        });

        s.route("POST", "users/login", false, c -> {
            User u = s.userByPhone(c.str("phone"));
            if (u == null || !u.password.equals(c.str("password"))) return fail("The phone or password is incorrect");
            return s.session(u, u.active ? "Welcome back" : "Your account is not active yet, enter the activation code");
        });

        s.route("POST", "users/activate", false, c -> {
            String code = c.str("activation_token");
            for (User u : s.users.values()) {
                if (!u.active && !blank(code) && code.equals(u.activationCode)) {
                    u.active = true;
                    u.activationCode = null;
                    s.notify(u, "Account", "Your account is activated");
                    return s.session(u, "Your account is activated");
                }
            }
            return fail("The activation code is incorrect");
        });

        s.route("POST", "users/resend_token", false, c -> {
            User u = s.userByPhone(c.str("phone"));
            if (u == null) return fail("No account uses this phone");
            if (u.active) return fail("This account is already active");
            issueActivation(s, u);
            return ok("A new activation code was sent to your phone");
        });

        s.route("POST", "users/request_token", false, c -> {
            User u = s.userByPhone(c.str("phone"));
            if (u == null) return fail("No account uses this phone");
            u.resetCode = s.code(4);
            u.resetChecked = false;
            System.out.println("[shopserver] reset code for " + u.phone + ": " + u.resetCode);
            return ok("A reset code was sent to your phone");
        });

        s.route("POST", "users/check_token", false, c -> {
            String token = c.str("token");
            for (User u : s.users.values()) {
                if (!blank(token) && token.equals(u.resetCode)) {
                    u.resetChecked = true;
                    return ok("The code is confirmed, choose a new password");
                }
            }
            return fail("The reset code is incorrect");
        });

        s.route("POST", "users/reset_password", false, c -> {
            User u = s.userByPhone(c.str("phone"));
            String password = c.str("password");
            if (u == null) return fail("No account uses this phone");
            if (!u.resetChecked && (u.resetCode == null || !u.resetCode.equals(c.str("token")))) return fail("Confirm the reset code first");
            if (blank(password)) return fail("The new password is required");
            u.password = password;
            u.resetCode = null;
            u.resetChecked = false;
            s.notify(u, "Account", "Your password was reset");
            return ok("Your password is changed, log in with the new one");
        });

        s.route("POST", "users/complete_profile", true, c -> {
            if (blank(c.str("name"))) return fail("The name is required");
            User u = c.user;
            u.name = c.str("name");
            u.email = c.str("email");
            try {
                Double.parseDouble(c.str("lat"));
                Double.parseDouble(c.str("lng"));
                s.addAddress(u, "Home", c.str("description"), c.str("lat"), c.str("lng"));
            } catch (Exception noPosition) {
                // the map gave no position: the profile is kept without an address
            }
            return ok("Your profile is complete", s.userJson(u));
        });

        s.route("GET", "users/profile", true, c -> ok("Your profile", s.userJson(c.user)));

        // update_profile and change_password share this URL: a password change carries old_password + password.
        s.route("POST", "users/update", true, c -> {
            User u = c.user;
            if (!blank(c.str("password"))) {
                if (!u.password.equals(c.str("old_password"))) return fail("The current password is incorrect");
                u.password = c.str("password");
                s.notify(u, "Account", "Your password was changed");
                return ok("Your password is changed", s.userJson(u));
            }
            if (c.in.has("name") && blank(c.str("name"))) return fail("The name is required");
            if (c.in.has("phone") && !c.str("phone").equals(u.phone) && s.userByPhone(c.str("phone")) != null) return fail("This phone is already registered");
            if (c.in.has("name")) u.name = c.str("name");
            if (c.in.has("email")) u.email = c.str("email");
            if (c.in.has("phone") && !blank(c.str("phone"))) u.phone = c.str("phone");
            s.notify(u, "Account", "Your profile was updated");
            return ok("Your profile is updated", s.userJson(u));
        });

        s.route("POST", "users/update_token", true, c -> {
            c.user.androidToken = c.str("android_token");
            return ok("The device token is saved");
        });

        s.route("GET", "users/notifications", true, c -> ok("Your notifications", c.user.notifications));
    }

    static void issueActivation(ShopServer s, User u) {
        u.activationCode = s.code(4);
        System.out.println("[shopserver] activation code for " + u.phone + ": " + u.activationCode);
    }
}
