/*
 * Carries one ipassport string on top of the BaseResponse3 fields; toString prints only that
 * string.
 */
package com.ixbebex.ZHChat.model;

public class CreateIPassportModel extends BaseResponse3 {
  private String ipassport;

  public String getIpassport() {
    return ipassport;
  }

  public void setIpassport(String ipassport) {
    this.ipassport = ipassport;
  }

  @Override
  public String toString() {
    return "CreateIPassportModel{" +
        "ipassport='" + ipassport + '\'' +
        '}';
  }
}
