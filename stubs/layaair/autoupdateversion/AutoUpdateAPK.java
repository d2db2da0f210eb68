// Stand-in for the engine's APK updater (layaair): with no update server here there is never a newer
// APK, so it answers 1 (go on), later on the main thread as the real check does.
package layaair.autoupdateversion;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;

public class AutoUpdateAPK {
	public AutoUpdateAPK(Context context, final ValueCallback<Integer> callback) {
		new Handler(Looper.getMainLooper()).post(() -> callback.onReceiveValue(1));
	}
}
