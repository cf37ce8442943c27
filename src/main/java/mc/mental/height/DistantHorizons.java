package mc.mental.height;

import mc.mental.MapReliefConstants;
import mc.mental.TopographicMaps;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_3218;

/**
 * The single switch for reading Distant Horizons. Everything else asks here and never touches the API
 * directly, so a world without the mod costs nothing and this file holds every rule about when to use it.
 *
 * A linkage failure means this session stops asking and falls back to loaded chunks alone.
 * A failure on a single lookup only pauses DH for the rest of the current pass. It will try again on the
 * next one.
 */
public final class DistantHorizons {

	private static final String MOD_ID = "distanthorizons";

	/**
	 * This is null until first asked. The mod list is read once and kept for the session.
	 */
	private static Boolean installed;
	// Only a wrong runtime version sets this. It is permanent for the session.
	private static boolean unusable;
	// A transient error in the current pass only. Reset in beginPass.
	private static boolean pausedThisPass;
	private static boolean warned;
	private static String cause;

	// At most this many terrain lookups a pass.
	private static final int LOOKUP_BUDGET = MapReliefConstants.MAX_DH_SAMPLES_PER_PASS;
	/**
	 * The budget starts at zero, so sample gives NO_SAMPLE until the first beginPass.
	 */
	private static int budget;

	private DistantHorizons() {}

	public static boolean isUsable() {
		if (installed == null) {
			installed = FabricLoader.getInstance().isModLoaded(MOD_ID);
		}
		return installed && !unusable;
	}

	/** Called once at the start of each survey pass. Re-arms DH for this pass if it paused last time. */
	public static void beginPass() {
		budget = LOOKUP_BUDGET;
		pausedThisPass = false;
		if (!isUsable()) {
			return;
		}
		try {
			DistantHorizonsTerrain.beginPass();
		} catch (Throwable failure) {
			// A LinkageError here disables DH before any lookup this pass.
			handle(failure);
		}
	}

	/**
	 * The terrain surface Y at a position Distant Horizons has data for, or {@link HeightSampler#NO_SAMPLE}
	 * if it has none, stands down this pass, or is not installed.
	 */
	public static int sample(class_3218 level, int blockX, int blockZ) {
		if (!isUsable() || pausedThisPass || budget <= 0) {
			return HeightSampler.NO_SAMPLE;
		}
		// The budget is spent before the call, so failed and empty lookups count against it too.
		budget--;
		try {
			return DistantHorizonsTerrain.surfaceY(level, blockX, blockZ);
		} catch (Throwable failure) {
			handle(failure);
			return HeightSampler.NO_SAMPLE;
		}
	}

	/** What Distant Horizons is currently willing to tell us, in words, for the in-game command. */
	public static String diagnose(class_3218 level, int blockX, int blockZ) {
		// Unlike sample, this ignores the pause and the budget, so it queries even mid-pass. A
		// failure here pauses the current pass.
		if (installed == null) {
			installed = FabricLoader.getInstance().isModLoaded(MOD_ID);
		}
		if (!installed) {
			return "Distant Horizons is not installed. Relief comes from loaded chunks only.";
		}
		if (unusable) {
			return "Distant Horizons is installed, but its API does not match the one this was built "
					+ "against, so the bridge is off for this session: " + cause;
		}
		try {
			return DistantHorizonsTerrain.diagnose(level, blockX, blockZ);
		} catch (Throwable failure) {
			handle(failure);
			return "Distant Horizons threw " + failure.getClass().getSimpleName() + ": " + failure.getMessage();
		}
	}

	private static void handle(Throwable failure) {
		// LinkageError is the signature of a jar that does not match the one we compiled against. It will
		// not fix itself, so stop trying all session. Anything else is worth another pass.
		if (failure instanceof LinkageError) {
			unusable = true;
			// Kept so diagnose can report it.
			cause = failure.getClass().getSimpleName() + " " + failure.getMessage();
			TopographicMaps.LOGGER.warn("Distant Horizons API does not match the one this was built "
					+ "against; relief will use loaded chunks only", failure);
			return;
		}
		pausedThisPass = true;
		// Only the first transient failure of the session is logged.
		if (!warned) {
			warned = true;
			TopographicMaps.LOGGER.warn("Distant Horizons could not answer a terrain lookup; standing "
					+ "down for the rest of this survey pass and retrying on the next", failure);
		}
	}
}
