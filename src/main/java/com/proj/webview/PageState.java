package com.proj.webview;

/**
 * Mutable per-page flags with plain setters; nothing keeps loading, ready and error consistent, so
 * callers must.
 */
public final class PageState {

	private String url;
	private boolean loading;
	private int progress; 
	/**
	 * ready starts false; the other fields take Java defaults.
	 */
	private boolean ready=false;
	private boolean error;

	public final void setUrl(String url) {
		this.url = url;
	}

	public final void setLoading(boolean loading) {
		this.loading = loading;
	}

	public final boolean isLoading() {
		return loading;
	}

	public final void setProgress(int progress) {
		this.progress = progress;
	}

	public final boolean isReady() {
		return ready;
	}

	public final void setReady(boolean ready) {
		this.ready = ready;
	}

	public final void setError(boolean error) {
		this.error = error;
	}

	public final boolean isError() {
		return error;
	}
}
