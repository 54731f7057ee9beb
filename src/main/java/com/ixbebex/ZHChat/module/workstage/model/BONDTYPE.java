/*
 * Enumerates bond categories, each carrying a display label, a code string and a numeric group.
 * The six BOND_RATE constants use group 100 and the nine BOND_CREDIT constants use group 200. The
 * constructor sets all three values once, and they are read only through getters.
 */
package com.ixbebex.ZHChat.module.workstage.model;

public enum BONDTYPE {

  BOND_RATE_GZ("国债", "0", 100),
  BOND_RATE_YP("央票", "6", 100),
  BOND_RATE_GK("国开", "100034", 100),
  BOND_RATE_JCKH("进出口行", "100017", 100),
  BOND_RATE_NFH("农发行", "101915", 100),
  BOND_RATE_DFZ("地方债", "11", 100),
  BOND_CREDIT_DR("短融", "2", 200),
  BOND_CREDIT_CDR("超短融", "19", 200),
  BOND_CREDIT_ZP("中票", "10", 200),
  BOND_CREDIT_QYZ("企业债", "5", 200),
  BOND_CREDIT_PPN("PPN", "21", 200),
  BOND_CREDIT_NCD("NCD", "CD", 200),
  BOND_CREDIT_ABS("ABS", "9", 200),
  BOND_CREDIT_CRM("CRM", "CRM_UNUSE", 200),
  BOND_CREDIT_QT("其他", "other", 200),;

  private String simpleName;
  private String code;
  private int type;

  BONDTYPE(String simpleName, String code, int type) {
    this.simpleName = simpleName;
    this.code = code;
    this.type = type;
  }

  public String getCode() {
    return code;
  }

  public String getSimpleName() {
    return simpleName;
  }

  public int getType() {
    return type;
  }
}
