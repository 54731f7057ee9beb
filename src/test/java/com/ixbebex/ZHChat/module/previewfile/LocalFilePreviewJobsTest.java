package com.ixbebex.ZHChat.module.previewfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.splash.StartFixture;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** A local file is named on its preview page and opens in the page's reader. */
@RunWith(RobolectricTestRunner.class)
public class LocalFilePreviewJobsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void localFileOpensInTheReader() throws Exception {
        StartFixture.saveAccount(3, "im-user");
        File notice = folder.newFile("notice.txt");
        Files.write(notice.toPath(), "settlement at noon".getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalFilePreviewActivity.class)
                .putExtra("filePath", notice.getAbsolutePath());
        LocalFilePreviewActivity page = Robolectric.buildActivity(LocalFilePreviewActivity.class, intent).setup().get();
        assertEquals("notice.txt", ((TextView) page.findViewById(R.id.fileName)).getText().toString());

        page.findViewById(R.id.openBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup reader = page.findViewById(R.id.rl);
        assertTrue(reader.getChildCount() > 0);
        TextView text = (TextView) ((ViewGroup) reader.getChildAt(0)).getChildAt(0);
        assertEquals("settlement at noon", text.getText().toString());
    }
}
