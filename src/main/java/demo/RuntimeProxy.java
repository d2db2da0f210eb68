/*
 * The constructor ignores its activity, and the class adds no members of its own.
 */
package demo;

import android.app.Activity;

import layaair.game.IMarket.IPluginRuntimeProxy;

/**
 * 交给引擎的运行时代理（game_plugin_set_runtime_proxy）。
 */
public class RuntimeProxy implements IPluginRuntimeProxy {
	public RuntimeProxy(Activity activity) {
	}
}
