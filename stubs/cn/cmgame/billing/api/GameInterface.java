package cn.cmgame.billing.api;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the carrier billing SDK, which can't be had here: only the members the game calls.
 * It charges nothing and answers every payment unpaid, unless a test sets {@link #paid} itself.
 */
public class GameInterface {
	/** Result code the game takes as paid; anything else is a failure. */
	private static final int PAID = 1, FAILED = 3;

	/** Set only by a test's own call, to make doBilling answer paid. */
	public static boolean paid;

	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object arg);
	}

	public static void initializeApp(Activity activity) {
	}

	public static boolean isMusicEnabled() {
		return true;
	}

	/** There is no exit dialog here: the exit is confirmed at once. */
	public static void exit(Activity activity, GameExitCallback callback) {
		callback.onConfirmExit();
	}

	/** There is no game portal here: a Toast says where it would have gone. */
	public static void viewMoreGames(Context context) {
		Toast.makeText(context, "更多游戏", Toast.LENGTH_SHORT).show();
	}

	public static void doBilling(Context context, boolean showDialog, boolean repeated,
			String billingIndex, String cpParam, IPayCallback callback) {
		callback.onResult(paid ? PAID : FAILED, billingIndex, null);
	}
}
