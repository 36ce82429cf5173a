package com.norvarel.qukan.pop;

/**
 * Page identity for the pop rules.
 */
public class QKPageConfig {

    /** An activity that names its page. */
    public interface PageNameProvider {
        String getPageName();
    }

    /** The page a dialog is about to show on; {@code name} is null for an unnamed one. */
    public static class Page {

        public final String name;

        public Page(String name) {
            this.name = name;
        }
    }
}
