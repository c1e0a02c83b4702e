/*
 * Gson model of today's route answer: a status, the route name, three visit counts and a list of
 * CustomerList entries. Gson fills the private fields from the @SerializedName keys. Only getters
 * are exposed, so values are not changed after parsing.
 */
package com.example.mecool.ui.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for today's route: its name, the visit counts and the customers on it.
 */
public class DashBoardmodel {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("route_name")
    @Expose
    private String routeName;
    /**
     * The counts are Integer, so a key missing from the answer reads as null and unboxing it to
     * int throws.
     */
    @SerializedName("total_customer")
    @Expose
    private Integer totalCustomer;
    @SerializedName("total_completed")
    @Expose
    private Integer totalCompleted;
    @SerializedName("total_pending")
    @Expose
    private Integer totalPending;
    /**
     * Keeps this null when the answer has no customer_list key, so callers check for null before
     * iterating.
     */
    @SerializedName("customer_list")
    @Expose
    private List<CustomerList> customerList = null;

    public String getStatus() {
        return status;
    }

    public String getRouteName() {
        return routeName;
    }

    public Integer getTotalCustomer() {
        return totalCustomer;
    }

    public Integer getTotalCompleted() {
        return totalCompleted;
    }

    public Integer getTotalPending() {
        return totalPending;
    }

    public List<CustomerList> getCustomerList() {
        return customerList;
    }

    /**
     * One customer on the route. status is 1 once visited today, else 0.
     */
    public class CustomerList {
        @SerializedName("customer_id")
        @Expose
        private Integer customerId;
        @SerializedName("customer_name")
        @Expose
        private String customerName;
        @SerializedName("owner_name")
        @Expose
        private String ownerName;
        @SerializedName("address")
        @Expose
        private String address;
        /**
         * Field and getter keep the underscored JSON spelling, unlike the camelCase names beside
         * them.
         */
        @SerializedName("customer_code")
        @Expose
        private String customer_code;
        /**
         * An Integer here, while the lead and edit models hold their status as a String.
         */
        @SerializedName("status")
        @Expose
        private Integer status;

        public Integer getCustomerId() {
            return customerId;
        }

        public String getCustomerName() {
            return customerName;
        }

        public String getOwnerName() {
            return ownerName;
        }

        public String getAddress() {
            return address;
        }

        public String getCustomer_code() {
            return customer_code;
        }

        public Integer getStatus() {
            return status;
        }
    }
}
