// Stand-in for the Distant Horizons API's world proxy.
package com.seibel.distanthorizons.api.interfaces.world;

public interface IDhApiWorldProxy {
    boolean worldLoaded();

    Iterable<IDhApiLevelWrapper> getAllLoadedLevelWrappers();

    Iterable<IDhApiLevelWrapper> getAllLoadedLevelsWithDimensionNameLike(String dimensionName);
}
