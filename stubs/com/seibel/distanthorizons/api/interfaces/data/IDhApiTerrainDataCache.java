// Stand-in for the Distant Horizons API's terrain data cache.
package com.seibel.distanthorizons.api.interfaces.data;

public interface IDhApiTerrainDataCache {
}
