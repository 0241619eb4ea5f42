// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.LogoPosition); the constant keeps the SDK's spelling.
package com.baidu.mapapi.map;

public enum LogoPosition {
    /**
     * Only the position the app uses is kept; the SDK's enum also has the other corners and centre
     * positions.
     */
    logoPostionRightBottom
}
