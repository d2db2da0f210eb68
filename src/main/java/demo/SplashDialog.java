/*
 * showSplash and dismissSplash only wrap Dialog's show and dismiss; with cancelling off, the back
 * key does not close it, so it must be dismissed explicitly.
 */
package demo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;

/**
 * 启动画面：盖住整个Activity的纯色全屏对话框，直到游戏通过JSBridge.hideSplash()隐藏它。
 */
public class SplashDialog extends Dialog {

	public SplashDialog(Context context) {
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		getWindow().setBackgroundDrawable(new ColorDrawable(0xFF1F3A5F));
		setCancelable(false);
	}

	public void showSplash() {
		show();
	}

	public void dismissSplash() {
		dismiss();
	}
}
