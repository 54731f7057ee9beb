package com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data;

public class AreaUserAuthResponse {
}
