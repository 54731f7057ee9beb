// Stand-in for the ZBar QR scanner's scan screen. The camera scanner is a device part that is not
// rebuilt: this screen reads codes from a picture chosen in the album (decoded with ZXing) and
// passes them to the scan callback; it also offers the "other" action (e.g. my own code).
package cn.bertsir.zbar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;

import cn.bertsir.zbar.utils.QRUtils;

public class QRActivity extends Activity {
    private static final int REQUEST_ALBUM = 0x5a01;
    /** The scan screen while it is open, so that the app can show dialogs on it or close it. */
    public static Activity instance;

    private TextView description;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        QrConfig config = QrManager.getInstance().getConfig();
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xff000000);
        if (config.showTitle) {
            TextView title = new TextView(this);
            title.setText(config.titleText);
            title.setTextColor(config.titleTextColor);
            title.setBackgroundColor(config.titleBackgroudColor);
            title.setGravity(Gravity.CENTER);
            title.setTextSize(18);
            title.setPadding(pad, pad, pad, pad);
            root.addView(title);
        }
        description = new TextView(this);
        description.setTextColor(0xffffffff);
        description.setGravity(Gravity.CENTER);
        description.setPadding(pad, pad * 4, pad, pad * 4);
        if (config.showDes) {
            description.setText(config.desText);
        }
        root.addView(description);
        if (config.showAlbum) {
            root.addView(button("相册", v -> startActivityForResult(
                    new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE), REQUEST_ALBUM)));
        }
        if (config.onOperateListener != null) {
            root.addView(button("我的二维码", v -> config.onOperateListener.onSkipToOther(this)));
        }
        setContentView(root);
    }

    private TextView button(String text, android.view.View.OnClickListener listener) {
        TextView button = new TextView(this);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        button.setText(text);
        button.setTextColor(0xffffffff);
        button.setBackgroundColor(0xff3897f1);
        button.setGravity(Gravity.CENTER);
        button.setPadding(pad, pad, pad, pad);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(pad * 2, pad, pad * 2, 0);
        button.setLayoutParams(lp);
        button.setOnClickListener(listener);
        return button;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_ALBUM || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String content = null;
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap != null) {
                content = QRUtils.getInstance().decodeQRcode(bitmap);
                if (TextUtils.isEmpty(content)) {
                    content = QRUtils.getInstance().decodeBarcode(bitmap);
                }
            }
        } catch (Exception e) {
            content = null;
        }
        onCodeRead(content);
    }

    /** Passes a read code to the callback: unread or unknown codes keep the screen open. */
    void onCodeRead(String content) {
        QrManager.OnScanResultCallback callback = QrManager.getInstance().getCallback();
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(content) || !callback.onVerifyPassed(content)) {
            Toast.makeText(this, "未发现二维码", Toast.LENGTH_SHORT).show();
        } else if (!callback.onParseError(content)) {
            description.setText(content);
        } else if (!callback.onScanSuccess(content)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    public interface OnOperateListener {
        void onSkipToOther(Context context);
    }
}
