/*
 * Carries the outcome of a client version check: whether a newer version exists, its version
 * string, download link and notes, and two integer update flags. A separate error flag and message
 * describe a failed check. It only stores values: the code that runs the check fills it through
 * the setters, and the caller reads them back. hasException starts false, so a result counts as
 * error-free unless setHasException(true) is called.
 */
package com.obvetro.retouch.model;

public class VersionResult {
	private boolean hasNewVersion;
	private boolean hasException = false;
	private String clientVersion;
	private String clientUrl;
	private String notes;
	/**
	 * forceUpdate and needRemind are kept as raw integers; nothing here interprets their values.
	 */
	private int forceUpdate;
	private int needRemind;
	private String exceptionMsg;

	@Override
	public String toString() {
		return "VersionResult{" +
				"hasNewVersion=" + hasNewVersion +
				", hasException=" + hasException +
				", clientVersion='" + clientVersion + '\'' +
				", clientUrl='" + clientUrl + '\'' +
				", notes='" + notes + '\'' +
				", forceUpdate=" + forceUpdate +
				", needRemind=" + needRemind +
				", exceptionMsg='" + exceptionMsg + '\'' +
				'}';
	}

	public String getClientUrl() {

		return clientUrl;
	}

	public String getClientVersion() {
		return clientVersion;
	}

	public String getExceptionMsg() {
		return exceptionMsg;
	}

	public int getForceUpdate() {
		return forceUpdate;
	}

	public int getNeedRemind() {
		return needRemind;
	}

	public String getNotes() {
		return notes;
	}

	public boolean isHasException() {
		return hasException;
	}

	public boolean isHasNewVersion() {
		return hasNewVersion;
	}

	public void setClientUrl(String clientUrl) {
		this.clientUrl = clientUrl;
	}

	public void setClientVersion(String clientVersion) {
		this.clientVersion = clientVersion;
	}

	public void setExceptionMsg(String exceptionMsg) {
		this.exceptionMsg = exceptionMsg;
	}

	public void setForceUpdate(int forceUpdate) {
		this.forceUpdate = forceUpdate;
	}

	public void setHasException(boolean hasException) {
		this.hasException = hasException;
	}

	public void setHasNewVersion(boolean hasNewVersion) {
		this.hasNewVersion = hasNewVersion;
	}

	public void setNeedRemind(int needRemind) {
		this.needRemind = needRemind;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}
}
