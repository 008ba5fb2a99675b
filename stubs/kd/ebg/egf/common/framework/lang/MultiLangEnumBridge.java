/* Stand-in for the receipt framework (host): a text with its resource key and project. */
package kd.ebg.egf.common.framework.lang;

public class MultiLangEnumBridge {
    private final String text;
    private final String key;
    private final String project;

    public MultiLangEnumBridge(String text, String key, String project) {
        this.text = text;
        this.key = key;
        this.project = project;
    }
}
