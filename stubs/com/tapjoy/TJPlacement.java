// Stand-in for the fallback ad network (see Tapjoy).
package com.tapjoy;

public class TJPlacement {
	private final String name;
	private final TJPlacementListener listener;
	private TJPlacementVideoListener videoListener;
	private boolean contentReady = false;

	TJPlacement(String name, TJPlacementListener listener) {
		this.name = name;
		this.listener = listener;
	}

	public String getName() {
		return name;
	}

	public void setVideoListener(TJPlacementVideoListener videoListener) {
		this.videoListener = videoListener;
	}

	/**
	 * Always true here; Tapjoy reports it from content actually fetched.
	 */
	public boolean isContentAvailable() {
		return true;
	}

	public boolean isContentReady() {
		return contentReady;
	}

	public void requestContent() {
		Tapjoy.later(() -> {
			if (!Tapjoy.online()) {
				listener.onRequestFailure(this, new TJError(-1, "no network"));
				return;
			}
			listener.onRequestSuccess(this);
			contentReady = true;
			listener.onContentReady(this);
		});
	}

	public void showContent() {
		contentReady = false;
		Tapjoy.later(() -> {
			listener.onContentShow(this);
			videoListener.onVideoStart(this);
			videoListener.onVideoComplete(this);
			listener.onContentDismiss(this);
		});
	}
}
