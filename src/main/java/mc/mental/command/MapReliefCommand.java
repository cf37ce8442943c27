/*
 * Registers an operator-only /maprelief command with three subcommands: clear, info and dh. clear
 * finds relief records by matching file names in the world's data folder, loads each through
 * MapHeightStore and clears it, then reports and returns how many files matched. info takes the
 * first map the player holds, finds the lowest and highest heights among its surveyed cells, and
 * shows them against the fixed relief scale in MapReliefConstants. dh passes the player's block
 * position to DistantHorizons.diagnose and relays the sentence it returns. register() must be
 * called for the callback to add the command tree.
 */
package mc.mental.command;

import com.mojang.brigadier.CommandDispatcher;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import mc.mental.MapReliefConstants;
import mc.mental.TopographicMaps;
import mc.mental.height.DistantHorizons;
import mc.mental.height.MapHeightData;
import mc.mental.height.MapHeightStore;
import mc.mental.util.VisibleMaps;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_5218;
import net.minecraft.class_9209;
import net.minecraft.server.MinecraftServer;

/**
 * {@code /maprelief} operator commands.
 */
public final class MapReliefCommand {

	private MapReliefCommand() {}

	// map_relief_<id>.dat directly under the world's data folder; other data files do not match.
	private static final Pattern RELIEF_FILE = Pattern.compile("^map_relief_(\\d+)\\.dat$");

	public static void register() {
		// The environment argument is ignored, so the tree is added in every environment the
		// callback fires for.
		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
				register(dispatcher));
	}

	private static void register(CommandDispatcher<class_2168> dispatcher) {
		dispatcher.register(
				class_2170.method_9247("maprelief")
						.requires(OperatorCheck.operator())
						.then(class_2170.method_9247("clear")
								.executes(context -> clearAll(context.getSource())))
						.then(class_2170.method_9247("info")
								.executes(context -> info(context.getSource())))
						.then(class_2170.method_9247("dh")
								.executes(context -> distantHorizons(context.getSource())))
		);
	}

	private static int clearAll(class_2168 source) {
		MinecraftServer server = source.method_9211();
		// Ids come from file names on disk, so relief that was never written to a file is not
		// found here.
		List<Integer> ids = reliefRecordIds(server);
		for (int id : ids) {
			MapHeightData data = MapHeightStore.get(server, new class_9209(id));
			// An id whose record does not load is skipped here but still counted in the total
			// below.
			if (data != null) {
				data.clear();
			}
		}
		int count = ids.size();
		source.method_9226(() -> class_2561.method_43470(count == 0
				? "No map relief data to clear."
				: "Cleared relief data for " + count + (count == 1 ? " map." : " maps.")
						+ " Map exploration is untouched."), true);
		TopographicMaps.LOGGER.info("Cleared relief data for {} map(s) by command", count);
		// Returns the number of matched files, so 0 when the folder holds none.
		return count;
	}

	// Says plainly whether Distant Horizons is being read right now, and if it stands down, why.
	private static int distantHorizons(class_2168 source) {
		class_3222 player = source.method_44023();
		if (player == null) {
			source.method_9213(class_2561.method_43470("Run this as a player."));
			return 0;
		}
		// The player's block X and Z are used, so the report is about the column the player stands
		// in.
		String report = DistantHorizons.diagnose(source.method_9225(), player.method_31477(), player.method_31479());
		source.method_9226(() -> class_2561.method_43470(report), false);
		return 1;
	}

	// Shows where the map being held sits against the relief scale, and at what fraction of it.
	private static int info(class_2168 source) {
		class_3222 player = source.method_44023();
		if (player == null) {
			source.method_9213(class_2561.method_43470("Run this as a player holding a map."));
			return 0;
		}
		List<class_9209> held = VisibleMaps.held(player);
		if (held.isEmpty()) {
			source.method_9213(class_2561.method_43470("Hold a filled map to inspect it."));
			return 0;
		}
		// With several maps held, only the first in the list is inspected.
		class_9209 mapId = held.get(0);
		MapHeightData data = MapHeightStore.get(source.method_9211(), mapId);
		if (data == null) {
			source.method_9226(() -> class_2561.method_43470(
					"Map #" + mapId.comp_2315() + " has no relief data yet."), false);
			return 0;
		}
		// These sentinels are replaced by the first surveyed cell; the surveyed == 0 check keeps
		// them from ever being shown.
		int lowest = Integer.MAX_VALUE;
		int highest = Integer.MIN_VALUE;
		int surveyed = 0;
		short[] heights = data.heights();
		for (int cell = 0; cell < heights.length; cell++) {
			// Only cells marked surveyed take part, so whatever an unsurveyed cell stores never
			// moves the range.
			if (!data.surveyed().get(cell)) {
				continue;
			}
			lowest = Math.min(lowest, heights[cell]);
			highest = Math.max(highest, heights[cell]);
			surveyed++;
		}
		if (surveyed == 0) {
			source.method_9226(() -> class_2561.method_43470(
					"Map #" + mapId.comp_2315() + " has nothing surveyed yet."), false);
			return 0;
		}
		// The lambda below needs effectively final values, and the loop variables are reassigned.
		int low = lowest;
		int high = highest;
		int count = surveyed;
		source.method_9226(() -> class_2561.method_43470(String.format(
				"Map #%d  surveyed %d/%d cells%n"
						+ "  lowest  y=%d -> %.1f%% of relief height%n"
						+ "  highest y=%d -> %.1f%% of relief height%n"
						+ "  scale is fixed y=%d..y=%d for every map; y=100 -> %.1f%%",
				mapId.comp_2315(), count, MapReliefConstants.CELL_COUNT,
				low, MapReliefConstants.reliefFraction(low) * 100.0f,
				high, MapReliefConstants.reliefFraction(high) * 100.0f,
				MapReliefConstants.RELIEF_FLOOR_Y, MapReliefConstants.RELIEF_CEILING_Y,
				MapReliefConstants.reliefFraction(100) * 100.0f)), false);
		return 1;
	}

	/**
	 * Ids of every map_relief_*.dat in the world's data folder.
	 */
	private static List<Integer> reliefRecordIds(MinecraftServer server) {
		// The folder is "data" under the world's save root, the only place the pattern is matched;
		// subfolders are not searched.
		Path dataFolder = server.method_27050(class_5218.field_24188).resolve("data");
		List<Integer> ids = new ArrayList<>();
		// With no data folder the list is empty, and clear then reports there is nothing to clear.
		if (!Files.isDirectory(dataFolder)) {
			return ids;
		}
		try (Stream<Path> files = Files.list(dataFolder)) {
			files.forEach(file -> {
				Matcher matcher = RELIEF_FILE.matcher(file.getFileName().toString());
				if (matcher.matches()) {
					ids.add(Integer.parseInt(matcher.group(1)));
				}
			});
		} catch (IOException e) {
			// An IOException is logged rather than thrown, and the ids collected so far are
			// returned.
			TopographicMaps.LOGGER.error("Could not list map relief data in {}", dataFolder, e);
		}
		return ids;
	}
}
