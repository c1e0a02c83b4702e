/*
 * Gson model of the submitted-edits answer: a status and a list of MyEditList entries. Each entry
 * holds the customer code, the owner and customer names, the address, a date and a status, all as
 * strings.
 */
package com.example.mecool.ui.tools;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for the executive's submitted customer edits.
 */
public class MyEditsModel {
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Remains null when the answer has no my_edit_list key.
     */
    @SerializedName("my_edit_list")
    @Expose
    private List<MyEditList> myEditList = null;

    public String getStatus() {
        return status;
    }

    public List<MyEditList> getMyEditList() {
        return myEditList;
    }

    /**
     * One submitted edit; status "0" is pending, "1" approved.
     */
    public class MyEditList {
        /**
         * The customer_code key is read into camelCase here, while the route model keeps the
         * underscored name.
         */
        @SerializedName("customer_code")
        @Expose
        private String customerCode;
        @SerializedName("owner_name")
        @Expose
        private String ownerName;
        @SerializedName("customer_name")
        @Expose
        private String customerName;
        @SerializedName("address")
        @Expose
        private String address;
        @SerializedName("date")
        @Expose
        private String date;
        /**
         * A String, so compare it using equals rather than as a number.
         */
        @SerializedName("status")
        @Expose
        private String status;

        public String getCustomerCode() {
            return customerCode;
        }

        public String getOwnerName() {
            return ownerName;
        }

        public String getCustomerName() {
            return customerName;
        }

        public String getAddress() {
            return address;
        }

        public String getDate() {
            return date;
        }

        public String getStatus() {
            return status;
        }
    }
}
