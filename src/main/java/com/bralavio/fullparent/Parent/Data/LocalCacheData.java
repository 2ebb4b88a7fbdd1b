/*
 * LitePal row pairing a sid key string with a cached payload string.
 */
package com.bralavio.fullparent.Parent.Data;

import org.litepal.crud.DataSupport;

public class LocalCacheData extends DataSupport {
  /**
   * Both fields start as empty strings, so the getters return "" rather than null until a caller
   * sets null.
   */
  private String sid = "";
  private String cacheData = "";

    public String getCacheData() {
        return cacheData;
    }

    public String getSid() {
        return sid;
    }

    public void setCacheData(String cacheData) {
        this.cacheData = cacheData;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
