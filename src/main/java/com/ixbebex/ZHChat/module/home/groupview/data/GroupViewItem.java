/*
 * Wraps a GroupViewInfo as one expandable group entry, and uses that same object as the entry's
 * title and type. getGroupTitle returns the info object directly, which works because
 * GroupViewInfo is a GroupTitle.
 */
package com.ixbebex.ZHChat.module.home.groupview.data;

import com.ixbebex.ZHChat.model.GroupViewInfo;
import com.ixbebex.ZHChat.module.home.creategroup.adapter.ContactItem;
import com.ixbebex.ZHChat.module.home.creategroup.adapter.ExpandableGroupItem;
import com.ixbebex.ZHChat.module.home.creategroup.adapter.GroupTitle;

public class GroupViewItem extends ExpandableGroupItem<GroupTitle,ContactItem> {

        private GroupViewInfo groupViewInfo;


        public GroupViewItem(GroupViewInfo data, int itemType){
            this.groupViewInfo = data;

        }

        public GroupViewInfo getGroupViewInfo(){
            return  groupViewInfo;
        }

        /**
         * 群名称
         * @return
         */
        public GroupTitle getGroupTitle() {
            return groupViewInfo;
        }

        public String formatTitle(GroupTitle title) {
            // Puts the member count after the name, for example name "Team" and count 3 give
            // "Team(3)".
            return  String.format("%s(%d)",title.getGroupName(),title.getCount());
        }


        /**
         * 群类型
         * @return
         */
        public String getType() {
            return groupViewInfo.type();
        }

        /**
         * Every instance reports item type 0, whatever itemType the constructor was given.
         */
        @Override
        public int getItemType() {
            return 0;
        }
}
