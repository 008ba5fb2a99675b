/* Stand-in for the receipt framework (host): file helpers. */
package kd.ebg.receipt.common.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import kd.ebg.receipt.common.core.utils.GZFileUtils;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;

public class FileCommonUtils {
    public static File getFileByPath(String path) {
        return new File(path);
    }

    /** The names of the .pdf entries of a tar.gz archive. */
    public static List<String> readTarFiles(String tarPath) throws IOException {
        List<String> names = new ArrayList<>();
        try (TarArchiveInputStream tar = GZFileUtils.openTar(tarPath)) {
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
