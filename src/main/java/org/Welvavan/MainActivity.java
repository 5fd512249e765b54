/*
 * Starts the SDKInterface singleton with this activity when it is created, and destroys it before
 * the activity's own teardown runs.
 */
package org.Welvavan;

import android.app.Activity;
import android.os.Bundle;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SDKInterface.getSingleton().initSDK(this);
	}

	@Override
	protected void onDestroy() {
		SDKInterface.getSingleton().destroy();
		super.onDestroy();
	}

}
