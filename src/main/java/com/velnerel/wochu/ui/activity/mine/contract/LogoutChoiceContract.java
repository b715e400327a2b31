/*
 * Callback a view receives after the chosen reasons are uploaded.
 */
package com.velnerel.wochu.ui.activity.mine.contract;

import com.fenravik.common.BaseView;

public interface LogoutChoiceContract extends BaseView {

    void onUploadChoiceReasonSuccess();

}
