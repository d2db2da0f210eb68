// Stand-in for the engine's script runner (layaair): logs each script under the tag "ConchJNI".
package layaair.game.browser;

import android.util.Log;

public class ConchJNI {
	public static void RunJS(String script) {
		Log.i("ConchJNI", script);
	}
}
