package cn.lansabex.huozhu.model;

/**
 * A stop of a new kuaiyun order's route; the same keys as a reply's route stop, with the city in town.
 */
public class MainRouteModel extends OftenRouteLIstModel.RouteBean {
}
