package hyy.thym.wwsnl;

import android.content.Context;
import android.util.Log;

/** Stand-in for an outside ad SDK's start-up call, which is not rebuilt here: it only logs. */
public class imkb {
	public static void init(Context context) {
		Log.d("imkb", "init");
	}
}
