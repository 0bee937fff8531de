package com.jalvetra.pay.model;

public final class UserInfo {

	private String extra;
	private String code;
	private String message;
	private String type;
	private String data;
	private boolean success;
	
	public UserInfo() {
		super();
	}
	
	public UserInfo(String type, String data, String code, String message,
			String extra) {
		super();
		this.type = type;
		this.data = data;
		this.code = code;
		this.message = message;
		this.extra = extra;
	}
	
	public UserInfo(String type, String data, String code, String extra,
			String message, boolean success) {
		super();
		this.type = type;
		this.data = data;
		this.code = code;
		this.extra = extra;
		this.message = message;
		this.success = success;
	}

	public final String getType() {
		return type;
	}
	
	public final String getData() {
		return data;
	}
	
	public final String getCode() {
		return code;
	}
	
	public final String getMessage() {
		return message;
	}
	
	public final boolean getSuccess() {
		return success;
	}

}
