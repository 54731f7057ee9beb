package com.ixbebex.ZHChat.module.workstage.ui.module.certificate;

import static org.junit.Assert.assertEquals;

import com.ixbebex.ZHChat.module.workstage.ui.module.certificate.util.DataMasker;

import org.junit.Test;

import cn.com.chinamoney.ideal.rmb.R;

/** Business-qualification certificate: how the certificate page shows the holder's data. */
public class DataMaskerTest {

    @Test
    public void certificateNumbersAreMaskedByType() {
        assertEquals("110105********1234", DataMasker.maskCertificateNumber("110105199001011234", 1));
        assertEquals("E*******9", DataMasker.maskCertificateNumber("E12345679", 2));
        assertEquals("H******8", DataMasker.maskCertificateNumber("H1234568", 6));
        // too short to mask, or a type without a rule
        assertEquals("E1", DataMasker.maskCertificateNumber("E1", 2));
        assertEquals("1234567890", DataMasker.maskCertificateNumber("1234567890", 1));
        assertEquals("AB1234567", DataMasker.maskCertificateNumber("AB1234567", 3));
    }

    @Test
    public void typeNamesStatesAndDates() {
        assertEquals("身份证", DataMasker.getCertificateTypeName(1));
        assertEquals("护照", DataMasker.getCertificateTypeName(2));
        assertEquals("港澳台证件", DataMasker.getCertificateTypeName(6));
        assertEquals("", DataMasker.getCertificateTypeName(0));
        assertEquals(R.mipmap.icon_apply_state_2, DataMasker.getStateIcon("2"));
        assertEquals(0, DataMasker.getStateIcon("5"));
        assertEquals("2026-01-31", DataMasker.formatDate("2026-01-31 00:00:00"));
    }

    @Test
    public void contactsAreMasked() {
        assertEquals("138****5678", DataMasker.maskPhone("13812345678"));
        assertEquals("zh***@cfets.com.cn", DataMasker.maskEmail("zhangsan@cfets.com.cn"));
    }
}
