/*
 * A DeliveryAddress is both a Room row and a Parcelable. Room maps each field to a column, named
 * by its ColumnInfo or else by the field itself. AddressDao_Impl's SQL lists those names, so
 * renaming one means changing both. For a Parcel, Gson writes the whole object as one JSON string
 * and reads it back the same way, so new fields travel in a Parcel without changes to
 * writeToParcel or CREATOR.
 */
package app.address;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.Gson;

/** A saved ("favourite") address: a row of AddressDatabase's Address table. Latitude and longitude are kept as text. */
@Entity(tableName = "Address")
public class DeliveryAddress implements Parcelable {
    /**
     * With autoGenerate, an id of 0 marks an address not yet stored: the insert turns it into NULL
     * and SQLite assigns the next id.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    @ColumnInfo(name = "address_title")
    private String title;
    private String country;
    @ColumnInfo(name = "country_code")
    private String countryCode;
    private String city;
    @ColumnInfo(name = "sub_admin_area")
    private String subAdminArea;
    @ColumnInfo(name = "admin_area")
    private String adminArea;
    private String latitude;
    private String longitude;
    private String address;
    @ColumnInfo(name = "city_code")
    private String cityCode;

    public static final Creator<DeliveryAddress> CREATOR = new Creator<DeliveryAddress>() {
        @Override
        public DeliveryAddress createFromParcel(Parcel in) {
            // Gson fills the fields by their Java names from the JSON that writeToParcel wrote,
            // not by their column names.
            return new Gson().fromJson(in.readString(), DeliveryAddress.class);
        }

        @Override
        public DeliveryAddress[] newArray(int size) {
            return new DeliveryAddress[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // One string holds every field, so the order of writing and reading cannot get out of
        // step.
        dest.writeString(new Gson().toJson(this));
    }

    @Override
    public int describeContents() {
        // 0 means the Parcel holds no file descriptors.
        return 0;
    }

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getCountry() { return country; }

    public void setCountry(String country) { this.country = country; }

    public String getCountryCode() { return countryCode; }

    public void setCountryCode(String countryCode) { this.countryCode = countryCode; }

    public String getCity() { return city; }

    public void setCity(String city) { this.city = city; }

    public String getSubAdminArea() { return subAdminArea; }

    public void setSubAdminArea(String subAdminArea) { this.subAdminArea = subAdminArea; }

    public String getAdminArea() { return adminArea; }

    public void setAdminArea(String adminArea) { this.adminArea = adminArea; }

    public String getLatitude() { return latitude; }

    public void setLatitude(String latitude) { this.latitude = latitude; }

    public String getLongitude() { return longitude; }

    public void setLongitude(String longitude) { this.longitude = longitude; }

    public String getAddress() { return address; }

    public void setAddress(String address) { this.address = address; }

    public String getCityCode() { return cityCode; }

    public void setCityCode(String cityCode) { this.cityCode = cityCode; }
}
