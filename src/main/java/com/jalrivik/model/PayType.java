package com.jalrivik.model;

/**
 * The wallet's payout account: balance, account, holder name and account type (paytype).
 */
public class PayType {
	private double balance;
	private String account;
	private String name;
	private int payType;

	public PayType(double balance, String account, String name, int payType) {
		this.balance = balance;
		this.account = account;
		this.name = name;
		this.payType = payType;
	}
}
