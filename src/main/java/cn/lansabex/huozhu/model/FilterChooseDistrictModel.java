/*
 * Leaf level of the filter tree, adding nothing to FilterChooseBaseModel.
 */
package cn.lansabex.huozhu.model;

public class FilterChooseDistrictModel extends FilterChooseBaseModel {
}
