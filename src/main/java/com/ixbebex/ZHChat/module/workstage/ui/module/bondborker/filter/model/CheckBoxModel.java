package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model;

public class CheckBoxModel {
}
