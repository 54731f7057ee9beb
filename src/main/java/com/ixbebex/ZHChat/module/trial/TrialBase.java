/*
 * A presenter with no members of its own; with Object as its type argument it adds nothing to
 * BasePresenter.
 */
package com.ixbebex.ZHChat.module.trial;

import com.ixbebex.ZHChat.base.BasePresenter;

public class TrialBase extends BasePresenter<Object> {

}
