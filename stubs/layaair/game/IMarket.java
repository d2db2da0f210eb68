// Stand-in for the HTML5 engine's native runtime (layaair): only the calls that MainActivity makes.
package layaair.game;

import android.view.View;

public class IMarket {
	public interface IPluginRuntimeProxy {
	}

	public interface IPlugin {
		void game_plugin_set_runtime_proxy(IPluginRuntimeProxy proxy);

		void game_plugin_set_option(String key, String value);

		void game_plugin_init(int threadMode);

		View game_plugin_get_view();

		void game_plugin_onPause();

		void game_plugin_onResume();

		void game_plugin_onDestory();
	}
}
