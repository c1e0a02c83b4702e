/*
 * Holds the customer-details answer as Gson fills it from JSON, one field per key, read back
 * through getters with no setters, so an instance only changes during parsing. A key missing from
 * the JSON leaves its field null. Sales checks status against "success" ignoring case. It shows
 * the names, mobile, address, balance and reward points, and builds its list of numbers to choose
 * from out of mobile and landline.
 */
package com.example.mecool.Customer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one customer's details. Amounts and points are kept as the strings the server sends.
 */
public class CustomerDetailsModel {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("customer_code")
    @Expose
    private String customerCode;
    @SerializedName("owner_name")
    @Expose
    private String ownerName;
    @SerializedName("customer_name")
    @Expose
    private String customerName;
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("landline")
    @Expose
    private String landline;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("owner_address")
    @Expose
    private String ownerAddress;
    /**
     * Sales puts this text into its balance view and later parses that view with Float.valueOf, so
     * anything that is not a decimal number makes its total-balance calculation skip.
     */
    @SerializedName("balance_amount")
    @Expose
    private String balanceAmount;
    /**
     * reward_points and route_id use the JSON key itself as the Java name, unlike the camel-case
     * fields, and their getters carry the underscore too.
     */
    @SerializedName("reward_points")
    @Expose
    private String reward_points;
    @SerializedName("route_id")
    @Expose
    private String route_id;
    @SerializedName("shop_banner")
    @Expose
    private String shopBanner;
    @SerializedName("location_flag")
    @Expose
    private String locationFlag;

    public String getStatus() {
        return status;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getLandline() {
        return landline;
    }

    public String getEmail() {
        return email;
    }

    public String getAddress() {
        return address;
    }

    public String getOwnerAddress() {
        return ownerAddress;
    }

    public String getBalanceAmount() {
        return balanceAmount;
    }

    public String getReward_points() {
        return reward_points;
    }

    public String getRoute_id() {
        return route_id;
    }

    public String getShopBanner() {
        return shopBanner;
    }

    public String getLocationFlag() {
        return locationFlag;
    }
}
