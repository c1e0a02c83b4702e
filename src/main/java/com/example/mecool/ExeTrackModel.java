/*
 * Holds one executive's track answer as Gson parses it: a status and two lists of customer rows,
 * one for each visit state. Both lists share the same row fields, because the not-visited row type
 * adds nothing and Gson also fills inherited fields. Every value is kept as the string sent,
 * including the amounts and the update time.
 */
package com.example.mecool;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for an executive's visit track: the route customers split into visited and not visited.
 */
public class ExeTrackModel {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("executive_visited_list")
    @Expose
    private List<ExecutiveVisited> executiveVisitedList = null;
    @SerializedName("executive_notvisited_list")
    @Expose
    private List<ExecutiveNotvisited> executiveNotvisitedList = null;

    public String getStatus() {
        return status;
    }

    public List<ExecutiveVisited> getExecutiveVisitedList() {
        return executiveVisitedList;
    }

    public List<ExecutiveNotvisited> getExecutiveNotvisitedList() {
        return executiveNotvisitedList;
    }

    /**
     * A visited customer with the fields of its visit.
     */
    public class ExecutiveVisited {
        /**
         * customer_code is the same key the customer-details answer uses for a customer.
         */
        @SerializedName("customer_code")
        @Expose
        private String customerCode;
        @SerializedName("customer_name")
        @Expose
        private String customerName;
        @SerializedName("visit_type")
        @Expose
        private String visitType;
        @SerializedName("visit_name")
        @Expose
        private String visitName;
        @SerializedName("transaction_type")
        @Expose
        private String transactionType;
        /**
         * Collected, bill and balance amounts are text, so a caller that does arithmetic must
         * parse each one and may meet null when a key is absent.
         */
        @SerializedName("collected_amount")
        @Expose
        private String collectedAmount;
        @SerializedName("bill_amount")
        @Expose
        private String billAmount;
        @SerializedName("balance_amount")
        @Expose
        private String balanceAmount;
        @SerializedName("comments")
        @Expose
        private String comments;
        /**
         * Kept as text with no date parsing, so its format is whatever the server writes.
         */
        @SerializedName("updated_at")
        @Expose
        private String updatedAt;
        @SerializedName("visited_note")
        @Expose
        private String visitedNote;

        public String getCustomerCode() {
            return customerCode;
        }

        public String getCustomerName() {
            return customerName;
        }

        public String getVisitType() {
            return visitType;
        }

        public String getVisitName() {
            return visitName;
        }

        public String getTransactionType() {
            return transactionType;
        }

        public String getCollectedAmount() {
            return collectedAmount;
        }

        public String getBillAmount() {
            return billAmount;
        }

        public String getBalanceAmount() {
            return balanceAmount;
        }

        public String getComments() {
            return comments;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public String getVisitedNote() {
            return visitedNote;
        }
    }

    /**
     * A customer not visited; visit_type is "0". Its rows carry the same fields.
     */
    public class ExecutiveNotvisited extends ExecutiveVisited {
    }
}
