// Stand-in for the HTML5 engine's native runtime (layaair): a plain view in place of the game's
// renderer; every call is logged under the tag "GameEngine".
package layaair.game;

import android.content.Context;
import android.util.Log;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class Market {
	public static class GameEngine implements IMarket.IPlugin {
		private static final String TAG = "GameEngine";
		private final Context context;
		private final Map<String, String> options = new HashMap<>();
		private View view;

		public GameEngine(Context context) {
			this.context = context;
		}

		@Override
		public void game_plugin_set_runtime_proxy(IMarket.IPluginRuntimeProxy proxy) {
		}

		@Override
		public void game_plugin_set_option(String key, String value) {
			options.put(key, value);
		}

		@Override
		public void game_plugin_init(int threadMode) {
			view = new View(context);
			Log.i(TAG, "init " + threadMode + " " + options);
		}

		@Override
		public View game_plugin_get_view() {
			return view;
		}

		@Override
		public void game_plugin_onPause() {
			Log.i(TAG, "onPause");
		}

		@Override
		public void game_plugin_onResume() {
			Log.i(TAG, "onResume");
		}

		@Override
		public void game_plugin_onDestory() {
			Log.i(TAG, "onDestroy");
		}
	}
}
