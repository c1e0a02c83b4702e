/*
 * Gson model of the submitted-leads answer: a status and a list of MyLeadList entries. Each entry
 * holds the owner and customer names, the address, a date and a status, all as strings just as
 * they arrive.
 */
package com.example.mecool.ui.slideshow;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for the executive's submitted leads.
 */
public class ReferalModel {
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Remains null when the answer has no my_lead_list key.
     */
    @SerializedName("my_lead_list")
    @Expose
    private List<MyLeadList> myLeadList = null;

    public String getStatus() {
        return status;
    }

    public List<MyLeadList> getMyLeadList() {
        return myLeadList;
    }

    /**
     * One submitted lead; status "0" is pending, "1" approved.
     */
    public class MyLeadList {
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
         * A String, so compare it with "0" or "1" using equals, not as a number.
         */
        @SerializedName("status")
        @Expose
        private String status;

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
