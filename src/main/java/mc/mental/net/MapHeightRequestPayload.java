package mc.mental.net;

import mc.mental.ModId;

import net.minecraft.class_2540;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/** Client-to-server request for the height grid of one map, sent when the client has no usable cache. */
public record MapHeightRequestPayload(int mapId) implements class_8710 {

	public static final class_8710.class_9154<MapHeightRequestPayload> TYPE =
			new class_8710.class_9154<>(ModId.of("map_heights_request"));

	public static final class_9139<class_2540, MapHeightRequestPayload> CODEC = class_8710.method_56484(
			MapHeightRequestPayload::write,
			MapHeightRequestPayload::new);

	/**
	 * Reads back the single int that write emits. Both sides must change together.
	 */
	private MapHeightRequestPayload(class_2540 buf) {
		this(buf.method_10816());
	}

	/**
	 * The map id is the only field, so the server must check on its own whether the sender may see
	 * that map.
	 */
	private void write(class_2540 buf) {
		buf.method_10804(mapId);
	}

	@Override
	public class_8710.class_9154<MapHeightRequestPayload> method_56479() {
		return TYPE;
	}
}
