// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.MapStatusUpdate): a new status, or only a new zoom level.
package com.baidu.mapapi.map;

public class MapStatusUpdate {

    final MapStatus status;
    final float zoom;

    MapStatusUpdate(MapStatus status, float zoom) {
        this.status = status;
        this.zoom = zoom;
    }

    MapStatus applyTo(MapStatus current) {
        return status != null ? status : new MapStatus(current.target, zoom);
    }
}
