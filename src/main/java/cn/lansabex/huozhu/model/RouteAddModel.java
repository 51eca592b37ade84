package cn.lansabex.huozhu.model;

import java.io.Serializable;

/**
 * A route to add; it carries nothing of its own yet.
 */
public class RouteAddModel implements Serializable {
}
