package com.base.lib.bean;

import java.io.Serializable;

/**
 * Fields every reply and request shares.
 */
public class BaseBean implements Serializable {
    public boolean isSucess;
    public String sign;
    public String msg;
    public String code;
    public int totalpage;
}
