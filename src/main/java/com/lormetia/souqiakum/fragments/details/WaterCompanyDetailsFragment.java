/*
 * Shows one water company passed in the arguments under "company": its name, minimum order, a
 * free-delivery progress bar and a paged list of its products with add and remove buttons. A
 * logged-in user's cart is loaded first into a map and its total shown, and only then is page 1 of
 * the products fetched; guests get page 1 at once. Each page is appended to one shared list, and
 * cart quantities are copied onto products whose id is a key in the map. Scrolling to the bottom
 * fetches the next page while no request is running. Every cart change recomputes the total, which
 * drives the progress bar, the free-delivery text and whether the order can be completed.
 */
package com.lormetia.souqiakum.fragments.details;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.orhanobut.hawk.Hawk;
import com.lormetia.souqiakum.R;
import com.lormetia.souqiakum.activities.MainActivity;
import com.lormetia.souqiakum.adapters.product.WaterProductRecycleAdapter;
import com.lormetia.souqiakum.api.APIConstants;
import com.lormetia.souqiakum.api.AppRepeatedRequest;
import com.lormetia.souqiakum.custom.CartOperation;
import com.lormetia.souqiakum.databinding.FragmentWaterCompanyDetailsBinding;
import com.lormetia.souqiakum.fragments.home.HomeFragment;
import com.lormetia.souqiakum.fragments.orders.CompleteOrderFragment;
import com.lormetia.souqiakum.interfaces.OnCartChangeListener;
import com.lormetia.souqiakum.interfaces.OnCartItemClickListener;
import com.lormetia.souqiakum.models.cart.Cart;
import com.lormetia.souqiakum.models.home.Company;
import com.lormetia.souqiakum.models.product.Product;
import com.lormetia.souqiakum.models.product.ProductsResponse;
import com.lormetia.souqiakum.tools.transformers.GsonTransformer;
import com.lormetia.souqiakum.tools.utils.DialogUtils;
import com.lormetia.souqiakum.tools.utils.FragmentUtils;
import com.lormetia.souqiakum.tools.utils.MyLog;
import com.lormetia.souqiakum.tools.utils.SettingsUtils;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class WaterCompanyDetailsFragment extends Fragment {

	/**
	 * Latest page response; its paging fields drive the scroll listener's next-page check.
	 */
	private ProductsResponse productsResponse;

	private WaterProductRecycleAdapter productAdapter;
	/**
	 * One list shared with the adapter; pages are appended to it, so the adapter sees every loaded
	 * product.
	 */
	private ArrayList<Product> productArrayList;

	/**
	 * Cart items from the cart load, keyed by the id each Cart reports; it stays empty for guests.
	 */
	private HashMap <Long,Cart>cart_hashMap;

    /**
     * Free-delivery threshold as the company sends it; the progress bar, which only takes ints,
     * gets it rounded up, for example 99.9 becomes 100.
     */
    private double max_progress=0;
	/**
	 * Cart total in SAR. It is shown in tvCartTotal and compared against the company's minimum
	 * amount and the free-delivery threshold.
	 */
	private double total_cart =0d;

	private FragmentWaterCompanyDetailsBinding binding;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Either static view may be null when MainActivity has not set it, so each is checked
		// before use.
		if (MainActivity.btn_chat != null)
			MainActivity.btn_chat.setVisibility(View.GONE);

		if (MainActivity.bottomNavigationView != null)
			MainActivity.bottomNavigationView.setVisibility(View.VISIBLE);

		binding=FragmentWaterCompanyDetailsBinding.inflate(inflater,container,false);
		return binding.getRoot();
	}



	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// A new list and a reset first_open each time the view is created, so a recreated view
		// starts again from page 1.
		productArrayList = new ArrayList<>();
		first_open = true;

		// Hidden until the first page arrives; setProgressVisibility then shows it.
		binding.rvCompanyProducts.setVisibility(View.GONE);

		LinearLayoutManager layoutManager =new LinearLayoutManager(requireActivity());

		binding.rvCompanyProducts.setLayoutManager(layoutManager);
		productAdapter = new WaterProductRecycleAdapter(requireActivity(),productArrayList);
		binding.rvCompanyProducts.setAdapter(productAdapter);

		final Company company;

		Bundle bundle = this.getArguments();
		// we receive the selected company
		if (bundle != null ) {
            company =(Company) bundle.getSerializable("company");

            if(company!=null){
                binding.tvCompanyName.setText(company.getName());

                // For a minimum of 50 this reads the min-amount label, then 50, then the currency
                // label.
                String min_amount = getResources().getString(R.string.min_amount_products)+" "+company.getMinAmount()+" "+getResources().getString(R.string.SAR);
                binding.tvMinAmount.setText(min_amount);

                // The threshold keeps its fraction, so only a total at or above the true amount
                // counts as reaching it.
                max_progress =company.getMinDeliveryAmount();

                binding.llFreeDelivery.progress.setMax((int) Math.ceil(max_progress));

                // Before any cart data, the message shows the whole threshold as still needed.
                setFreeText(false,company.getMinDeliveryAmount());

                // Only a flag of exactly 1 shows the free-delivery bar; any other value hides it,
                // though the bar is still updated.
                if(company.getHasFreeDelivery()==1)
                    binding.llFreeDelivery.linearFreeDelivery.setVisibility(View.VISIBLE);
                else
                    binding.llFreeDelivery.linearFreeDelivery.setVisibility(View.GONE);

                // The map must exist before either path, since both the cart load and the product
                // pages read it. Logged-in users get the cart first, and getMyCart then fetches
                // page 1 so products can take their quantities from it.
                cart_hashMap=new HashMap<>();

                // If you are login
                if(Hawk.contains("is_login") && Hawk.get("is_login",false))
                    getMyCart(company);
                else
                    getCompanyProducts(APIConstants.company_product+company.getId() +"?page=1"); // get all company products

                binding.tvCompleteOrder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checked against the total at tap time: with a minimum of 50, a total of
                        // 49.99 shows the error toast and 50 opens the order screen.
                        if(total_cart >= company.getMinAmount()) {
                            FragmentUtils.replaceFragmentWithBackStack(requireActivity(), new CompleteOrderFragment(), R.id.content_frame);
            			}
                        else
                            Toast.makeText(requireActivity(), getResources().getString(R.string.error_less_min_amount),Toast.LENGTH_SHORT).show();
                    }
                });
            }
		}

		view.findViewById(R.id.imv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back here opens a new HomeFragment and adds it to the back stack instead of
				// popping.
				FragmentUtils.replaceFragmentWithBackStack(requireActivity(), new HomeFragment(), R.id.content_frame);
			}
		});
	}

	/**
	 * Set while a page request is out, so the scroll listener does not start a second request at
	 * the same time.
	 */
	private boolean isRequestRunning = false;

	/**
	 * Fetches one page of products from a full URL and appends it. It is called for page 1 and
	 * then with each response's next-page URL.
	 */
	private void getCompanyProducts(final String url) {


		isRequestRunning = true;


		// Add Progress Bar
		binding.progressLoadMore.setVisibility(View.VISIBLE);


		AsyncHttpClient client = new AsyncHttpClient();

        MyLog.debug("company_product",url);
		client.get(url, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				// A response can arrive after the fragment is detached, when resources and
				// requireContext would fail, so it is dropped.
				if (!isAdded()) return;

				// The spinner is hidden and the list shown before parsing, so an error status or
				// bad body still leaves the list visible.
				setProgressVisibility(View.GONE,View.VISIBLE);
				isRequestRunning = false;

				MyLog.debug("company_product",responseBody.toString());

				try {
					String message = responseBody.getString("message");
					boolean status = responseBody.getBoolean("status");
					if (status) {

                        productsResponse =null;
                        // The previous page's response is replaced, since only the newest paging
                        // fields are needed.
                        productsResponse = GsonTransformer.transform(responseBody.getString("data"), ProductsResponse.class);
						productArrayList.addAll(productsResponse.getData());

						// restore the quantities already in the cart
						for(int i=0;i<productArrayList.size();i++) {
							// Runs over the whole list, not just the new page, so earlier pages
							// get their cart amounts again; with an empty map nothing changes.
							Product product = productArrayList.get(i);
							if (!cart_hashMap.isEmpty() && cart_hashMap.containsKey(product.getPId())) {
								Cart cart = cart_hashMap.get(product.getPId());
								product.setAmount(Objects.requireNonNull(cart).getQuantity());
							}
						}

						productAdapter.setOnClickListener(new OnCartItemClickListener() {
							@Override
							public void onAddSubProductClick(final int add_sub, int position, Product product) {
								// The change goes to CartOperation with the product id as a
								// string; the callback below receives the product list after the
								// change.
								CartOperation.addSubCartProduct(requireActivity(), add_sub, productArrayList, productAdapter, position, String.valueOf(product.getPId()), new OnCartChangeListener() {
									@Override
									public void onProductsChangeListener(ArrayList<Product> productArrayList) {

										// Recomputed from scratch after each add or remove: the
										// cart as loaded counts for products on pages not loaded
										// yet, and loaded products count by their amounts.
										total_cart = 0;
										for (Cart cart : cart_hashMap.values())
											total_cart += cart.getPrice() * cart.getQuantity();
										// Example: a cart entry under key 7 at price 10 and
										// quantity 2 makes the start 20. If product 7 is loaded
										// with amount 3 and new price 10, the loop subtracts 20
										// and adds 30, giving 30.
										for (int i = 0; i < productArrayList.size(); i++) {

											Product product = productArrayList.get(i);
											Cart cart = cart_hashMap.get(product.getPId());
											if (cart != null)
												total_cart -= cart.getPrice() * cart.getQuantity();
											if (product.getAmount() != 0) {

												total_cart += (product.getNewPrice()) * product.getAmount();

											}
										}
										// The bar and the free-delivery text follow the new total
										// before the total is printed.
										setProgressBarValue();
										MyLog.debug("total_cart", total_cart + " ** ");

										binding.tvCartTotal.setText(AppRepeatedRequest.roundDoubleNumber(total_cart) + " " + getResources().getString(R.string.SAR));
									}

									@Override
									public void onCartProductsChangeListener(ArrayList<Cart> productArrayList) {

									}
								});
                            }
                        });

						MyLog.debug("getCurrentPage",productsResponse.getCurrentPage()+" **"+"Last: "+ productsResponse.getLastPage());
						MyLog.debug("getNextPageUrl",productsResponse.getNextPageUrl()+"**");

						// load the next page when the list is scrolled to the bottom; the
						// listener of the page before is dropped first.
						binding.rvCompanyProducts.clearOnScrollListeners();
						binding.rvCompanyProducts.addOnScrollListener(new RecyclerView.OnScrollListener() {
							@Override
							public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
								super.onScrollStateChanged(recyclerView, newState);

								// Example: on page 2 of 3 with a next URL, stopping at the bottom
								// fetches page 3; on page 3, or while a request runs, nothing
								// happens.
								if (!recyclerView.canScrollVertically(1) && (newState == RecyclerView.SCROLL_STATE_IDLE) &&
										((productsResponse.getNextPageUrl() != null) && ((productsResponse.getCurrentPage() < productsResponse.getLastPage()))) && !isRequestRunning) {

									getCompanyProducts(productsResponse.getNextPageUrl());
								}
							}
						});

						MyLog.debug("productArrayList",productArrayList.size()+"");
						// if you didn't have a data, Display list is Empty
						if (productArrayList.isEmpty()) {
                            // Shown only when the list is still empty after a page; nothing here
                            // hides it again.
                            binding.tvEmpty.setVisibility(View.VISIBLE);
                        }


					} else {
						// A false status shows the server's message in an error dialog, and the
						// list stays as it was.
						DialogUtils.ShowSweetAlertDialog(requireContext(),SweetAlertDialog.ERROR_TYPE, message);

					}
				} catch (JSONException e) {
					// A malformed body is only logged. isRequestRunning was already cleared, so
					// the next scroll to the bottom can try again.
					MyLog.debug("company_product","catch");

				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				if (!isAdded()) return;

				MyLog.debug("company_product",throwable.toString()+"reeee");
				setProgressVisibility(View.GONE,View.VISIBLE);
				// Clearing the flag lets a failed page be requested again on the next scroll to
				// the bottom.
				isRequestRunning = false;

				SettingsUtils.showInternetError(getContext(),throwable);
			}
			// Reached when the error body parses as JSON, and handled the same way as the string
			// overload.
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				if (!isAdded()) return;
				MyLog.debug("company_product",throwable.toString()+"reeee");
				setProgressVisibility(View.GONE,View.VISIBLE);
				isRequestRunning = false;

				SettingsUtils.showInternetError(getContext(),throwable);
			}

		});

	}



	/**
	 * The first argument sets the spinner's visibility, the second the list's.
	 */
	private void setProgressVisibility(int visibility ,int recycle_visibility) {
		binding.progressLoadMore.setVisibility(visibility);
		binding.rvCompanyProducts.setVisibility(recycle_visibility);

	}


	/**
	 * With free_delivery true the amount is ignored; otherwise the amount still needed is shown
	 * rounded, with the currency and both message parts around it.
	 */
	private void setFreeText(boolean free_delivery ,Double amount) {
		if(free_delivery) {
			binding.llFreeDelivery.tvFreeMsg.setText(getResources().getString(R.string.congratulation_you_have_free_delivery));
		}
		else {
			String free_msg = getResources().getString(R.string.free_delivery_msg) +" "
					+ AppRepeatedRequest.roundDoubleNumber(amount) + " "
					+getResources().getString(R.string.SAR) + " "
					+getResources().getString(R.string.free_delivery_msg2);
			binding.llFreeDelivery.tvFreeMsg.setText(free_msg);

		}
	}

	private void setProgressBarValue(){
		// The cast drops the fraction. With a threshold of 99.9 the bar max is 100 and a total of
		// 99.9 shows as 99, yet the check below already counts it as free.
		binding.llFreeDelivery.progress.setProgress((int) total_cart);

		// Compares the exact doubles: with a threshold of 100, a total of 100 gives 0 and shows
		// the free message, and a total of 99.5 shows 0.5 still needed.
		if ((max_progress-total_cart)<=0){
			setFreeText(true,0.0d);
		}else
			setFreeText(false,max_progress-total_cart);
	}

	/**
	 * Ensures products are fetched only on the first cart load of a view, so later cart refreshes
	 * do not append a duplicate page 1. It is set again for each new view.
	 */
	private boolean first_open =true;
	/**
	 * Loads the user's cart, rebuilds the total from every item and shows it, and on the first
	 * load of this view fetches page 1 of the products.
	 */
	private void getMyCart(final Company company){
		CartOperation.getMyCart(requireActivity(), jsonArray -> {
                if (!isAdded()) return;
                try {
					// Reset before summing so a repeated load does not add to the old total. The
					// map is not cleared, but an item with the same id overwrites its entry.
					total_cart = 0;
                    for(int i =0 ;i<jsonArray.length();i++){
                        Cart cart = GsonTransformer.transform(jsonArray.getJSONObject(i).toString(),Cart.class);
						checkPrevCartCompany(cart);
                        cart_hashMap.put(cart.getId(),cart);
						total_cart +=(cart.getPrice())*(cart.getQuantity());
						// The bar is set only while reading items of the shown company, using the
						// running total at that point.
						if(company.getId()==cart.getCompany().getId() ) {
							setProgressBarValue();
						}
					}

					binding.tvCartTotal.setText(AppRepeatedRequest.roundDoubleNumber(total_cart) + " " +getResources().getString(R.string.SAR));

					// The complete-order button appears once any cart item exists; nothing here
					// hides it when the cart is empty.
					if(!cart_hashMap.isEmpty())
                        binding.tvCompleteOrder.setVisibility(View.VISIBLE);

					// Products are fetched after the map is filled, so page 1 can take its
					// quantities from the cart.
					if(first_open) {
                        getCompanyProducts(APIConstants.company_product + company.getId() + "?page=1");
                        first_open=false;
                    }

                }catch (Exception e){
                    // Any failure, including a JSON error or a missing company on an item, is
                    // reported through the internet-error helper.
                    SettingsUtils.showInternetError(requireContext(), e);
                }
		});
	}

	/**
	 * Stores the company of the first cart item read, both its id and its JSON form, only if no
	 * company id is stored yet; later items do not overwrite it.
	 */
	private void checkPrevCartCompany(Cart cart){
		if(!Hawk.contains("company_id")){
			Hawk.put("company_id",cart.getCompany().getId());
			Hawk.put("company", new Gson().toJson(cart.getCompany()));
			MyLog.debug("checkPrevCartCompany","true: "+ Hawk.get("company_id").toString());
		}
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The view must be focusable and focused to receive key events, so that the back key
		// reaches the listener below.
		requireView().setFocusableInTouchMode(true);
		requireView().requestFocus();
		requireView().setOnKeyListener((v, keyCode, event) -> {
			// Only the key-up of back is consumed, so each press opens HomeFragment once and other
			// keys pass on.
			if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
				// Back uses addFragment here, where the back image uses replace with the back
				// stack.
				FragmentUtils.addFragment(requireActivity(), new HomeFragment(), R.id.content_frame);
				return true;
			} else {
				return false;
			}
		});
	}



}
