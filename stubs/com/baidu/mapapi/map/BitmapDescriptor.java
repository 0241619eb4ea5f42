// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.BitmapDescriptor): a marker icon, which the stand-in map
// never draws.
package com.baidu.mapapi.map;

public class BitmapDescriptor {

    /**
     * Nothing is released here, whereas the SDK frees the bitmap behind the descriptor.
     */
    public void recycle() {
    }
}
