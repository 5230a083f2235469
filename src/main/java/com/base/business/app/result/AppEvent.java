/*
 * Carries an integer result code and an untyped payload for dispatch; a new event holds code 0 and
 * null data.
 */
package com.base.business.app.result;

public class AppEvent {

	private int resultCode;
	private Object data;

	public AppEvent() {
	}
	
	public int getResultCode() {
		return this.resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public Object getData() {
		return this.data;
	}

	public void setData(Object data) {
		this.data = data;
	}
	
}
