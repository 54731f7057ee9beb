// Stand-in for the ZBar QR scanner library: the options of one scan, built with QrConfig.Builder.
// The camera options (light, scan line, sound, formats) have no camera to act on here.
package cn.bertsir.zbar;

public class QrConfig {
    String desText;
    boolean showDes = true;
    boolean showTitle = true;
    boolean showAlbum = true;
    String titleText;
    int titleBackgroudColor = 0xff616161;
    int titleTextColor = 0xffffffff;
    QRActivity.OnOperateListener onOperateListener;

    public static class Builder {
        private final QrConfig config = new QrConfig();
        private boolean showLight, needCrop, playSound, onlyCenter;
        private int cornerColor, lineColor, lineSpeed, scanType, scanViewType, customBarcodeFormat;

        public Builder setDesText(String text) {
            config.desText = text;
            return this;
        }

        public Builder setShowDes(boolean show) {
            config.showDes = show;
            return this;
        }

        public Builder setShowLight(boolean show) {
            showLight = show;
            return this;
        }

        public Builder setShowTitle(boolean show) {
            config.showTitle = show;
            return this;
        }

        public Builder setShowAlbum(boolean show) {
            config.showAlbum = show;
            return this;
        }

        public Builder setNeedCrop(boolean needCrop) {
            this.needCrop = needCrop;
            return this;
        }

        public Builder setCornerColor(int color) {
            cornerColor = color;
            return this;
        }

        public Builder setLineColor(int color) {
            lineColor = color;
            return this;
        }

        public Builder setLineSpeed(int speed) {
            lineSpeed = speed;
            return this;
        }

        public Builder setScanType(int type) {
            scanType = type;
            return this;
        }

        public Builder setScanViewType(int type) {
            scanViewType = type;
            return this;
        }

        public Builder setCustombarcodeformat(int format) {
            customBarcodeFormat = format;
            return this;
        }

        public Builder setPlaySound(boolean play) {
            playSound = play;
            return this;
        }

        public Builder setIsOnlyCenter(boolean onlyCenter) {
            this.onlyCenter = onlyCenter;
            return this;
        }

        public Builder setTitleText(String text) {
            config.titleText = text;
            return this;
        }

        public Builder setTitleBackgroudColor(int color) {
            config.titleBackgroudColor = color;
            return this;
        }

        public Builder setTitleTextColor(int color) {
            config.titleTextColor = color;
            return this;
        }

        public Builder setOnOperateListener(QRActivity.OnOperateListener listener) {
            config.onOperateListener = listener;
            return this;
        }

        public QrConfig create() {
            return config;
        }
    }
}
