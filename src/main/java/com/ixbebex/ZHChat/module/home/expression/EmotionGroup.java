/*
 * Data holder for one tab of the emotion panel: a package id, a parentType tag and a list of
 * items. PackageListBuilder fills packageId and parentType, and ItemFactory creates items bound to
 * a group.
 */
package com.ixbebex.ZHChat.module.home.expression;

import java.util.List;

public class EmotionGroup {
    /**
     * Never assigned by the code shown here, so it stays null until setItems is called.
     */
    private List<EmotionItem> items;

    private String packageId;
    /**
     * Holds one of the FragmentFactory TYPE_ constants, as set by PackageListBuilder;
     * PackageFragmentFactory copies it into each page's arguments.
     */
    private int parentType;

    public List<EmotionItem> getItems() {
        return items;
    }

    public String getPackageId() {
        return packageId;
    }

    public int getParentType() {
        return parentType;
    }

    public void setItems(List<EmotionItem> items) {
        this.items = items;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setParentType(int parentType) {
        this.parentType = parentType;
    }

    /**
     * Inner (non-static) class, so each instance needs an enclosing EmotionGroup, created as
     * group.new EmotionItem() in ItemFactory.
     */
    public class EmotionItem {
        private int type;
        private int width;
        private int height;
        /**
         * Passed through AppPagePresenter.imgUrlFilterWithIP before EmotionLongClickPopup loads
         * it.
         */
        private String imageUrl;
        private int size;
        /**
         * Identifies the item to ExpressionHelper when the long-click popup reorders or deletes
         * it.
         */
        private String code;

        public int getSize() {
            return size;
        }

        public String getCode() {
            return code;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public int getType() {
            return type;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setLabel(String label) {

        }

        public void setTooltip(String tooltip) {

        }
    }
}
