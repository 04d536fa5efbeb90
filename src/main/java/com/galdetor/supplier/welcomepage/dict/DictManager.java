/*
 * Turns dictionary keys marked with the "@!@" prefix into display text, using a key-to-text map
 * that callers store with setDictMap on one shared instance. getDictShowData accepts one key or a
 * comma-separated list of keys and looks each up through getDictValue. When the map is unset or
 * has no entry, getDictValue falls back to the key itself.
 */
package com.galdetor.supplier.welcomepage.dict;

import android.content.Context;

import java.util.Hashtable;

/**
 * ＠ClassName DictManager
 */
public class DictManager {
    private Hashtable<String, String> dictMap;
    private static volatile DictManager mInstance = null;
    private static Context mCtx = null;

    /** 标识带有 ＠!＠ 的字符串为需要解析的参数 */
    public static final String IDENTIFIER = "@!@";

    private DictManager(Context ctx) {
        mCtx = ctx;
    }

    /**
     * Double-checked locking on the volatile field creates a single instance; only the first
     * caller's context is kept, and later ctx arguments are ignored.
     */
    public static DictManager getInstance(Context ctx) {
        if (mInstance == null) {
            synchronized (DictManager.class) {
                if (mInstance == null) {
                    // The application context is stored instead of ctx, so the singleton does not
                    // keep the calling activity alive.
                    mInstance = new DictManager(ctx.getApplicationContext());
                }
            }
        }
        return mInstance;
    }

    public Hashtable<String, String> getDictMap() {
        return dictMap;
    }

    public void setDictMap(Hashtable<String, String> dictMap) {
        this.dictMap = dictMap;
    }

    public <T> T getDictShowData(T origData) {
        T newData = origData;
        if (origData instanceof String) {
            String tempData = ((String) origData).trim();
            if (tempData.startsWith(IDENTIFIER)) {
                String[] temp = tempData.split("\\,");
                if (temp != null) {
                    StringBuilder sb = new StringBuilder();
                    String toAdd;
                    for (String tmp : temp) {
                        if (tmp.startsWith(IDENTIFIER)) {
                            toAdd = getDictValue(tmp);
                            sb.append(toAdd);
                            sb.append("/");
                        } else {
                            // 含有非参数项时按整串取值
                            toAdd = getDictValue(tempData);
                            newData = (T) toAdd;
                            return newData;
                        }
                    }
                    int index = sb.lastIndexOf("/");
                    if (index >= 0) {
                        sb.deleteCharAt(index);
                    }
                    newData = (T) sb.toString();
                } else {
                    String toAdd = getDictValue(tempData);
                    newData = (T) toAdd;
                }
            }
        }
        return newData;

    }

    private String getDictValue(String key) {
        String value = null;
        Hashtable<String, String> h = getDictMap();
        if (h != null) {
            value = h.get(key);
        }
        // 如果没有找到参数和值的对应，则返回原值
        if (value == null) {
            value = key;
        }
        return value;
    }

}
