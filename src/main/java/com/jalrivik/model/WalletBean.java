/*
 * Holds the wallet figures shown to a user: balance, income and sent amounts, share and user
 * counts, and the payout account, name and type. Declaring two constructors removes the implicit
 * no-argument one, so code must pick one of them to build an instance.
 */
package com.jalrivik.model;

/**
 * 钱包显示
 */
public class WalletBean {

    /**
     * Fields have package access, so code outside com.jalrivik.model uses the getters and
     * setters. Amounts are doubles, so sums carry binary rounding: 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    double balance_amount; //红包余额
    double income_amount; //累计收益
    double packet_amount; //累计分享发出
    int packet_count; //分享次数
    int user_count; //关联用户数量
    String payaccount; //支付账号
    String payname; //支付名称
    /**
     * Stored as a plain int; no constants here give its values meaning, so callers must agree on
     * the codes themselves.
     */
    int paytype; //支付类型

    /**
     * Copies every argument into its field in order without checks, so negative amounts or a null
     * pay account or name are stored exactly as given.
     */
    public WalletBean(double balance_amount, double income_amount, double packet_amount, int packet_count, int user_count, String payaccount, String payname,  int paytype) {
        this.balance_amount = balance_amount;
        this.income_amount = income_amount;
        this.packet_amount = packet_amount;
        this.packet_count = packet_count;
        this.user_count = user_count;
        this.payaccount = payaccount;
        this.payname = payname;
        this.paytype = paytype;
    }

    /**
     * Sets only the balance and the payment fields; income_amount and packet_amount stay 0.0 and
     * packet_count and user_count stay 0, so a view reading them from this instance shows zeros
     * rather than missing values.
     */
    public WalletBean(double balance_amount,String payaccount, String payname, int paytype) {
        this.balance_amount = balance_amount;
        this.payaccount = payaccount;
        this.payname = payname;
        this.paytype = paytype;
    }

    public double getBalance_amount() {
        return balance_amount;
    }

    public void setBalance_amount(double balance_amount) {
        this.balance_amount = balance_amount;
    }

    public double getIncome_amount() {
        return income_amount;
    }

    public void setIncome_amount(double income_amount) {
        this.income_amount = income_amount;
    }

    public double getPacket_amount() {
        return packet_amount;
    }

    public void setPacket_amount(double packet_amount) {
        this.packet_amount = packet_amount;
    }

    public int getPacket_count() {
        return packet_count;
    }

    public void setPacket_count(int packet_count) {
        this.packet_count = packet_count;
    }

    public int getUser_count() {
        return user_count;
    }

    public void setUser_count(int user_count) {
        this.user_count = user_count;
    }

    public String getPayaccount() {
        return payaccount;
    }

    public void setPayaccount(String payaccount) {
        this.payaccount = payaccount;
    }

    public int getPaytype() {
        return paytype;
    }

    public void setPaytype(int paytype) {
        this.paytype = paytype;
    }

    public String getPayname() {
        return payname;
    }

    public void setPayname(String payname) {
        this.payname = payname;
    }
}
