package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model;

public class BondDealDetailInfo {
}
