package cn.lansabex.huozhu.model;

/**
 * A city's price reply; the same reply as GetPriceModel, under the name the price pages use.
 */
public class Price extends GetPriceModel {
}
