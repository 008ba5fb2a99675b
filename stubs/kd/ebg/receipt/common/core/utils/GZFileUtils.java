/* Stand-in for the receipt framework (host): unpacks a tar.gz archive. */
package kd.ebg.receipt.common.core.utils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream;

public class GZFileUtils {
    public static boolean unTarFiles(String tarPath, String destFolder) {
        Path dest = Paths.get(destFolder).toAbsolutePath().normalize();
        try (TarArchiveInputStream tar = openTar(tarPath)) {
            for (TarArchiveEntry entry = tar.getNextEntry(); entry != null; entry = tar.getNextEntry()) {
                Path target = dest.resolve(entry.getName()).normalize();
                if (!target.startsWith(dest)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    Files.createDirectories(target);
                } else {
                    Files.createDirectories(target.getParent());
                    Files.copy(tar, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Opens a tar.gz archive for reading its entries. */
    public static TarArchiveInputStream openTar(String tarPath) throws IOException {
        return new TarArchiveInputStream(new GzipCompressorInputStream(new BufferedInputStream(Files.newInputStream(Paths.get(tarPath)))));
    }
}
