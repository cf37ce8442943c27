package mc.mental.net;

import mc.mental.MapReliefConstants;
import mc.mental.ModId;
import mc.mental.height.MapHeightData;

import net.minecraft.class_2540;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * Server-to-client sync of one map's height grid: the signed 16-bit heights and the surveyed bitmask,
 * stamped with the data version the client checks before reusing a cached copy.
 */
public record MapHeightPayload(int mapId, int dataVersion, short[] heights, byte[] surveyed) implements class_8710 {

	public static final class_8710.class_9154<MapHeightPayload> TYPE =
			new class_8710.class_9154<>(ModId.of("map_heights"));

	public static final class_9139<class_2540, MapHeightPayload> CODEC = class_8710.method_56484(
			MapHeightPayload::write,
			MapHeightPayload::new);

	private MapHeightPayload(class_2540 buf) {
		// Arguments are evaluated left to right: map id, version, heights, then mask. This must
		// match the order in write.
		this(buf.method_10816(), buf.method_10816(), readHeights(buf), buf.method_10795());
	}

	/** Builds a sync of {@code data}, made independent of the live arrays so it is safe to queue on netty. */
	public static MapHeightPayload of(int mapId, MapHeightData data) {
		return new MapHeightPayload(mapId, data.dataVersion(), data.heights().clone(), data.surveyed().toByteArray());
	}

	private static short[] readHeights(class_2540 buf) {
		// The reader always takes exactly CELL_COUNT shorts. A heights array of any other length
		// would leave the mask read from the wrong bytes.
		short[] heights = new short[MapReliefConstants.CELL_COUNT];
		for (int i = 0; i < heights.length; i++) {
			heights[i] = buf.readShort();
		}
		return heights;
	}

	private void write(class_2540 buf) {
		buf.method_10804(mapId);
		buf.method_10804(dataVersion);
		for (short height : heights) {
			buf.method_52998(height);
		}
		// toByteArray drops trailing zero bytes, so the mask may be shorter than the grid needs.
		// The reading side treats the missing bits as unsurveyed.
		buf.method_10813(surveyed);
	}

	@Override
	public class_8710.class_9154<MapHeightPayload> method_56479() {
		return TYPE;
	}
}
