/*
 * Turns server responses, Google geocoding and distance answers and a bundled country list into
 * app state. Each Retrofit parser first passes the response through checkResponse, then either
 * copies fields into AppPreferences or the CurrentBooking singleton, or returns a plain map. The
 * shared instance must get a Context through init before any method that reads resources, shows
 * errors or writes preferences. The cart parser rebuilds the cached cart from scratch and derives
 * per-item prices and taxes through computeTax. The invoice builder turns order-payment amounts
 * into display rows through createInvoice and buildSubtitle, and several parsers dismiss the
 * global progress indicator themselves.
 */
package com.veldedor.parser;

import app.core.AppLog;
import app.core.AppPreferences;
import app.core.AppUtils;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.veldedor.models.datamodels.Addresses;
import com.veldedor.models.datamodels.CartProductItems;
import com.veldedor.models.datamodels.CartProducts;
import com.veldedor.models.datamodels.City;
import com.veldedor.models.datamodels.Country;
import com.veldedor.models.datamodels.Invoice;
import com.veldedor.models.datamodels.OrderPayment;
import com.veldedor.models.datamodels.SpecificationSubItem;
import com.veldedor.models.datamodels.Specifications;
import com.veldedor.models.datamodels.TaxesDetail;
import com.veldedor.models.datamodels.User;
import com.veldedor.models.responsemodels.AppSettingDetailResponse;
import com.veldedor.models.responsemodels.CartResponse;
import com.veldedor.models.responsemodels.DeliveryStoreResponse;
import com.veldedor.models.responsemodels.UserDataResponse;
import com.veldedor.models.singleton.CurrentBooking;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iqdelivery.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class ParseContent {
	/**
	 * Created eagerly when the class loads, but it has no context or preferences until init is
	 * called.
	 */
	private static final ParseContent instance = new ParseContent();
	/**
	 * Set only by init, so any method that touches preferences, resources or toasts needs init to
	 * have run first.
	 */
	private AppPreferences prefs;
	private Context context;
	/**
	 * Shared, publicly reachable formatters; only the UTC one gets a fixed zone in the
	 * constructor, and the others use the device default zone.
	 */
	public SimpleDateFormat utcDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
	public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
	public SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
	public SimpleDateFormat monthYearFormat = new SimpleDateFormat("MMM yyyy", Locale.US);
	public SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
	public SimpleDateFormat dayFormat = new SimpleDateFormat("d", Locale.US);
	public SimpleDateFormat time12Format = new SimpleDateFormat("h:mm a", Locale.US);
	public SimpleDateFormat usDateFormat = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
	public SimpleDateFormat shortDateFormat = new SimpleDateFormat("dd MMM yy", Locale.US);
	public SimpleDateFormat shortTimeFormat = new SimpleDateFormat("HH:mm", Locale.US);
	/**
	 * US symbols keep the decimal separator a dot on every device locale, so 3.5 always formats as
	 * "3.50".
	 */
	public DecimalFormat priceFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
	public SimpleDateFormat dateTimeAmPmFormat = new SimpleDateFormat("yyyy-MM-dd h:mm a", Locale.US);


	private ParseContent() {
		// The pattern writes a literal Z rather than a real zone, so the formatter itself must run
		// in UTC; otherwise local times would carry a UTC label.
		utcDateTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
	}

	public static ParseContent getInstance() {
		return instance;
	}

	/**
	 * Must run before the other calls; calling it again replaces the context and preferences for
	 * every user of the singleton.
	 */
	public void init(Context context) {

		this.prefs = AppPreferences.getInstance(context);
		this.context = context;
	}

	/**
	 * load json file with countries strings from the raw resources
	 *
	 * @return - {@link ArrayList} of {@link Country}
	 */


	public ArrayList<Country> loadCountries() {

		// Copies the raw resource one byte at a time into memory; toString then decodes the whole
		// text with the platform default charset before Gson parses it.
		InputStream inputStream = context.getResources().openRawResource(R.raw.country_list);
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		int i;
		try {
			i = inputStream.read();
			while (i != -1) {
				outputStream.write(i);
				i = inputStream.read();
			}
			inputStream.close();
		} catch (IOException e) {
			// The catch only prints the trace, and parsing goes on with whatever bytes were read.
			e.printStackTrace();
		}
		Gson gson = new Gson();
		// The anonymous TypeToken subclass keeps the generic List<Country> type, which a plain
		// class literal would lose at runtime.
		Type listOfCountryObject = new TypeToken<List<Country>>() {
		}.getType();
		return gson.fromJson(outputStream.toString(), listOfCountryObject);
	}

	/**
	 * check if Retrofit {@link Response} is successful
	 *
	 * @param response - the {@link Response} object
	 * @return true if response is successful, otherwise shows the HTTP error and returns false
	 */
	public boolean checkResponse(Response response) {

		// Any status outside 2xx counts as failure; the HTTP error is shown and the progress
		// dismissed here, so callers only need to return.
		if (response.isSuccessful())
			return true;
		else {
			AppUtils.showHttpError(response.code(), context);
			AppUtils.dismissProgress();
			return false;
		}
	}


	/**
	 * parse response from google API request and returns {@link HashMap} with elements
	 *
	 * @param response - the {@link Response} object
	 * @return the {@link HashMap} in success case or null in other cases
	 */
	public HashMap parseDistanceMatrix(Response response) {

		if (checkResponse(response)) {

			HashMap matrixMap = new HashMap();
			try {
				// An OkHttp body can be consumed only once, so it is read into a string here and
				// never read again below.
				String matrixString = ((ResponseBody) response.body()).string();
				JSONObject jsonObjectMain = new JSONObject(matrixString);

				// Only a top-level "OK" fills the map; any other status falls through to the null
				// return at the end.
				if (jsonObjectMain.getString("status").equals("OK")) {

					// Only the first origin, destination and element are read, so the request is
					// expected to hold one origin and one destination.
					String destinationAddresses = jsonObjectMain.getJSONArray("destination_addresses").getString(0);
					String originAddresses = jsonObjectMain.getJSONArray("origin_addresses").getString(0);
					JSONObject jsonObjectElements = jsonObjectMain.getJSONArray("rows").
							getJSONObject(0).getJSONArray("elements").getJSONObject(0);

					String distance;
					String duration;

					if (jsonObjectElements.getString("status").equals("OK")) {

						// Values are kept as the service returns them, distance in metres and
						// duration in seconds, as strings.
						distance = jsonObjectElements.getJSONObject("distance").getString("value");
						duration = jsonObjectElements.getJSONObject("duration").getString("value");

					} else {

						// If the route element is not OK, distance falls back to a straight line
						// from the pickup, read from the "lat,lng" origin the request sent (the
						// answer's origin is address text), and duration to the 30 km/h
						// estimate, both rounded to whole numbers. Without this fallback the map
						// would have no distance or duration.
						float distanceFloat = distanceFromPickup(response.raw().request().url().queryParameter("origins"));
						double durationFloat = estimateDuration(distanceFloat);

						// Example: a straight-line distance of 15000 metres gives a 1800-second
						// estimate, stored as "1800" and "15000".
						duration = String.format("%.0f", durationFloat);
						distance = String.format("%.0f", distanceFloat);

					}


					// Whenever a map is returned it holds exactly these four keys with string
					// values.
					matrixMap.put("destination_addresses", destinationAddresses);
					matrixMap.put("distance", distance);
					matrixMap.put("duration", duration);
					matrixMap.put("origin_addresses", originAddresses);
					return matrixMap;

				}
			} catch (JSONException | IOException e) {
				AppLog.logException(ParseContent.class.getSimpleName(),e);
			}
		}


		// A null result ends the caller's wait, so its progress is dismissed here.
		AppUtils.dismissProgress();
		return null;
	}

	public HashMap parseGeocode(Response response) {

		if (checkResponse(response)) {

			HashMap addressMap = new HashMap();

			try {
				// The body is read once as text and parsed by hand rather than through a model
				// class.
				String addressResults = ((ResponseBody) response.body()).string();
				JSONObject jsonObjectMain = new JSONObject(addressResults);

				if (jsonObjectMain.getString("status").equals("OK")) {

					JSONArray jsonArrayResults = jsonObjectMain.getJSONArray("results");
					// Only the first result is used; the rest of the results array is ignored.
					JSONObject jsonObjectAddress = jsonArrayResults.getJSONObject(0);
					JSONArray jsonArrayAddressComponents = jsonObjectAddress.getJSONArray("address_components");
					JSONObject jsonObjectGeometry = jsonObjectAddress.getJSONObject("geometry");

					// Coordinates are stored as strings taken from geometry.location, not as
					// parsed numbers.
					addressMap.put("lat", jsonObjectGeometry.getJSONObject("location").getString("lat"));
					addressMap.put("lng", jsonObjectGeometry.getJSONObject("location").getString("lng"));
					addressMap.put("formatted_address", jsonObjectAddress.getString("formatted_address"));

					for (int i = 0; i < jsonArrayAddressComponents.length(); i++) {

						JSONObject objectAddressElement = jsonArrayAddressComponents.getJSONObject(i);
						JSONArray jsonArrayTypes = objectAddressElement.getJSONArray("types");

						if (jsonArrayTypes.length() > 0) {

							// Each component is classified by its first type only, so one whose
							// first type is something else is skipped even if a later type
							// matches, and a later component with the same first type overwrites
							// an earlier one.
							if ("locality".equals(jsonArrayTypes.get(0).toString())) {

								addressMap.put("locality", objectAddressElement.getString("long_name"));

							} else if ("administrative_area_level_2".equals(jsonArrayTypes.get(0).toString())) {

								addressMap.put("administrative_area_level_2", objectAddressElement.getString("long_name"));

							} else if ("administrative_area_level_1".equals(jsonArrayTypes.get(0).toString())) {

								addressMap.put("administrative_area_level_1", objectAddressElement.getString("long_name"));
								// city_code is the short name of the first-level administrative
								// area, not of the locality.
								addressMap.put("city_code", objectAddressElement.getString("short_name"));

							} else if ("country".equals(jsonArrayTypes.get(0).toString())) {

								addressMap.put("country", objectAddressElement.getString("long_name"));
								addressMap.put("country_code", objectAddressElement.getString("short_name"));

							}


						}


					}


					// Keys for component types absent from the answer are simply missing from the
					// map.
					return addressMap;

				} else {
					// A non-OK status ends the wait and shows a key error toast before null is
					// returned.
					AppUtils.dismissProgress();
					AppUtils.showToast("Google Key Error", context);
				}


			} catch (JSONException | IOException e) {
				AppLog.logException(ParseContent.class.getSimpleName(),e);
			}

		}

		return null;
	}


	public boolean parseAppSettings(Response response) {

		if (checkResponse(response)) {

			// HTTP success alone is not enough; the body's own success flag decides whether any
			// setting is copied.
			if (((AppSettingDetailResponse) response.body()).isSuccess()) {

				// Every setting is written straight into preferences, and nothing is kept on this
				// object.
				prefs.setShowOptionalField(((AppSettingDetailResponse) response.body()).isShowOptionalField());
				prefs.setVerifyEmail(((AppSettingDetailResponse) response.body()).isVerifyEmail());
				prefs.setVerifyPhone(((AppSettingDetailResponse) response.body()).isVerifyPhone());
				prefs.setProfilePictureRequired(((AppSettingDetailResponse) response.body()).isProfilePictureRequired());
				prefs.setUploadDocumentsMandatory(((AppSettingDetailResponse) response.body()).isUploadDocumentsMandatory());
				prefs.setGoogleKey(((AppSettingDetailResponse) response.body()).getGoogleKey());
				prefs.setLoginByEmail(((AppSettingDetailResponse) response.body()).isLoginByEmail());
				prefs.setLoginByPhone(((AppSettingDetailResponse) response.body()).isLoginByPhone());
				prefs.setAdminContactEmail(((AppSettingDetailResponse) response.body()).getAdminContactEmail());
				prefs.setUseReferral(((AppSettingDetailResponse) response.body()).isUseReferral());
				prefs.setLoginBySocial(((AppSettingDetailResponse) response.body()).isLoginBySocial());
				prefs.setAdminContactPhoneNumber(((AppSettingDetailResponse) response.body()).getAdminContactPhoneNumber());

				// The privacy policy and terms locations are fixed values here rather than read
				// from the response.
				prefs.setPrivacyPolicyUrl("https://app.company.example/legal/user-privacy-policy");
				prefs.setTermsConditionsUrl("https://app.company.example/legal/user-terms-conditions");

				return true;

			} else {
				// A body-level failure shows the server error code; this path leaves the progress
				// indicator as it is.
				AppUtils.showErrorCode(((AppSettingDetailResponse) response.body()).getErrorCode(), context);
			}

		}


		return false;
	}



	public void parseCart (Response response) {
		if (checkResponse(response)) {
			// Only when both HTTP and body succeed is the cached cart replaced; otherwise
			// CurrentBooking is left untouched.
			if (((CartResponse)response.body()).isSuccess()) {
				CurrentBooking currentBooking = CurrentBooking.getInstance();
				// Clearing first makes the rebuild a full replacement, so the products added below
				// never mix with an earlier cart.
				currentBooking.clearCart();
				currentBooking.setTaxIncluded(((CartResponse) response.body()).isTaxIncluded());
				currentBooking.setUseItemTax(((CartResponse) response.body()).isUseItemTax());
				currentBooking.setTaxesDetails(((CartResponse) response.body()).getTaxDetails());
				currentBooking.setCartCityId(((CartResponse) response.body()).getCityId());
				currentBooking.setStoreLangs(((CartResponse) response.body()).getLangs());
				currentBooking.setCartId(((CartResponse) response.body()).getCartId());
				currentBooking.setCartCurrency(((CartResponse) response.body()).getCurrency());
				// Only the first pickup and destination addresses are taken, so both lists must
				// hold at least one entry.
				currentBooking.setPickupAddresses(((CartResponse) response.body()).getPickupAddresses().get(0));
				Addresses destinations = ((CartResponse) response.body()).getDestinationAddresses().get(0);
				currentBooking.setDeliveryAddress(destinations.getAddress());
				// Location lists are read with latitude at index 0 and longitude at index 1.
				currentBooking.setDeliveryLatLng(new LatLng(destinations.getLocation().get(0), destinations.getLocation().get(1)));
				currentBooking.setDestinationAddresses(((CartResponse) response.body()).getDestinationAddresses().get(0));
				for (CartProducts cartProduct : ((CartResponse) response.body()).getCart().getProducts()) {
					// A fresh CartProducts is built instead of reusing the parsed one, and it is
					// filled with display names, ids and computed totals.
					CartProducts cartProducts = new CartProducts();
					cartProducts.setProductName(cartProduct.getCartProductItemDetail().getName());
					cartProducts.setUniqueId(cartProduct.getCartProductItemDetail().getUniqueId());
					cartProducts.setProductId(cartProduct.getCartProductItemDetail().getId());
					ArrayList<CartProductItems> cartProductItemsArrayList = new ArrayList<>();
					double productPriceSum = 0;
					double productTaxSum = 0;
					for (CartProductItems cartItem : cartProduct.getItems()) {
						// Each product item gets the cart currency, and then the full item with
						// all its specification options is cached in CurrentBooking.
						cartItem.getProductItem().setCurrency(((CartResponse) response.body()).getCurrency());
						currentBooking.setCartProductItemWithAllSpecificationList(cartItem.getProductItem());
						ArrayList<Specifications> specificationsArrayList = new ArrayList<>();
						CartProductItems productItems = new CartProductItems();
						productItems.setImageUrl(cartItem.getProductItem().getImageUrl());
						productItems.setItemId(cartItem.getProductItem().getId());
						productItems.setItemName(cartItem.getProductItem().getName());
						productItems.setItemPrice(cartItem.getProductItem().getPrice());
						productItems.setItemNote(cartItem.getItemNote());
						productItems.setDetails(cartItem.getProductItem().getDetails());
						productItems.setQuantity(cartItem.getQuantity());
						productItems.setUniqueId(cartItem.getUniqueId());
						productItems.setTaxesDetails(cartItem.getProductItem().getTaxesDetails());
						double itemSpecificationPriceSum = 0;
						double itemPrice = cartItem.getProductItem().getPrice();
						// The cart lists only the chosen specifications and sub-items, while the
						// product item lists every option with its price; the loops below match
						// the two by unique id.
						List<Specifications> cartSpecs = cartItem.getSpecifications();
						List<Specifications> prodItemSpecs = cartItem.getProductItem().getSpecifications();
						int cartSpecSize = cartSpecs.size();
						for (int i = 0; i < cartSpecSize; i++) {
							int specSize = prodItemSpecs.size();
							Specifications spec = null;
							for (int j = 0; j < specSize; j++) {
								// Each cart specification is matched to the first product
								// specification with the same unique id, and the outer break stops
								// the search after that match.
								if (cartSpecs.get(i).getUniqueId() == prodItemSpecs.get(j).getUniqueId()) {
									List<SpecificationSubItem> subSpecCartList = cartSpecs.get(i).getList();
									List<SpecificationSubItem> subSpecAllSpecList = prodItemSpecs.get(j).getList();
									int subSpecCartListSize = subSpecCartList.size();
									int subSpecAllSpecListSize = prodItemSpecs.get(j).getList().size();
									ArrayList<SpecificationSubItem> existSubSpecList = new ArrayList<>();
									double specPriceSum = 0;
									for (int k = 0; k < subSpecCartListSize; k++) {
										for (int l = 0; l < subSpecAllSpecListSize; l++) {
											if (subSpecCartList.get(k).getUniqueId() == subSpecAllSpecList.get(l).getUniqueId()) {
												// Prices always come from the product's full option
												// list and the displayed name from the cart
												// sub-item; each price is added to both this
												// specification's sum and the item's sum.
												specPriceSum += subSpecAllSpecList.get(l).getPrice();
												itemSpecificationPriceSum += subSpecAllSpecList.get(l).getPrice();
												subSpecAllSpecList.get(l).setName(subSpecCartList.get(k).getName());
												existSubSpecList.add(subSpecAllSpecList.get(l));
												break;
											}
										}
									}
									// A specification with no matched sub-item is dropped rather
									// than kept as an empty entry.
									if(existSubSpecList.isEmpty()){
										spec = null;
									}else {
										spec = new Specifications();
										spec.setList(existSubSpecList);
										spec.setName(cartSpecs.get(i).getName());
										spec.setPrice(specPriceSum);
										spec.setType(prodItemSpecs.get(j).getType());
										spec.setUniqueId(prodItemSpecs.get(j).getUniqueId());
									}
									break;
								}
							}
							if (spec != null) {
								specificationsArrayList.add(spec);
							}

						}
						productItems.setSpecifications(specificationsArrayList);
						productItems.setTotalSpecificationPrice(itemSpecificationPriceSum);
						// Example: item price 5, chosen sub-items costing 1 and 0.5, and quantity
						// 2 give a specification sum of 1.5, a line total of (5 + 1.5) × 2 = 13
						// and a unit total price of 6.5.
						productItems.setTotalItemAndSpecificationPrice((itemPrice + itemSpecificationPriceSum) * cartItem.getQuantity());
						productPriceSum += productItems.getTotalItemAndSpecificationPrice();
						productItems.setTotalPrice(productItems.getItemPrice() + productItems.getTotalSpecificationPrice());
						// With item tax enabled the item's own total tax rate is used; otherwise
						// the cart-wide total tax rate applies.
						productItems.setTax(((CartResponse) response.body()).isUseItemTax()?
								cartItem.getProductItem().getTotalTax():((CartResponse) response.body()).getTotalTaxes());
						// Continuing the example with a 10 percent exclusive rate gives item tax
						// 0.5, specification tax 0.15, unit tax 0.65 and line tax 1.3.
						productItems.setItemTax(computeTax(productItems.getItemPrice(), productItems.getTax(), ((CartResponse) response.body()).isTaxIncluded()));
						productItems.setTotalSpecificationTax(computeTax(productItems.getTotalSpecificationPrice(), productItems.getTax(), ((CartResponse) response.body()).isTaxIncluded()));
						productItems.setTotalTax(productItems.getItemTax() + productItems.getTotalSpecificationTax());
						productItems.setTotalItemTax(productItems.getTotalTax() * productItems.getQuantity());
						productTaxSum += productItems.getTotalItemTax();
						cartProductItemsArrayList.add(productItems);
					}
					cartProducts.setItems(cartProductItemsArrayList);
					cartProducts.setTotalProductItemPrice(productPriceSum);
					cartProducts.setTotalItemTax(productTaxSum);
					// The store id is overwritten for each product, so the last product's store
					// ends up selected.
					currentBooking.setSelectedStoreId(cartProduct.getCartProductItemDetail().getStoreId());
					currentBooking.setCartProduct(cartProducts);
				}
			}
		}
	}

	/**
	 * Inclusive prices already contain the tax, so the tax is the amount minus its net part: 110
	 * at 10 percent gives 110 − 100 = 10. Exclusive prices add the tax on top, so 100 at 10
	 * percent gives 10.
	 */
	private double computeTax(double amount, double percent, boolean inclusive) {
		if (inclusive) {
			return amount - ((amount * 100) / (100 + percent));
		} else {
			return amount * percent * 0.01;
		}
	}

	public boolean parseDeliveryStores(Response response) {

			if (checkResponse(response)) {

				if (((DeliveryStoreResponse) response.body()).isSuccess()) {

					CurrentBooking currentBooking = CurrentBooking.getInstance();
					// The store list is cleared up front, so a successful response without
					// deliveries leaves it empty rather than holding the previous list.
					currentBooking.getDeliveryStoreList().clear();


					City city = ((DeliveryStoreResponse) response.body()).getCity();

					// The id, country and payment-mode flags come from the city object, while the
					// naming and coordinate fields below come from the separate city data block.
					currentBooking.setBookCityId(city.getId());
					currentBooking.setBookCountryId(city.getCountryId());
					currentBooking.setCashPaymentMode(city.isIsCashPaymentMode());
					currentBooking.setOtherPaymentMode(city.isIsOtherPaymentMode());
					currentBooking.setCurrentCity(city.getCityName());

					if (((DeliveryStoreResponse) response.body()).getDeliveries() != null
							&& ((DeliveryStoreResponse) response.body()).getDeliveries().size() > 0) {
						currentBooking.setDeliveryStoreList((ArrayList) ((DeliveryStoreResponse) response.body()).getDeliveries());
					}

					currentBooking.setCurrency(((DeliveryStoreResponse) response.body()).getCurrencySign());
					currentBooking.setCity1(((DeliveryStoreResponse) response.body()).getCityData().getCity1());
					currentBooking.setCity2(((DeliveryStoreResponse) response.body()).getCityData().getCity2());
					currentBooking.setCity3(((DeliveryStoreResponse) response.body()).getCityData().getCity3());
					currentBooking.setCityCode(((DeliveryStoreResponse) response.body()).getCityData().getCityCode());
					currentBooking.setCountry(((DeliveryStoreResponse) response.body()).getCityData().getCountry());
					currentBooking.setCountryCode(((DeliveryStoreResponse) response.body()).getCityData().getCountryCode());
					currentBooking.setCountryCode2(((DeliveryStoreResponse) response.body()).getCityData().getCountryCode2());
					currentBooking.setPaymentLongitude(((DeliveryStoreResponse) response.body()).getCityData().getLongitude());
					currentBooking.setPaymentLatitude(((DeliveryStoreResponse) response.body()).getCityData().getLatitude());
					currentBooking.setTimeZone(((DeliveryStoreResponse) response.body()).getCity().getTimezone());
					currentBooking.setServerTime(((DeliveryStoreResponse) response.body()).getServerTime());
					currentBooking.setAdminAllowContaclLessDelivery(((DeliveryStoreResponse) response.body()).isAllowContaclLessDelivery());

					// Ads are also cleared first and replaced only when the response carries a
					// list.
					currentBooking.getAds().clear();
					if (((DeliveryStoreResponse) response.body()).getAds() != null) {
						currentBooking.setAds(((DeliveryStoreResponse) response.body()).getAds());
					}

					AppUtils.dismissProgress();
					return true;

				} else {

					// A body-level failure resets the booked city id to an empty string and
					// empties the store and ad lists, so no data from an earlier city stays
					// cached.
					CurrentBooking.getInstance().setBookCityId("");
					CurrentBooking.getInstance().getDeliveryStoreList().clear();
					CurrentBooking.getInstance().getAds().clear();
					AppUtils.showErrorCode(((DeliveryStoreResponse) response.body()).getErrorCode(), context);
					AppUtils.dismissProgress();

				}
			}
		// Progress is dismissed on every path, including after an HTTP failure where checkResponse
		// already did so.
		AppUtils.dismissProgress();

		return false;

	}





	public boolean parseUserData(Response response) {

		if (checkResponse(response)) {

			// The progress indicator is ended as soon as HTTP succeeds, before the body flag is
			// checked.
			AppUtils.dismissProgress();
			if (((UserDataResponse) response.body()).isSuccess()) {

				User user = ((UserDataResponse) response.body()).getUser();
				// The id and token are saved and passed to ApiClient before the other profile
				// fields are stored.
				prefs.setUserId(user.getId());
				prefs.setServerToken(user.getServerToken());
		    	ApiClient.setUserSession(user.getId(), user.getServerToken());

				prefs.setFirstName(user.getFirstName());
				prefs.setLastName(user.getLastName());
				prefs.setAddress(user.getAddress());
				CurrentBooking.getInstance().setDeliveryAddressFinal(user.getAddress());
				if(user.getLocation()!=null) {
					// The user's location becomes the final delivery point, with latitude at index
					// 0 and longitude at index 1; a null location keeps the previous point.
					CurrentBooking.getInstance().setDeliveryLatLngFinal(new LatLng(user.getLocation().get(0), user.getLocation().get(1)));
				}
				prefs.setZipCode(user.getZipcode());
				prefs.setPhoneNumber(user.getPhone());
				prefs.setCountryPhoneCode(user.getCountryPhoneCode());
				prefs.setEmail(user.getEmail());
				prefs.setProfilePicture(user.getImageUrl());
				prefs.setReferralCode(user.getReferralCode());
				prefs.setPhoneNumberVerified(user.isIsPhoneNumberVerified());
				prefs.setEmailVerified(user.isIsEmailVerified());
				prefs.setDocumentUploaded(user.isIsDocumentUploaded());
				prefs.setApproved(user.isIsApproved());
				prefs.setPhoneNumberVerified(user.isIsPhoneNumberVerified());
				prefs.setEmailVerified(user.isIsEmailVerified());
				prefs.setCountryId(user.getCountryId());
				prefs.setWalletCurrencyCode(user.getWalletCurrencyCode());
                prefs.setWalletAmount((float) user.getWallet());
				prefs.setCountryCode(user.getCountryCode());

				// Only the first social id is kept, and an empty or absent list stores an empty
				// string.
				if(user.getSocialId()!=null && !user.getSocialId().isEmpty()){
					prefs.setSocialId(user.getSocialId().get(0));
				}else {
					prefs.setSocialId("");
				}

				// The orders list only sets a flag, and a null list counts as having no orders.
				if (user.getOrders() != null) {
					CurrentBooking.getInstance().setHaveOrders(!user.getOrders().isEmpty());
				} else {
					CurrentBooking.getInstance().setHaveOrders(false);
				}



				// Favourites are cleared and then replaced with the user's favourite stores.
				CurrentBooking.getInstance().getFavourite().clear();
				CurrentBooking.getInstance().setFavourite(user.getFavouriteStores());
				prefs.setMaxPhoneNumberLength(((UserDataResponse) response.body()).getMaxPhoneNumberLength());
				prefs.setMinPhoneNumberLength(((UserDataResponse) response.body()).getMinPhoneNumberLength());

				// Subscribes the device to the topic named in preferences on each successful user
				// load.
				FirebaseMessaging.getInstance().subscribeToTopic(prefs.getNotificationTopic());
                // Depends on the calling code saved above, which it maps back to a country code
                // through the bundled list.
                prefs.setPhoneCountryCode(findCountryCode(prefs.getCountryPhoneCode()));


				return true;

			} else {
				AppUtils.showErrorCode(((UserDataResponse) response.body()).getErrorCode(), context);
			}

		}


		return false;
	}


	/**
	 * Returns a straight-line distance in metres from a pickup point to the cached delivery point.
	 */
	private float distanceFromPickup(String origin) {
		CurrentBooking currentBooking = CurrentBooking.getInstance();

		float[] results = new float[1];
		// With more than one pickup address, or empty origin text, the first pickup address is
		// used; otherwise the origin string is parsed.
		if (currentBooking.getPickupAddresses().size() > 1 || origin.isEmpty()) {
			Location.distanceBetween(currentBooking.getPickupAddresses().get(0).getLocation().get(0), currentBooking.getPickupAddresses().get(0).getLocation().get(1), currentBooking.getDeliveryLatLng().latitude,
					currentBooking.getDeliveryLatLng().longitude, results);

		} else {
			// The origin is expected as "lat,lng", so "12.5,77.6" yields latitude 12.5 and
			// longitude 77.6.
			String[] latLngArray = origin.split(",");
			Double latitude = Double.valueOf(latLngArray[0]);
			Double longitude = Double.valueOf(latLngArray[1]);
			Location.distanceBetween(latitude, longitude, currentBooking.getDeliveryLatLng().latitude,
					currentBooking.getDeliveryLatLng().longitude, results);

		}
		// Location.distanceBetween writes the distance in metres into the first array slot.
		return results[0];
	}

	/**
	 * Returns seconds: metres × 60 / 30000 gives minutes, and × 60 turns them into seconds, so
	 * 15000 m gives 30 minutes and then 1800 seconds.
	 */
	private double estimateDuration(float distance) {
		//in average 30km per hour
		return (distance * 60 / 30000) * 60.0;
	}

	private String findCountryCode(String phoneCode) {
		// The whole country list is reloaded and parsed on each call; the first country whose
		// calling codes contain the phone code wins, and no match gives an empty string.
		ArrayList<Country> countries = instance.loadCountries();
		for (Country country:countries){
			for (String code:country.getCallingCodes()){
				// TextUtils.equals treats two nulls as equal and a single null as unequal.
				if(TextUtils.equals(phoneCode,code)){
					return country.getCode();
				}
			}
		}
		return "";
	}


	public ArrayList<Invoice> buildPaymentInvoices(OrderPayment orderPayment, String currencyCode, boolean promoApplied, boolean create) {

		// The payment id is recorded in CurrentBooking as a side effect of building the rows.
		CurrentBooking.getInstance().setOrderPaymentId(orderPayment.getId());
		String unit = orderPayment.isDistanceUnitMile()?
				context.getResources().getString(R.string.unit_mile):context.getResources().getString(R.string.unit_km);

		ArrayList<Invoice> invoiceDataList = new ArrayList<>();
		double deliveryPrice = create? orderPayment.getDistancePrice() : 0;
		// Rows are added only for positive amounts and always in this order: delivery fees,
		// service fees, admin charge, tax, tip, item total and promo; a zero amount leaves its row
		// out.
		if(orderPayment.getNewDeliveryFees()>0) {
			invoiceDataList.add(
					createInvoice(context.getResources().getString(R.string.text_delivery_fees),
							orderPayment.getNewDeliveryFees(), currencyCode, 0,
							"", 0, ""));
		}
		if(orderPayment.getNewServiceFees()>0) {
			invoiceDataList.add(
					createInvoice(context.getResources().getString(R.string.text_service_fees),
							orderPayment.getNewServiceFees(), currencyCode, 0, "", 0, ""));
		}

		if(orderPayment.getAdminAdditionalCharge()>0) {
			invoiceDataList.add(
					createInvoice(context.getString(R.string.admin_additional_charge),
							orderPayment.getAdminAdditionalCharge(), currencyCode, 0,
							"", 0, ""));
		}

		if(orderPayment.getTotalStoreTaxPrice()>0){
			List<String>taxNames = new ArrayList<>();
			for(TaxesDetail taxesDetail:orderPayment.getTaxes()){
				// Each tax name is a multi-language value read at the user's language index,
				// followed by a space, its rate and a percent sign.
				taxNames.add(AppUtils.getStringAt(taxesDetail.getTaxName(), AppPreferences.getInstance(context).getLanguageIndex())
						+" "+taxesDetail.getTax()+"%");
			}
			// The tax subtitle lists every tax in brackets, separated by commas, followed by Inc
			// or Exc depending on whether prices include tax; each row passes count 0 and an empty
			// unit, so only this text appears.
			invoiceDataList.add(
					createInvoice(context.getResources().getString(R.string.text_tax),
							orderPayment.getTotalStoreTaxPrice(), currencyCode, 0,
							"("+ TextUtils.join(",",taxNames)+") "+(orderPayment.isTaxIncluded()?"Inc":"Exc"), 0, ""));
		}

		if (orderPayment.getTipAmount() > 0) {
			invoiceDataList.add(
					createInvoice(context.getResources().getString(R.string.text_tip_amount),
							orderPayment.getTipAmount(), currencyCode, 0,
							"", 0, ""));
		}

		if (orderPayment.getTotalOrderPrice() > 0) {
			invoiceDataList.add(
					createInvoice(context.getResources().getString(R.string.text_total_item_cost),
							orderPayment.getTotalOrderPrice(), currencyCode, 0,
							"", 0, ""));
		}

		// The promo row needs both a positive promo amount and the caller's promoApplied flag.
		if (orderPayment.getPromoPayment() > 0 && promoApplied) {
			invoiceDataList.add(
					createInvoice(context.getResources().getString(R.string.text_promo),
							orderPayment.getPromoPayment(), currencyCode, 0, "", 0, ""));
		}

		return invoiceDataList;
	}

	/**
	 * Builds the text, then the amount formatted to two decimals if it is positive, then, only
	 * when a unit is given, a slash, the per-unit amount if it is above 1, and the unit. For
	 * example, ("", 2.5, 3.0, "km") gives "2.50/3.00km", and a per-unit value of 1 gives
	 * "2.50/km".
	 */
	private String buildSubtitle(String originalSubtitle,Double amount,Double amount1,String countStr){
		StringBuilder subtitle = new StringBuilder();
		subtitle.append(originalSubtitle);
		if(amount>0) subtitle.append(priceFormat.format(amount));
		if(!TextUtils.isEmpty(countStr)){
			subtitle.append("/");
			if(amount1>1) subtitle.append(priceFormat.format(amount1));
			subtitle.append(countStr);
		}
		return subtitle.toString();
	}

	private Invoice createInvoice(String title, double price, String currencyCode, double count, String subtitle, double countPerSubtitle, String subtitleUnit) {
		Invoice invoice = new Invoice();
		// The currency code goes directly before the two-decimal amount with no space, so "USD"
		// and 12.5 give "USD12.50".
		invoice.setPrice(currencyCode + priceFormat.format(price));
		invoice.setSubTitle(buildSubtitle(subtitle, count, countPerSubtitle, subtitleUnit));
		invoice.setTitle(title);
		return invoice;
	}

}
