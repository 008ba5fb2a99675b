/*
 * Stand-in for the bank, on loopback only. Its store is a folder of receipt PDFs named
 * <acct>_000156_<yyyyMMdd>_<serial>_<1|0>_<amount>.pdf. HTTP POST takes a pack message:
 * downType 1 answers file_name = fileName + ".pdf" when the store has that file; downType 2 packs
 * the account's PDFs of the dates into a tar.gz (entries in a sub-folder) in its outbox and answers
 * its name; anything else gets an error retCode. HTTP GET serves outbox and store files (the front
 * proxy), and an SFTP server (Apache MINA SSHD) serves the outbox.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.stream.Stream;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorOutputStream;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.XMLOutputter;

public class XmbBankStandIn implements AutoCloseable {
    public static final String SFTP_USER = "bank";
    public final String sftpPassword = UUID.randomUUID().toString();
    private final String host = InetAddress.getLoopbackAddress().getHostAddress();
    private final Path store;
    private final Path outbox;
    private final HttpServer http;
    private final SshServer sftp = SshServer.setUpDefaultServer();

    public XmbBankStandIn(Path store) throws IOException {
        this.store = store;
        this.outbox = Files.createTempDirectory("xmb-outbox");
        http = HttpServer.create(new InetSocketAddress(host, 0), 0);
        http.createContext("/", this::handle);
        http.start();
        sftp.setHost(host);
        sftp.setPort(0);
        sftp.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
        sftp.setPasswordAuthenticator((user, password, session) -> SFTP_USER.equals(user) && sftpPassword.equals(password));
        sftp.setSubsystemFactories(List.of(new SftpSubsystemFactory()));
        sftp.setFileSystemFactory(new VirtualFileSystemFactory(outbox));
        sftp.start();
    }

    public String host() {
        return host;
    }

    public String url() {
        return "http://" + host + ":" + http.getAddress().getPort();
    }

    public int sftpPort() {
        return sftp.getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] answer = new byte[0];
        int status = 200;
        if ("POST".equals(exchange.getRequestMethod())) {
            answer = answer(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
        } else {
            String path = URLDecoder.decode(exchange.getRequestURI().getPath(), StandardCharsets.UTF_8);
            String name = path.substring(path.lastIndexOf('/') + 1);
            Path file = Files.isRegularFile(outbox.resolve(name)) ? outbox.resolve(name) : store.resolve(name);
            if (!name.isEmpty() && Files.isRegularFile(file)) {
                answer = Files.readAllBytes(file);
            } else {
                status = 404;
            }
        }
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private String answer(String message) {
        Element result = new Element("body");
        try {
            Element body = new SAXBuilder().build(new StringReader(message)).getRootElement().getChild("body");
            String downType = body.getChildTextTrim("downType");
            if ("1".equals(downType)) {
                String fileName = body.getChildTextTrim("fileName") + ".pdf";
                if (Files.isRegularFile(store.resolve(fileName))) {
                    result.addContent(new Element("file_name").setText(fileName));
                }
            } else if ("2".equals(downType)) {
                String archive = packArchive(body.getChildTextTrim("acctNo"), body.getChildTextTrim("startDate"), body.getChildTextTrim("endDate"));
                result.addContent(new Element("file_name").setText(archive));
            } else {
                return reply("E00001", "不支持的下载方式：" + downType, result);
            }
            return reply("000000", "交易成功", result);
        } catch (Exception e) {
            return reply("E99999", "处理失败：" + e.getMessage(), result);
        }
    }

    private String packArchive(String acctNo, String startDate, String endDate) throws IOException {
        String archive = acctNo + "_" + startDate + "_" + endDate + "_" + UUID.randomUUID() + ".tar.gz";
        try (TarArchiveOutputStream tar = new TarArchiveOutputStream(new GzipCompressorOutputStream(Files.newOutputStream(outbox.resolve(archive))));
             Stream<Path> files = Files.list(store)) {
            for (Path pdf : (Iterable<Path>) files::iterator) {
                String[] fields = pdf.getFileName().toString().split("_");
                if (pdf.toString().endsWith(".pdf") && fields.length > 2 && fields[0].equals(acctNo) && fields[2].compareTo(startDate) >= 0 && fields[2].compareTo(endDate) <= 0) {
                    tar.putArchiveEntry(new TarArchiveEntry(pdf.toFile(), acctNo + "/" + pdf.getFileName()));
                    Files.copy(pdf, tar);
                    tar.closeArchiveEntry();
                }
            }
        }
        return archive;
    }

    private static String reply(String retCode, String retMsg, Element body) {
        Element head = new Element("head");
        head.addContent(new Element("retCode").setText(retCode));
        head.addContent(new Element("retMsg").setText(retMsg));
        return new XMLOutputter().outputString(new Document(new Element("root").addContent(head).addContent(body)));
    }

    @Override
    public void close() throws IOException {
        http.stop(0);
        sftp.stop(true);
        try (Stream<Path> files = Files.walk(outbox)) {
            files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
        }
    }
}
