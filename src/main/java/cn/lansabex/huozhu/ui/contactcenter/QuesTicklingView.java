/*
 * View interface for the feedback screen, declaring nothing beyond BaseView.
 */
package cn.lansabex.huozhu.ui.contactcenter;

import cn.lansabex.huozhu.base.BaseView;

interface QuesTicklingView extends BaseView {
}
