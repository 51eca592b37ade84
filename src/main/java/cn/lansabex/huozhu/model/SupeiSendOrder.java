/*
 * Empty serializable order type with no fields or methods.
 */
package cn.lansabex.huozhu.model;

import java.io.Serializable;

public class SupeiSendOrder implements Serializable {
}
