// Stand-in for GalleryFinal: what one picking may do (how many photos, crop size, the tip shown
// when too many are chosen).
package cn.finalteam.galleryfinal;

public class FunctionConfig {
    final int mutiSelectMaxSize;
    final int cropWidth;
    final int cropHeight;
    final boolean cropSquare;
    final String selectMaxTip;
    boolean hook;

    private FunctionConfig(Builder builder) {
        mutiSelectMaxSize = builder.mutiSelect ? Math.max(1, builder.mutiSelectMaxSize) : 1;
        cropWidth = builder.cropWidth;
        cropHeight = builder.cropHeight;
        cropSquare = builder.cropSquare;
        selectMaxTip = builder.selectMaxTip;
    }

    public static class Builder {
        private boolean enableCamera, enableEdit, enableCrop, enableRotate, enablePreview, forceCrop, forceCropEdit;
        private boolean cropSquare;
        private boolean mutiSelect = true;
        private int mutiSelectMaxSize = 9;
        private int cropWidth, cropHeight;
        private String selectMaxTip;

        public Builder setEnableCamera(boolean enable) {
            enableCamera = enable;
            return this;
        }

        public Builder setEnableEdit(boolean enable) {
            enableEdit = enable;
            return this;
        }

        public Builder setEnableCrop(boolean enable) {
            enableCrop = enable;
            return this;
        }

        public Builder setEnableRotate(boolean enable) {
            enableRotate = enable;
            return this;
        }

        public Builder setCropSquare(boolean cropSquare) {
            this.cropSquare = cropSquare;
            return this;
        }

        public Builder setEnablePreview(boolean enable) {
            enablePreview = enable;
            return this;
        }

        public Builder setForceCrop(boolean force) {
            forceCrop = force;
            return this;
        }

        public Builder setForceCropEdit(boolean force) {
            forceCropEdit = force;
            return this;
        }

        public Builder setMutiSelect(boolean mutiSelect) {
            this.mutiSelect = mutiSelect;
            return this;
        }

        public Builder setMutiSelectMaxSize(int maxSize) {
            mutiSelectMaxSize = maxSize;
            return this;
        }

        public Builder setCropWidth(int width) {
            cropWidth = width;
            return this;
        }

        public Builder setCropHeight(int height) {
            cropHeight = height;
            return this;
        }

        public Builder setSelectMaxTip(String tip) {
            selectMaxTip = tip;
            return this;
        }

        public FunctionConfig build() {
            return new FunctionConfig(this);
        }
    }
}
