/*
 * Holds server endpoint URLs as static strings built from one base address. The base comes from
 * the system property souqiakum.domain, with a built-in fallback. Each URL is joined from the
 * base, or from the derived users/ and orders/ prefixes, when the class is first loaded. A
 * constant ending in ?, = or / expects the caller to append query text or a path segment.
 */
package com.lormetia.souqiakum.api;

public class APIConstants {


    public static String Content_Type = "application/json";
    /**
     * Read once, when the class loads. The field is not final, but assigning a new domain later
     * would not change the URLs below, which were already built from the old value.
     */
    public static String domain = System.getProperty("souqiakum.domain", "https://app.example/api/");

    public static String sharedFileName = "suqiakum";


    public static String sliders = domain + "sliders";
    public static String navbar_settings = domain + "navbar_settings";
    public static String home = domain + "home";


    /**
     * Java initializes static fields in textual order, so these prefixes must stay declared above
     * the constants built from them.
     */
    private static String user_domain = domain + "users/";
    public static String register_user = user_domain + "register";
    public static String login_user = user_domain + "login";
    public static String activate_user = user_domain + "activate";
    public static String resend_token = user_domain + "resend_token";
    public static String complete_profile = user_domain + "complete_profile";
    public static String profile = user_domain + "profile";
    public static String update_profile = user_domain + "update";
    public static String update_token = user_domain + "update_token";
    public static String points = user_domain + "points";
    public static String exchange_points = user_domain + "points/exchange";
    public static String request_token = user_domain + "request_token";
    public static String check_token = user_domain + "check_token";
    public static String reset_password = user_domain + "reset_password";

    /**
     * Same URL as update_profile.
     */
    public static String change_password = user_domain + "update";
    public static String notifications = user_domain + "notifications";


    /**
     * The trailing ? means callers append query parameters directly to it, as with my_cart and
     * my_wishlist.
     */
    public static String my_addresses = user_domain + "addresses?";
    public static String add_delete_new_address = user_domain + "addresses";
    public static String make_default_address = user_domain + "addresses/make_default";

    public static String my_cart = user_domain + "cart?";
    public static String add_cart_product = user_domain + "cart";
    public static String sub_cart_product = user_domain + "cart/decrease";
    /**
     * Same URL as add_cart_product.
     */
    public static String delete_cart_product = user_domain + "cart";
    public static String change_cart_product_quantity = user_domain + "cart/change_quantity";
    public static String empty_cart = user_domain + "cart/empty";

    public static String my_wishlist = user_domain + "wishlist?";
    public static String add_delete_new_wishlist = user_domain + "wishlist";

    private static String order_domain = user_domain + "orders/";
    /**
     * order_details and my_orders spell out orders on user_domain. For order_details this gives
     * the same path as order_domain followed by show.
     */
    public static String order_details = user_domain + "orders/show";
    public static String check_available_order_time = order_domain + "create";
    public static String check_available_order_addresses = order_domain + "get_addresses";
    public static String create_new_order = order_domain + "store";
    public static String check_coupon = user_domain + "copouns/check";
    public static String get_total_price = order_domain + "get_total_price";
    public static String my_orders = user_domain + "orders";
    public static String my_old_orders = order_domain + "old_orders";
    public static String rate_order = order_domain + "rate";
    /**
     * Unlike most order actions, cancelling and its reasons sit directly under users/, not under
     * orders/.
     */
    public static String cancel_order = user_domain + "cancel_order";
    public static String cancel_reasons = user_domain + "cancel_reasons";
    public static String pay_order = order_domain + "pay";
    public static String order_pdf = order_domain + "invoice";
    public static String change_payment = order_domain + "change_payment";

    public static String check_stair_cost = user_domain + "stair_cost/check";
    public static String check_stair_available = user_domain + "stair_cost/available";

    public static String my_wallet = user_domain + "wallet";
    /**
     * Ends in amount=, so the amount is appended: get_wallet_checkout + 100 asks for 100.
     */
    public static String get_wallet_checkout = user_domain + "charge_wallet?amount=";
    public static String charge_wallet = user_domain + "charge_wallet";


    public static String supports = domain + "supports";
    public static String list_all_companies = domain + "list_companies";
    public static String list_user_companies = domain + "companies";
    /**
     * Ends in a slash, as product_details does, so the caller appends the next path segment.
     */
    public static String company_product = domain + "companies/products/";
    public static String product_details = domain + "products/";
    public static String products_search = domain + "products/search";

    public static String offers = domain + "offers";

}
