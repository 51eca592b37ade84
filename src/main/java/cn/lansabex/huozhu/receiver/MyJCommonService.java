/*
 * Subclass of the JPush common service with no code of its own.
 */
package cn.lansabex.huozhu.receiver;

import cn.jpush.android.service.JCommonService;

public class MyJCommonService extends JCommonService {
}
