// Stand-in for GalleryFinal: the picker's colours and icons. The stand-in picker hands on to the
// system's picker and camera, which keep their own look, so these are only kept.
package cn.finalteam.galleryfinal;

public class ThemeConfig {
    private ThemeConfig() {
    }

    public static class Builder {
        private int titleBarBgColor, titleBarTextColor, titleBarIconColor, fabNormalColor, fabPressedColor;
        private int checkNormalColor, checkSelectedColor, iconBack, iconRotate, iconCrop, iconCamera;

        public Builder setTitleBarBgColor(int color) {
            titleBarBgColor = color;
            return this;
        }

        public Builder setTitleBarTextColor(int color) {
            titleBarTextColor = color;
            return this;
        }

        public Builder setTitleBarIconColor(int color) {
            titleBarIconColor = color;
            return this;
        }

        public Builder setFabNornalColor(int color) {
            fabNormalColor = color;
            return this;
        }

        public Builder setFabPressedColor(int color) {
            fabPressedColor = color;
            return this;
        }

        public Builder setCheckNornalColor(int color) {
            checkNormalColor = color;
            return this;
        }

        public Builder setCheckSelectedColor(int color) {
            checkSelectedColor = color;
            return this;
        }

        public Builder setIconBack(int resId) {
            iconBack = resId;
            return this;
        }

        public Builder setIconRotate(int resId) {
            iconRotate = resId;
            return this;
        }

        public Builder setIconCrop(int resId) {
            iconCrop = resId;
            return this;
        }

        public Builder setIconCamera(int resId) {
            iconCamera = resId;
            return this;
        }

        public ThemeConfig build() {
            return new ThemeConfig();
        }
    }
}
