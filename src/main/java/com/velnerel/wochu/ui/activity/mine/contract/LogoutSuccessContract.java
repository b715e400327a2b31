/*
 * Contract that adds no methods to BaseView for its view.
 */
package com.velnerel.wochu.ui.activity.mine.contract;

import com.fenravik.common.BaseView;

public interface LogoutSuccessContract extends BaseView {
}
