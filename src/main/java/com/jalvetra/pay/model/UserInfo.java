/*
 * Holds a user's account details, which its three constructors set and nothing changes afterwards.
 * The five-argument constructor takes balance before subAccountId and leaves mobileStatus false,
 * while the six-argument one takes subAccountId before balance. The no-argument constructor leaves
 * every field at its default, and getters expose every field except subAccountId.
 */
package com.jalvetra.pay.model;

public final class UserInfo {

	private String subAccountId;
	private String phone;
	private String balance;
	private String username;
	private String mail;
	private boolean mobileStatus;
	
	public UserInfo() {
		super();
	}
	
	public UserInfo(String username, String mail, String phone, String balance,
			String subAccountId) {
		super();
		this.username = username;
		this.mail = mail;
		this.phone = phone;
		this.balance = balance;
		this.subAccountId = subAccountId;
	}
	
	public UserInfo(String username, String mail, String phone, String subAccountId,
			String balance, boolean mobileStatus) {
		super();
		this.username = username;
		this.mail = mail;
		this.phone = phone;
		this.subAccountId = subAccountId;
		this.balance = balance;
		this.mobileStatus = mobileStatus;
	}

	public final String getUsername() {
		return username;
	}
	
	public final String getMail() {
		return mail;
	}
	
	public final String getPhone() {
		return phone;
	}
	
	public final String getBalance() {
		return balance;
	}
	
	public final boolean getMobileStatus() {
		return mobileStatus;
	}

}
