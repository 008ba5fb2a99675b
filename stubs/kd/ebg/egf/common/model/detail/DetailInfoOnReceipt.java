/* Stand-in for the receipt framework (host): one transaction detail, as the JSON that the host stored. */
package kd.ebg.egf.common.model.detail;

public class DetailInfoOnReceipt {
    private final String jsonMap;

    public DetailInfoOnReceipt(String jsonMap) {
        this.jsonMap = jsonMap;
    }

    public String getJsonMap() {
        return jsonMap;
    }
}
