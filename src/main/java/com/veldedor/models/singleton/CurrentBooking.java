/*
 * Holds one shared object that screens read and write in place of passing data to each other.
 * getInstance hands it out, setters fill it as server answers arrive, and clearCart or
 * clearCurrentBookingModel reset part or all of it. The city data, payment modes and ads stay
 * until they are replaced. The cart group (cart id, store, product lists, addresses, taxes) is
 * reset by clearCart. No method is synchronized.
 */
package com.veldedor.models.singleton;

import com.google.android.gms.maps.model.LatLng;
import com.veldedor.models.datamodels.Addresses;
import com.veldedor.models.datamodels.Ads;
import com.veldedor.models.datamodels.CartProducts;
import com.veldedor.models.datamodels.Deliveries;
import com.veldedor.models.datamodels.Lang;
import com.veldedor.models.datamodels.ProductItem;
import com.veldedor.models.datamodels.Schedule;
import com.veldedor.models.datamodels.TaxesDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * What the app knows of the current city, cart and order while it runs: the app settings' languages
 * and courier pickup, the city's delivery types, ads and payment modes, and the cart.
 */
public class CurrentBooking {
    /**
     * Not final, because clearCurrentBookingModel replaces it. Any caller that kept the old
     * reference goes on using the old, uncleared object, so fetch it through getInstance each
     * time.
     */
    private static CurrentBooking instance = new CurrentBooking();

    /**
     * setLangs turns null into an empty list, so this is never null.
     */
    private List<Lang> langs = new ArrayList<>();
    private boolean languageChanged;
    /**
     * The courier pickup point, kept apart from the cart's pickupAddresses and so left untouched
     * by clearCart.
     */
    private double pickupLat, pickupLng;
    private String pickupForCourier;

    private ArrayList<Deliveries> deliveryStoreList = new ArrayList<>();
    private List<Ads> ads = new ArrayList<>();
    private List<String> favourite = new ArrayList<>();
    /**
     * bookCityId and bookCountryId start as empty strings, while the other city and currency
     * fields start as null.
     */
    private String bookCityId = "", bookCountryId = "", currentCity, currency, timeZone, serverTime;
    private String city1, city2, city3, cityCode, country, countryCode, countryCode2;
    /**
     * The point read back by getCurrentLatLng. Both values stay 0 until set, so before that it
     * gives (0, 0).
     */
    private double paymentLatitude, paymentLongitude;
    /**
     * Flags from the city lookup. They start false and only their own setters change them.
     */
    private boolean cashPaymentMode, otherPaymentMode, adminAllowContaclLessDelivery, haveOrders;
    /**
     * The user's own address and position, held apart from the cart's deliveryAddress and
     * deliveryLatLng below.
     */
    private String deliveryAddressFinal;
    private LatLng deliveryLatLngFinal;

    /**
     * From here down is the cart. clearCart resets only cartId, cartCityId, selectedStoreId, the
     * two product lists, the two address lists and taxesDetails. It leaves currency, totals,
     * delivery address, vehicle, tax flags and schedule as they were.
     */
    private String cartId = "", cartCityId = "", cartCurrency, selectedStoreId = "", orderPaymentId;
    private boolean taxIncluded, useItemTax;
    private List<TaxesDetail> taxesDetails = new ArrayList<>();
    private List<Lang> storeLangs = new ArrayList<>();
    /**
     * These final lists are emptied in place, so a list taken from a getter earlier stays live and
     * sees later changes.
     */
    private final List<Addresses> pickupAddresses = new ArrayList<>();
    private final List<Addresses> destinationAddresses = new ArrayList<>();
    private String deliveryAddress, pickupForStoreCourier;
    private double totalCartAmount, totalCartAmountWithoutTax;
    private LatLng deliveryLatLng;
    /**
     * Two cart lists filled by separate calls, setCartProduct and
     * setCartProductItemWithAllSpecificationList. Each call appends, and nothing here keeps the
     * two lists in step or removes duplicates.
     */
    private final List<CartProducts> cartProductWithSelectedSpecificationList = new ArrayList<>();
    private final List<ProductItem> cartProductItemWithAllSpecificationList = new ArrayList<>();
    private String vehicleId;
    private boolean allowContaclLessDelivery;
    private double totalInvoiceAmount;
    private List<String> courierItems = new ArrayList<>();
    /**
     * Null means the order is for now; isFutureOrder tests only this.
     */
    private Schedule schedule;
    private String currencyCode, selectedDeliveryId;

    /**
     * Private, so getInstance and clearCurrentBookingModel are the only ways an object is made.
     */
    private CurrentBooking() {
    }

    public static CurrentBooking getInstance() {
        return instance;
    }

    /** Forgets all of it, as after a logout or a change of server. */
    public void clearCurrentBookingModel() {
        // Works by swapping the static field, not by clearing fields, so the object the caller
        // holds is left as it was. The caller must call getInstance again to see the fresh one.
        // Example: CurrentBooking b = getInstance(); b.clearCurrentBookingModel(); b.getCartId()
        // still gives the old id.
        instance = new CurrentBooking();
    }

    /** Empties the cart and what was read with it. */
    public void clearCart() {
        // The ids go back to the empty strings they start with, not to null.
        cartId = "";
        cartCityId = "";
        selectedStoreId = "";
        cartProductWithSelectedSpecificationList.clear();
        cartProductItemWithAllSpecificationList.clear();
        pickupAddresses.clear();
        destinationAddresses.clear();
        // Replaced rather than cleared because setTaxesDetails may have stored a caller's own
        // list. clear() would empty that list too, while a new list leaves it intact.
        taxesDetails = new ArrayList<>();
    }

    public List<Lang> getLangs() { return langs; }

    public void setLanguageChanged(boolean languageChanged) { this.languageChanged = languageChanged; }

    /**
     * Null becomes an empty list, so getLangs never returns null. setFavourite does the same, but
     * setAds, setStoreLangs and setDeliveryStoreList store null as given.
     */
    public void setLangs(List<Lang> langs) { this.langs = langs == null ? new ArrayList<>() : langs; }

    public double getPickupLat() { return pickupLat; }

    public void setPickupLat(double pickupLat) { this.pickupLat = pickupLat; }

    public double getPickupLng() { return pickupLng; }

    public void setPickupLng(double pickupLng) { this.pickupLng = pickupLng; }

    public String getPickupForCourier() { return pickupForCourier; }

    public void setPickupForCourier(String pickupForCourier) { this.pickupForCourier = pickupForCourier; }

    /**
     * Returns the caller's list as it was set, neither copied nor checked for null.
     */
    public ArrayList<Deliveries> getDeliveryStoreList() { return deliveryStoreList; }

    public void setDeliveryStoreList(ArrayList<Deliveries> deliveryStoreList) { this.deliveryStoreList = deliveryStoreList; }

    public List<Ads> getAds() { return ads; }

    public void setAds(List<Ads> ads) { this.ads = ads; }

    public List<String> getFavourite() { return favourite; }

    public void setFavourite(List<String> favourite) { this.favourite = favourite == null ? new ArrayList<>() : favourite; }

    public String getBookCityId() { return bookCityId; }

    public void setBookCityId(String bookCityId) { this.bookCityId = bookCityId; }

    public String getBookCountryId() { return bookCountryId; }

    public void setBookCountryId(String bookCountryId) { this.bookCountryId = bookCountryId; }

    public void setCurrentCity(String currentCity) { this.currentCity = currentCity; }

    public String getCurrency() { return currency; }

    public void setCurrency(String currency) { this.currency = currency; }

    public void setTimeZone(String timeZone) { this.timeZone = timeZone; }

    public void setServerTime(String serverTime) { this.serverTime = serverTime; }

    public String getCity1() { return city1; }

    public void setCity1(String city1) { this.city1 = city1; }

    public String getCity2() { return city2; }

    public void setCity2(String city2) { this.city2 = city2; }

    public String getCity3() { return city3; }

    public void setCity3(String city3) { this.city3 = city3; }

    public String getCityCode() { return cityCode; }

    public void setCityCode(String cityCode) { this.cityCode = cityCode; }

    public String getCountry() { return country; }

    public void setCountry(String country) { this.country = country; }

    public String getCountryCode() { return countryCode; }

    public void setCountryCode(String countryCode) { this.countryCode = countryCode; }

    public String getCountryCode2() { return countryCode2; }

    public void setCountryCode2(String countryCode2) { this.countryCode2 = countryCode2; }

    public double getPaymentLatitude() { return paymentLatitude; }

    public void setPaymentLatitude(double paymentLatitude) { this.paymentLatitude = paymentLatitude; }

    public double getPaymentLongitude() { return paymentLongitude; }

    public void setPaymentLongitude(double paymentLongitude) { this.paymentLongitude = paymentLongitude; }

    public boolean isCashPaymentMode() { return cashPaymentMode; }

    public void setCashPaymentMode(boolean cashPaymentMode) { this.cashPaymentMode = cashPaymentMode; }

    public void setOtherPaymentMode(boolean otherPaymentMode) { this.otherPaymentMode = otherPaymentMode; }

    public boolean isAdminAllowContaclLessDelivery() { return adminAllowContaclLessDelivery; }

    public void setAdminAllowContaclLessDelivery(boolean allow) { this.adminAllowContaclLessDelivery = allow; }

    public void setHaveOrders(boolean haveOrders) { this.haveOrders = haveOrders; }

    /**
     * Feeds getCurrentAddress. Nothing here derives it from the cart's deliveryAddress.
     */
    public void setDeliveryAddressFinal(String deliveryAddressFinal) { this.deliveryAddressFinal = deliveryAddressFinal; }

    public void setDeliveryLatLngFinal(LatLng deliveryLatLngFinal) { this.deliveryLatLngFinal = deliveryLatLngFinal; }

    /** Where the user is: the place the city's data was looked up for. */
    public LatLng getCurrentLatLng() { return new LatLng(paymentLatitude, paymentLongitude); }

    /** The user's own address. */
    public String getCurrentAddress() { return deliveryAddressFinal; }

    public String getCartId() { return cartId; }

    public void setCartId(String cartId) { this.cartId = cartId; }

    public String getCartCityId() { return cartCityId; }

    public void setCartCityId(String cartCityId) { this.cartCityId = cartCityId; }

    public String getCartCurrency() { return cartCurrency; }

    public void setCartCurrency(String cartCurrency) { this.cartCurrency = cartCurrency; }

    public String getSelectedStoreId() { return selectedStoreId; }

    public void setSelectedStoreId(String selectedStoreId) { this.selectedStoreId = selectedStoreId; }

    public String getOrderPaymentId() { return orderPaymentId; }

    public void setOrderPaymentId(String orderPaymentId) { this.orderPaymentId = orderPaymentId; }

    /**
     * The tax flags are not reset by clearCart.
     */
    public boolean isTaxIncluded() { return taxIncluded; }

    public void setTaxIncluded(boolean taxIncluded) { this.taxIncluded = taxIncluded; }

    public boolean isUseItemTax() { return useItemTax; }

    public void setUseItemTax(boolean useItemTax) { this.useItemTax = useItemTax; }

    public List<TaxesDetail> getTaxesDetails() { return taxesDetails; }

    /**
     * Stores the list as given, not a copy, so the caller's later edits show here. Null makes
     * getTaxesDetails return null.
     */
    public void setTaxesDetails(List<TaxesDetail> taxesDetails) { this.taxesDetails = taxesDetails; }

    public void setStoreLangs(List<Lang> storeLangs) { this.storeLangs = storeLangs; }

    /**
     * The live list, holding at most one entry after setPickupAddresses. Callers that add to it
     * directly can put in more.
     */
    public List<Addresses> getPickupAddresses() { return pickupAddresses; }

    /** The cart has one pickup: this one replaces any other. */
    public void setPickupAddresses(Addresses pickupAddress) {
        // Clearing before adding keeps at most one entry. A null argument is stored as a single
        // null entry rather than emptying the list.
        pickupAddresses.clear();
        pickupAddresses.add(pickupAddress);
    }

    public List<Addresses> getDestinationAddresses() { return destinationAddresses; }

    /** The cart has one destination: this one replaces any other. */
    public void setDestinationAddresses(Addresses destinationAddress) {
        // Same clear-then-add as the pickup list, so there is one destination at most.
        destinationAddresses.clear();
        destinationAddresses.add(destinationAddress);
    }

    public String getDeliveryAddress() { return deliveryAddress; }

    public void setDeliveryAddress(String deliveryAddress) { this.deliveryAddress = deliveryAddress; }

    public void setPickupForStoreCourier(String pickupForStoreCourier) { this.pickupForStoreCourier = pickupForStoreCourier; }

    public double getTotalCartAmount() { return totalCartAmount; }

    /**
     * Both totals are only stored here, never worked out from the product lists, so whoever
     * changes the cart must set them again.
     */
    public void setTotalCartAmount(double totalCartAmount) { this.totalCartAmount = totalCartAmount; }

    public double getTotalCartAmountWithoutTax() { return totalCartAmountWithoutTax; }

    public void setTotalCartAmountWithoutTax(double totalCartAmountWithoutTax) { this.totalCartAmountWithoutTax = totalCartAmountWithoutTax; }

    public LatLng getDeliveryLatLng() { return deliveryLatLng; }

    public void setDeliveryLatLng(LatLng deliveryLatLng) { this.deliveryLatLng = deliveryLatLng; }

    /**
     * The live list, so removing or editing entries through it changes the cart directly.
     */
    public List<CartProducts> getCartProductWithSelectedSpecificationList() { return cartProductWithSelectedSpecificationList; }

    /** Adds a product, with the options chosen for each of its lines, to the cart. */
    public void setCartProduct(CartProducts cartProducts) { cartProductWithSelectedSpecificationList.add(cartProducts); }

    /**
     * Returned live, like the list above, and not copied.
     */
    public List<ProductItem> getCartProductItemWithAllSpecificationList() { return cartProductItemWithAllSpecificationList; }

    /** Keeps a cart line's product with all of its options, as the options screen shows them. */
    public void setCartProductItemWithAllSpecificationList(ProductItem productItem) { cartProductItemWithAllSpecificationList.add(productItem); }

    public String getVehicleId() { return vehicleId; }

    public void setVehicleId(String vehicleId) { this.vehicleId = vehicleId; }

    public boolean isAllowContaclLessDelivery() { return allowContaclLessDelivery; }

    public void setAllowContaclLessDelivery(boolean allow) { this.allowContaclLessDelivery = allow; }

    public double getTotalInvoiceAmount() { return totalInvoiceAmount; }

    public void setTotalInvoiceAmount(double totalInvoiceAmount) { this.totalInvoiceAmount = totalInvoiceAmount; }

    /** The image paths of a courier order's parcel, sent with the order. */
    public List<String> getCourierItems() { return courierItems; }

    /**
     * Stores the list as given; null here makes getCourierItems return null.
     */
    public void setCourierItems(List<String> courierItems) { this.courierItems = courierItems; }

    /** A scheduled order has the time of its delivery. */
    public boolean isFutureOrder() { return schedule != null; }

    public Schedule getSchedule() { return schedule; }

    /**
     * Passing null turns the order back into an immediate one, since isFutureOrder checks only for
     * null.
     */
    public void setSchedule(Schedule schedule) { this.schedule = schedule; }

    /** The wallet's currency, as the payment screen last read it. */
    public void setCurrencyCode(String currencyCode) { this.currencyCode = currencyCode; }

    /** The delivery (courier service) a courier order is paid for. */
    public String getSelectedDeliveryId() { return selectedDeliveryId; }
}
