// Stand-in for the Distant Horizons mod itself: a level wrapper for each world it is started with, and a terrain
// repo that answers a column from those worlds' chunks, loaded or not, as DH keeps the terrain it has seen.
package com.seibel.distanthorizons.core;

import com.seibel.distanthorizons.api.DhApi;
import com.seibel.distanthorizons.api.interfaces.block.IDhApiBlockStateWrapper;
import com.seibel.distanthorizons.api.interfaces.data.IDhApiTerrainDataCache;
import com.seibel.distanthorizons.api.interfaces.data.IDhApiTerrainDataRepo;
import com.seibel.distanthorizons.api.interfaces.world.IDhApiLevelWrapper;
import com.seibel.distanthorizons.api.interfaces.world.IDhApiWorldProxy;
import com.seibel.distanthorizons.api.objects.DhApiResult;
import com.seibel.distanthorizons.api.objects.data.DhApiTerrainDataPoint;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2818;
import net.minecraft.class_3218;

public final class DistantHorizonsStandIn implements IDhApiWorldProxy, IDhApiTerrainDataRepo {
    private final List<IDhApiLevelWrapper> levels = new ArrayList<>();

    private DistantHorizonsStandIn() {
    }

    /** Starts DH with these worlds loaded; with none, it has started but has no world. */
    public static void start(class_3218... worlds) {
        DistantHorizonsStandIn dh = new DistantHorizonsStandIn();
        for (class_3218 world : worlds) {
            dh.levels.add(new Level(world));
        }
        DhApi.Delayed.worldProxy = dh;
        DhApi.Delayed.terrainRepo = dh;
    }

    @Override
    public boolean worldLoaded() {
        return !levels.isEmpty();
    }

    @Override
    public Iterable<IDhApiLevelWrapper> getAllLoadedLevelWrappers() {
        return levels;
    }

    @Override
    public Iterable<IDhApiLevelWrapper> getAllLoadedLevelsWithDimensionNameLike(String dimensionName) {
        return levels.stream().filter(level -> level.getDimensionName().contains(dimensionName)).toList();
    }

    @Override
    public IDhApiTerrainDataCache createSoftCache() {
        return new IDhApiTerrainDataCache() { };
    }

    /** A point for each block of the column that is not air; none where the world has no chunk. */
    @Override
    public DhApiResult<DhApiTerrainDataPoint[]> getColumnDataAtBlockPos(IDhApiLevelWrapper level, int blockX, int blockZ,
                                                                      IDhApiTerrainDataCache cache) {
        class_3218 world = ((Level) level).world();
        class_2818 chunk = world.chunkAt(blockX >> 4, blockZ >> 4);
        List<DhApiTerrainDataPoint> points = new ArrayList<>();
        for (int y = world.method_31607(); chunk != null && y <= world.method_31600(); y++) {
            class_2680 state = chunk.method_8320(new class_2338(blockX, y, blockZ));
            if (state != class_2680.AIR) {
                points.add(new DhApiTerrainDataPoint(new Block(state), y, y + 1));
            }
        }
        return DhApiResult.createSuccess(points.toArray(new DhApiTerrainDataPoint[0]));
    }

    private record Level(class_3218 world) implements IDhApiLevelWrapper {
        @Override
        public Object getWrappedMcObject() {
            return world;
        }

        @Override
        public String getDimensionName() {
            return world.method_27983().method_29177().toString();
        }
    }

    private record Block(class_2680 state) implements IDhApiBlockStateWrapper {
        @Override
        public boolean isAir() {
            return state == class_2680.AIR;
        }

        @Override
        public boolean isLiquid() {
            return !state.method_26227().method_15769();
        }

        @Override
        public String getSerialString() {
            return state.name;
        }
    }
}
