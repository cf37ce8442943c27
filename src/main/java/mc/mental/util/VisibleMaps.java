package mc.mental.util;

import java.util.ArrayList;
import java.util.List;

import mc.mental.MapReliefConstants;

import net.minecraft.class_1533;
import net.minecraft.class_1799;
import net.minecraft.class_238;
import net.minecraft.class_3222;
import net.minecraft.class_9209;
import net.minecraft.class_9334;

/**
 * The maps a player is currently able to look at, and so who should receive their height grids. These
 * gate both what the server pushes ({@code ModNetworking}) and what a client may request, so a player
 * is only ever sent — and can only ask for — maps they could actually see.
 */
public final class VisibleMaps {

	private VisibleMaps() {}

	/** Map ids in the player's hands, each at most once. */
	public static List<class_9209> held(class_3222 player) {
		List<class_9209> ids = new ArrayList<>(2);
		add(ids, player.method_6047());
		add(ids, player.method_6079());
		return ids;
	}

	/** Distinct map ids shown in item frames near the player. */
	public static List<class_9209> framed(class_3222 player) {
		// The search box is the player's bounding box grown by FRAME_SYNC_RADIUS.
		class_238 box = player.method_5829().method_1014(MapReliefConstants.FRAME_SYNC_RADIUS);
		List<class_9209> ids = new ArrayList<>();
		for (class_1533 frame : player.method_51469().method_8390(class_1533.class, box,
				entity -> entity.method_6940().method_57826(class_9334.field_49646))) {
			add(ids, frame.method_6940());
		}
		return ids;
	}

	/** Whether {@code player} is currently able to see {@code mapId}: in their inventory or in a nearby frame. */
	public static boolean canSee(class_3222 player, int mapId) {
		// Every inventory slot is checked, not just the hands, so a request is honoured for any
		// carried map.
		for (int slot = 0; slot < player.method_31548().method_5439(); slot++) {
			class_9209 id = player.method_31548().method_5438(slot).method_58694(class_9334.field_49646);
			if (id != null && id.comp_2315() == mapId) {
				return true;
			}
		}
		for (class_9209 id : framed(player)) {
			if (id.comp_2315() == mapId) {
				return true;
			}
		}
		return false;
	}

	private static void add(List<class_9209> ids, class_1799 stack) {
		class_9209 id = stack.method_58694(class_9334.field_49646);
		// Duplicates are found through class_9209 equality. The same map in both hands yields a
		// list of one.
		if (id != null && !ids.contains(id)) {
			ids.add(id);
		}
	}
}
