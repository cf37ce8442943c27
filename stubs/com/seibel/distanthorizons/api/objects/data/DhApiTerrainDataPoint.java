// Stand-in for the Distant Horizons API's terrain data point: one block over a run of heights (top exclusive).
package com.seibel.distanthorizons.api.objects.data;

import com.seibel.distanthorizons.api.interfaces.block.IDhApiBlockStateWrapper;

public class DhApiTerrainDataPoint {
    public final IDhApiBlockStateWrapper blockStateWrapper;
    public final int bottomYBlockPos;
    public final int topYBlockPos;

    public DhApiTerrainDataPoint(IDhApiBlockStateWrapper blockStateWrapper, int bottomYBlockPos, int topYBlockPos) {
        this.blockStateWrapper = blockStateWrapper;
        this.bottomYBlockPos = bottomYBlockPos;
        this.topYBlockPos = topYBlockPos;
    }
}
