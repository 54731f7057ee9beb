/*
 * Holds the options for one select-contact session: candidate, preselected and locked IDs, count
 * limits, flag and mode bit masks, an extra search option and two callbacks. Instances are made
 * only through the nested builder, whose setters chain and return the builder. The config keeps
 * the builder's lists and set by reference, not as copies. SelectContactLauncher stores the built
 * config in its singleton, where IDealBaseSelectContactUI reads its search option.
 */
package com.ixbebex.ZHChat.module.selectcontact;

import android.content.Context;

import com.ixbebex.ZHChat.module.selectcontact.v.SearchRequester;
import com.ixbebex.ZHChat.module.selectcontact.v.SelectionProvider;
import com.ixbebex.ZHChat.utils.LinkTextUtils;
import com.ixbebex.ZHChat.utils.search.option.SearchOption;

import java.util.HashSet;
import java.util.List;

public class SelectContactConfig {

  private final List<String> candidateIds;
  private final HashSet<String> preselectedIds;
  private final int flags;
  private final int maxCount;
  private int extraCount;
  private int initialCount;
  private String hint;
  private final List<String> lockedIds;
  private final int mode;

  private SearchOption searchOption;
  private final SelectionProvider selectCallback;
  private final SearchRequester pickCallback;

  public List<String> getCandidateIds() {
    return candidateIds;
  }

  public HashSet<String> getPreselectedIds() {
    return preselectedIds;
  }

  public int getFlags() {
    return flags;
  }

  public int getExtraCount() {
    return extraCount;
  }

  public int getMaxCount() {
    return maxCount;
  }

  public int getInitialCount() {
    return initialCount;
  }

  public List<String> getLockedIds() {
    return lockedIds;
  }

  public int getMode() {
    return mode;
  }


  public SearchOption getSearchOption() {
    return searchOption;
  }

  public SelectionProvider getSelectCallback() {
    return selectCallback;
  }

  public SearchRequester getPickCallback() {
    return pickCallback;
  }


  /**
   * Private, so the builder is the only way in; fields are taken from the builder as they stand at
   * build time.
   */
  private SelectContactConfig(
      SelectContactConfigBuilder builder) {

    builder.context.getApplicationContext();
    this.candidateIds = builder.candidateIds;
    this.preselectedIds = builder.preselectedIds;
    this.lockedIds = builder.lockedIds;
    this.maxCount = builder.maxCount;
    this.initialCount = builder.initialCount;
    this.extraCount = builder.extraCount;
    this.flags = builder.flags;

    this.mode = builder.mode;
    this.hint = builder.hint;
    LinkTextUtils.isEmptyText(hint);

    this.selectCallback = builder.selectCallback;
    this.pickCallback = builder.pickCallback;
    this.searchOption = builder.searchOption;
  }

  public static class SelectContactConfigBuilder {
    private final Context context;
    private List<String> candidateIds;
    private HashSet<String> preselectedIds;
    private int flags;
    private List<String> lockedIds;
    /**
     * Defaults: up to 9 selections, and -1 for both counts until setCounts is called.
     */
    private int maxCount = 9;
    private int extraCount = -1;
    private int initialCount = -1;
    private String hint;

    private SearchOption searchOption;
    private int mode;

    public SelectContactConfigBuilder(Context context) {

      this.context = context;
    }

    private SelectionProvider selectCallback;
    private SearchRequester pickCallback;

    public SelectContactConfigBuilder setPreselectedIds(
        HashSet<String> preselectedIds) {
      this.preselectedIds = preselectedIds;
      return this;
    }

    public SelectContactConfigBuilder setFlags(int flags) {
      this.flags = flags;
      return this;
    }

    public SelectContactConfigBuilder setMaxCount(int maxCount) {
      this.maxCount = maxCount;
      return this;
    }

    // 最大人数为两者之和
    public SelectContactConfigBuilder setCounts(int initialCount, int extraCount) {
      this.initialCount = initialCount;
      this.extraCount = extraCount;
      // Overwrites any earlier setMaxCount, and a later setMaxCount overwrites this sum; for
      // example, setCounts(50, 9) gives 59.
      this.maxCount = initialCount + extraCount;

      return this;
    }

    public SelectContactConfigBuilder setLockedIds(List<String> lockedIds) {
      this.lockedIds = lockedIds;
      return this;
    }

    public SelectContactConfigBuilder setMode(int mode) {
      this.mode = mode;
      return this;
    }

    public SelectContactConfigBuilder setSearchOption(SearchOption searchOption) {
      this.searchOption = searchOption;
      return this;
    }

    public SelectContactConfigBuilder setSelectCallback(
        SelectionProvider selectCallback) {
      this.selectCallback = selectCallback;
      return this;
    }

    public SelectContactConfigBuilder setPickCallback(SearchRequester pickCallback) {
      this.pickCallback = pickCallback;
      return this;
    }

    /**
     * Each call makes a new config from the current builder fields, so one builder can produce
     * several configs.
     */
    public SelectContactConfig build() {
      return new SelectContactConfig(this);
    }
  }
}
