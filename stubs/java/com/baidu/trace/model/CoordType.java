// Stand-in for the Baidu trace SDK's CoordType (the stand-in keeps every point in BD-09).
package com.baidu.trace.model;

public enum CoordType {
    wgs84, gcj02, bd09ll
}
