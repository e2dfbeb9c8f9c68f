/*
 * Base for express ads: callback names use kind "express". It holds the context and the position
 * that showAd stores.
 */
package demo.adchannel;

import android.content.Context;

import demo.adchannel.interfaces.IExpressAD;

public abstract class BaseExpressAd extends BaseAd implements IExpressAD {
    protected Context _context;
    // 距离顶部的像素
    protected int _param;

    protected BaseExpressAd() {
        super("express");
    }
}
