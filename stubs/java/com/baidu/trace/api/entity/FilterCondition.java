// Stand-in for the Baidu trace SDK's FilterCondition (an empty one: no filtering).
package com.baidu.trace.api.entity;

public class FilterCondition {
}
