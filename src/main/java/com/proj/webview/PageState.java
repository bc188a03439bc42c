package com.proj.webview;

/**
 * Mutable per-page flags with plain setters; nothing keeps active, nightModeApplied and error consistent, so
 * callers must.
 */
public final class PageState {

	private String data;
	private boolean active;
	private int navigationIndex;
	/**
	 * nightModeApplied starts false; the other fields take Java defaults.
	 */
	private boolean nightModeApplied=false;
	private boolean error;
	private boolean sliding;
	private boolean touchBlocked;

	public final void setData(String data) {
		this.data = data;
	}

	public final void setActive(boolean active) {
		this.active = active;
	}

	public final boolean isActive() {
		return active;
	}

	public final void setNavigationIndex(int navigationIndex) {
		this.navigationIndex = navigationIndex;
	}

	public final boolean isNightModeApplied() {
		return nightModeApplied;
	}

	public final void setNightModeApplied(boolean nightModeApplied) {
		this.nightModeApplied = nightModeApplied;
	}

	public final void setError(boolean error) {
		this.error = error;
	}

	public final boolean isError() {
		return error;
	}

	public final void setSliding(boolean sliding) {
		this.sliding = sliding;
	}

	public final void setTouchBlocked(boolean touchBlocked) {
		this.touchBlocked = touchBlocked;
	}
}
