package com.norvarel.bridge.base.apimodel;

/**
 * Base of a class of {@link JavascriptApi} methods; one instance serves one page.
 */
public abstract class AbstractApiHandler {

    private HybridContext hybridContext;

    public HybridContext getHybridContext() {
        return hybridContext;
    }

    /**
     * Set by JSApiResolver when it creates the page's instance.
     */
    public void setHybridContext(HybridContext hybridContext) {
        this.hybridContext = hybridContext;
    }

    /**
     * A new success result.
     */
    protected ResponseItem getResp() {
        return new ResponseItem();
    }
}
