/*
 * Receives course pages from AcademyCoursePresenter: showCourses gets the page object, its course
 * list and an append flag, and showLoadError reports any failed load.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.galaxyacademy;

import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.module.workstage.ui.module.galaxyacademy.model.AcademyCourse;
import com.ixbebex.ZHChat.module.workstage.ui.module.galaxyacademy.model.AcademyCourseResponse;

import java.util.List;

public interface AcademyCourseView extends BaseView2 {
    void showCourses(AcademyCourseResponse response, List<AcademyCourse> list, boolean loadMore);

    void showLoadError();
}
