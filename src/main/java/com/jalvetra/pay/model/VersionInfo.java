/*
 * Carries the fields UpdateChecker reads from the version descriptor. Description can be set but
 * has no getter, while version, url and update type are read back through getters.
 */
package com.jalvetra.pay.model;

public final class VersionInfo {
	private String version;
	private String url;
	private String description;
	private String updateType;
	public final String getVersion() {
		return version;
	}
	public final void setVersion(String version) {
		this.version = version;
	}
	public final String getUrl() {
		return url;
	}
	public final void setUrl(String url) {
		this.url = url;
	}
	public final String getUpdateType() {
		return updateType;
	}
	public final void setDescription(String description) {
		this.description = description;
	}
	public final void setUpdateType(String updateType) {
		this.updateType = updateType;
	}

}
