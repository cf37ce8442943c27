package mc.mental.height;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.BitSet;

import mc.mental.MapReliefConstants;

import net.minecraft.class_10741;
import net.minecraft.class_18;
import net.minecraft.class_4284;

/**
 * The height grid for one map: signed 16-bit block heights plus a bitmask recording which cells have
 * actually been surveyed. This is server state (a {@link class_18}), so it persists with the world and
 * is shared by every holder of the map.
 *
 * <p>{@link #dataVersion()} bumps on every change and lets clients tell whether a copy they hold is
 * out of date.
 */
public class MapHeightData extends class_18 {

	/**
	 * Heights are saved as high-then-low byte pairs and the mask as BitSet bytes. fromStorage
	 * accepts either one being shorter than the grid.
	 */
	public static final Codec<MapHeightData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
			Codec.BYTE_BUFFER.fieldOf("heights")
					.forGetter(MapHeightData::packedHeights),
			Codec.BYTE_BUFFER.fieldOf("surveyed")
					.forGetter(data -> ByteBuffer.wrap(data.surveyed.toByteArray())),
			Codec.INT.fieldOf("dataVersion")
					.forGetter(MapHeightData::dataVersion))
			.apply(instance, MapHeightData::fromStorage));

	private final short[] heights;
	private final BitSet surveyed;
	private int dataVersion;

	public MapHeightData() {
		this(new short[MapReliefConstants.CELL_COUNT], new BitSet(MapReliefConstants.CELL_COUNT), 0);
	}

	private MapHeightData(short[] heights, BitSet surveyed, int dataVersion) {
		this.heights = heights;
		this.surveyed = surveyed;
		this.dataVersion = dataVersion;
	}

	public static class_10741<MapHeightData> type(int mapId) {
		return new class_10741<>("map_relief_" + mapId, MapHeightData::new, CODEC, class_4284.field_45082);
	}

	private static MapHeightData fromStorage(ByteBuffer heightBytes, ByteBuffer surveyedBytes, int dataVersion) {
		short[] heights = new short[MapReliefConstants.CELL_COUNT];
		// Copy out of `heightBytes` so reading it never moves its position.
		byte[] hb = new byte[heightBytes.remaining()];
		heightBytes.duplicate().get(hb);
		// Clamp to the grid in case saved data differs in length.
		int count = Math.min(heights.length, hb.length / 2);
		for (int i = 0; i < count; i++) {
			// Masking with 0xFF stops the low byte from sign-extending. Bytes 0xFF, 0x38 give
			// -200.
			heights[i] = (short) ((hb[2 * i] & 0xFF) << 8 | (hb[2 * i + 1] & 0xFF));
		}
		byte[] sb = new byte[surveyedBytes.remaining()];
		surveyedBytes.duplicate().get(sb);
		BitSet surveyed = BitSet.valueOf(sb);
		// The mask is stored independently of the height bytes, so drop any flag for a cell whose
		// height was not present in the saved data.
		if (count < heights.length) {
			surveyed.clear(count, heights.length);
		}
		return new MapHeightData(heights, surveyed, dataVersion);
	}

	private ByteBuffer packedHeights() {
		byte[] bytes = new byte[heights.length * 2];
		for (int i = 0; i < heights.length; i++) {
			// This is the inverse of fromStorage, high byte first, so -200 is written as 0xFF,
			// 0x38.
			bytes[2 * i] = (byte) (heights[i] >> 8);
			bytes[2 * i + 1] = (byte) heights[i];
		}
		return ByteBuffer.wrap(bytes);
	}

	/**
	 * This is the live array. Writing through it does not bump dataVersion, so callers that must
	 * not see later edits copy it, as MapHeightPayload.of does.
	 */
	public short[] heights() {
		return heights;
	}

	public BitSet surveyed() {
		return surveyed;
	}

	public int dataVersion() {
		return dataVersion;
	}

	/** Whether every cell of the grid has been surveyed. */
	public boolean isComplete() {
		// The count is compared against the grid length, so the map is complete only when every
		// cell is flagged.
		return surveyed.cardinality() == heights.length;
	}

	/**
	 * Drops every recorded height and survey flag, returning the grid to its freshly-created state, and
	 * bumps {@link #dataVersion()} so clients know their copy of this map is out of date.
	 */
	public void clear() {
		Arrays.fill(heights, (short) 0);
		surveyed.clear();
		dataVersion++;
		method_80();
	}

	public boolean isSurveyed(int cellX, int cellZ) {
		return surveyed.get(MapReliefConstants.gridIndex(cellX, cellZ));
	}

	/**
	 * Records a surveyed height. Returns whether anything changed, and only a real change bumps
	 * {@link #dataVersion()} — re-stamping identical data would needlessly invalidate caches and resend
	 * the grid. The owner is expected to mark itself dirty when this returns {@code true}.
	 */
	public boolean record(int cellX, int cellZ, int height) {
		int index = MapReliefConstants.gridIndex(cellX, cellZ);
		// Only the low 16 bits are kept. A height of 40000 would be stored as -25536.
		short value = (short) height;
		// An unsurveyed cell recorded at height 0 still counts as a change, because its flag is
		// new.
		if (surveyed.get(index) && heights[index] == value) {
			return false;
		}
		surveyed.set(index);
		heights[index] = value;
		dataVersion++;
		return true;
	}
}
