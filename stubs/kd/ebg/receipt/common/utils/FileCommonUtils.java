/* Stand-in for the receipt framework (host): file helpers. */
package kd.ebg.receipt.common.utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream;

public class FileCommonUtils {
    public static File getFileByPath(String path) {
        return new File(path);
    }

    /** The names of the .pdf entries of a tar.gz archive. */
    public static List<String> readTarFiles(String tarPath) throws IOException {
        List<String> names = new ArrayList<>();
        try (InputStream in = new BufferedInputStream(Files.newInputStream(Paths.get(tarPath)));
             TarArchiveInputStream tar = new TarArchiveInputStream(new GzipCompressorInputStream(in))) {
            for (TarArchiveEntry entry = tar.getNextEntry(); entry != null; entry = tar.getNextEntry()) {
                if (!entry.isDirectory() && entry.getName().toLowerCase().endsWith(".pdf")) {
                    names.add(entry.getName());
                }
            }
        }
        return names;
    }

    /** Copies the file to folder/name; true on success. */
    public static boolean moveFile(File source, String folder, String name) {
        try {
            Files.copy(source.toPath(), Paths.get(folder, name), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
