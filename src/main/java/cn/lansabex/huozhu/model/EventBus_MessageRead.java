/*
 * An empty class with no fields or methods, so only its type carries meaning.
 */
package cn.lansabex.huozhu.model;

public class EventBus_MessageRead {
}
