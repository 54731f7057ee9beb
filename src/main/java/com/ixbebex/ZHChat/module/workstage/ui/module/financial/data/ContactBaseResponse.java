package com.ixbebex.ZHChat.module.workstage.ui.module.financial.data;

public class ContactBaseResponse {
}
