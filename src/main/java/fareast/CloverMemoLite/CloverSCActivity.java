/*
 * Variant launcher that sets the SC view, SC-library-only and bench flags in UtilityConf before
 * the inherited start-up runs, and passes every touch straight to the core's relative touch
 * dispatch.
 */
package fareast.CloverMemoLite;

import android.os.Bundle;
import android.view.MotionEvent;

import fareast.CloverLib.UtilityConf;

public class CloverSCActivity extends CloverMemoLiteActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		UtilityConf.USE_SC_VIEW = true;
		UtilityConf.LINK_ONLY_SC_LIB = true;
		UtilityConf.IS_SC_BENCH = true;
		super.onCreate(savedInstanceState);
	}

	// The SC view hands no touches on itself.
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		return mCore.dispatchTouchEventRel(event);
	}
}
