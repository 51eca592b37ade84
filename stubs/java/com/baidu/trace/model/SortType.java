// Stand-in for the Baidu trace SDK's SortType.
package com.baidu.trace.model;

public enum SortType {
    asc, desc
}
