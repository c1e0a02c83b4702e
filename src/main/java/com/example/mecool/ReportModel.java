/*
 * Holds a payment report reply parsed by Gson: a status, several payment figures and a list of
 * visit records. Each field maps to the JSON key in its @SerializedName, and every value, amounts
 * included, is kept as the raw string from the reply with no parsing or checks. ExecutiveVisitList
 * describes one entry of that list; both classes are plain getter and setter holders with no
 * shared state.
 */
package com.example.mecool;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReportModel {
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Four per-kind figures under the keys total_payment, online_payment, card_payment and
     * cash_payment. They are strings, so a caller doing arithmetic must parse them and handle null
     * when a key is missing.
     */
    @SerializedName("total_payment")
    @Expose
    private String totalPayment;
    @SerializedName("online_payment")
    @Expose
    private String onlinePayment;
    @SerializedName("card_payment")
    @Expose
    private String cardPayment;
    @SerializedName("cash_payment")
    @Expose
    private String cashPayment;
    /**
     * A second set of four figures under keys ending in _sum_payment, stored apart from the ones
     * above; nothing in this class relates the two sets.
     */
    @SerializedName("total_sum_payment")
    @Expose
    private String total_sum_payment;
    @SerializedName("online_sum_payment")
    @Expose
    private String online_sum_payment;
    @SerializedName("card_sum_payment")
    @Expose
    private String card_sum_payment;
    @SerializedName("cash_sum_payment")
    @Expose
    private String cash_sum_payment;

    /**
     * Stays null, not an empty list, when the reply has no executive_visit_list key or sends it as
     * null, so callers must check before iterating.
     */
    @SerializedName("executive_visit_list")
    @Expose
    private List<ExecutiveVisitList> executiveVisitList = null;

    /**
     * Raw status text exactly as received; any comparison is left to the caller.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returned as received; a missing key gives null.
     */
    public String getTotalPayment() {
            return totalPayment;
    }

    public void setTotalPayment(String totalPayment) {
        this.totalPayment = totalPayment;
    }

    public String getOnlinePayment() {
        return onlinePayment;
    }

    public void setOnlinePayment(String onlinePayment) {
        this.onlinePayment = onlinePayment;
    }

    public String getCardPayment() {
        return cardPayment;
    }

    public void setCardPayment(String cardPayment) {
        this.cardPayment = cardPayment;
    }

    public String getCashPayment() {
        return cashPayment;
    }

    public void setCashPayment(String cashPayment) {
        this.cashPayment = cashPayment;
    }

    /**
     * These getter names keep the underscores of their fields, unlike the camel-case getters
     * above.
     */
    public String getTotal_sum_payment() {
        return total_sum_payment;
    }

    public void setTotal_sum_payment(String total_sum_payment) {
        this.total_sum_payment = total_sum_payment;
    }

    public String getOnline_sum_payment() {
        return online_sum_payment;
    }

    public void setOnline_sum_payment(String online_sum_payment) {
        this.online_sum_payment = online_sum_payment;
    }

    public String getCard_sum_payment() {
        return card_sum_payment;
    }

    public void setCard_sum_payment(String card_sum_payment) {
        this.card_sum_payment = card_sum_payment;
    }

    public String getCash_sum_payment() {
        return cash_sum_payment;
    }

    public void setCash_sum_payment(String cash_sum_payment) {
        this.cash_sum_payment = cash_sum_payment;
    }

    /**
     * Returns the same list the field holds, not a copy, so changes made through it alter this
     * model.
     */
    public List<ExecutiveVisitList> getExecutiveVisitList() {
        return executiveVisitList;
    }

    public void setExecutiveVisitList(List<ExecutiveVisitList> executiveVisitList) {
        this.executiveVisitList = executiveVisitList;
    }

    /**
     * Describes one element of executive_visit_list; as a non-static inner class, each instance
     * created in Java needs an enclosing ReportModel.
     */
    public class ExecutiveVisitList {

        @SerializedName("customer_name")
        @Expose
        private String customerName;
        /**
         * customer_id keeps the JSON key's underscore in both the field and its accessor names,
         * unlike its neighbours.
         */
        @SerializedName("customer_id")
        @Expose
        private String customer_id;
        @SerializedName("customer_code")
        @Expose
        private String customerCode;
        @SerializedName("date")
        @Expose
        private String date;
        /**
         * Bill, collected and balance amounts are separate strings from the reply; nothing here
         * checks that balance equals bill minus collected.
         */
        @SerializedName("bill_amount")
        @Expose
        private String billAmount;
        @SerializedName("collected_amount")
        @Expose
        private String collectedAmount;
        @SerializedName("balance_amount")
        @Expose
        private String balanceAmount;
        /**
         * visit_type and visit_name arrive as two separate strings and are not derived from each
         * other here.
         */
        @SerializedName("visit_type")
        @Expose
        private String visitType;
        @SerializedName("visit_name")
        @Expose
        private String visitName;
        /**
         * Transaction id and type are stored as the server sends them; this class maps neither to
         * payment names.
         */
        @SerializedName("transaction_id")
        @Expose
        private String transactionId;
        @SerializedName("transaction_type")
        @Expose
        private String transactionType;
        @SerializedName("customer_enquiry")
        @Expose
        private String customerEnquiry;
        @SerializedName("executive_name")
        @Expose
        private String executiveName;
        @SerializedName("comments")
        @Expose
        private String comments;
        /**
         * updated_at is kept apart from date and left unparsed; any date handling is up to the
         * caller.
         */
        @SerializedName("updated_at")
        @Expose
        private String updatedAt;

        public String getCustomerName() {
            return customerName;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public String getCustomer_id() {
            return customer_id;
        }

        public void setCustomer_id(String customer_id) {
            this.customer_id = customer_id;
        }

        public String getCustomerCode() {
            return customerCode;
        }

        public void setCustomerCode(String customerCode) {
            this.customerCode = customerCode;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getBillAmount() {
            return billAmount;
        }

        public void setBillAmount(String billAmount) {
            this.billAmount = billAmount;
        }

        public String getCollectedAmount() {
            return collectedAmount;
        }

        public void setCollectedAmount(String collectedAmount) {
            this.collectedAmount = collectedAmount;
        }

        public String getBalanceAmount() {
            return balanceAmount;
        }

        public void setBalanceAmount(String balanceAmount) {
            this.balanceAmount = balanceAmount;
        }

        public String getVisitType() {
            return visitType;
        }

        public void setVisitType(String visitType) {
            this.visitType = visitType;
        }

        public String getVisitName() {
            return visitName;
        }

        public void setVisitName(String visitName) {
            this.visitName = visitName;
        }

        public String getTransactionId() {
            return transactionId;
        }

        public void setTransactionId(String transactionId) {
            this.transactionId = transactionId;
        }

        public String getTransactionType() {
            return transactionType;
        }

        public void setTransactionType(String transactionType) {
            this.transactionType = transactionType;
        }

        public String getCustomerEnquiry() {
            return customerEnquiry;
        }

        public void setCustomerEnquiry(String customerEnquiry) {
            this.customerEnquiry = customerEnquiry;
        }

        public String getExecutiveName() {
            return executiveName;
        }

        public void setExecutiveName(String executiveName) {
            this.executiveName = executiveName;
        }

        public String getComments() {
            return comments;
        }

        public void setComments(String comments) {
            this.comments = comments;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }
    }
}
