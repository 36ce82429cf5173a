/*
 * Bundles an identifier, a label and a source string, each set once by the constructor.
 */
package com.norvarel.open.averse.model;

public class PrivacyInfo {

    private String identifier;

    private String label;

    private String source;

    public PrivacyInfo(String identifier, String label, String source) {
        this.identifier = identifier;
        this.label = label;
        this.source = source;
    }
}
