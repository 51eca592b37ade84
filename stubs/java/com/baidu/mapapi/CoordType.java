// Stand-in for the Baidu map SDK's CoordType (the stand-in works in BD-09 throughout).
package com.baidu.mapapi;

public enum CoordType {
    BD09LL, GCJ02
}
