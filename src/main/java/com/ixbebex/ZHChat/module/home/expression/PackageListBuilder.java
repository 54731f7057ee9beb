/*
 * Builds the ordered list of groups for the emotion panel's tabs: the default group first, then an
 * optional favorites group, then recent items, then one group for each system package.
 */
package com.ixbebex.ZHChat.module.home.expression;

import com.ixbebex.ZHChat.model.DynamicGraph;

import java.util.ArrayList;
import java.util.List;

public class PackageListBuilder extends TypeHolder<DynamicGraph.ResultBean> {
    public PackageListBuilder() {
    }

    /**
     * Example: with isOpenFavorite true and two system beans the list is [DEFAULT, FAVORITE,
     * RECENT, PACKAGE, PACKAGE], five entries; with it false, four. A null systemBeans list leaves
     * only the fixed groups.
     */
    public List<EmotionGroup> buildPackageList(List<DynamicGraph.ResultBean.SystemBean> systemBeans, boolean isOpenFavorite) {
        List<EmotionGroup> packageList = new ArrayList<>();
        EmotionGroup defaultEmotionGroup = new EmotionGroup();
        defaultEmotionGroup.setParentType(FragmentFactory.TYPE_DEFAULT);
        packageList.add(defaultEmotionGroup);
        if (isOpenFavorite) {
            EmotionGroup favoriteEmotionGroup = new EmotionGroup();
            favoriteEmotionGroup.setParentType(FragmentFactory.TYPE_FAVORITE);
            packageList.add(favoriteEmotionGroup);
        }

        EmotionGroup emotionGroupRecent = new EmotionGroup();
        emotionGroupRecent.setParentType(FragmentFactory.TYPE_RECENT);
        // The recent group uses package id "0"; the default and favorite groups leave packageId
        // null.
        emotionGroupRecent.setPackageId("0");
        packageList.add(emotionGroupRecent);

        if (systemBeans != null) {
            for (DynamicGraph.ResultBean.SystemBean systemBean : systemBeans) {
                EmotionGroup emotionGroup = new EmotionGroup();
                emotionGroup.setParentType(FragmentFactory.TYPE_PACKAGE);
                emotionGroup.setPackageId(systemBean.getPackageId());
                packageList.add(emotionGroup);
            }
        }
        return packageList;
    }
}
