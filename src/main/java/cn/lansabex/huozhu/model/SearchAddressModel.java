/*
 * An empty Serializable class that holds no data of its own.
 */
package cn.lansabex.huozhu.model;

import java.io.Serializable;

public class SearchAddressModel implements Serializable {
}
