/* Stand-in for the receipt framework (host): sends one message to the bank by HTTP POST. */
package kd.ebg.egf.common.framework.communication;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;

public class ConnectionFactory {
    private String url;
    private final HttpRequest.Builder builder = HttpRequest.newBuilder().timeout(Duration.ofMinutes(3));

    public void setUrl(String url) {
        this.url = url;
    }

    public void setHttpHeader(String name, String value) {
        builder.setHeader(name, value);
    }

    public String post(String message) {
        try {
            HttpRequest request = builder.uri(URI.create(url)).POST(HttpRequest.BodyPublishers.ofString(message, StandardCharsets.UTF_8)).build();
            return HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8)).body();
        } catch (IOException | InterruptedException | RuntimeException e) {
            throw new ReceiptException(String.format(ResManager.loadKDString("银行连接失败：%s", "ConnectionFactory_0", "ebg-egf-common", new Object[0]), e.getMessage()), e);
        }
    }
}
