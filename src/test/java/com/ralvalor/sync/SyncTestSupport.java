package com.ralvalor.sync;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.List;
import java.util.Properties;
import java.util.function.Consumer;
import java.util.stream.Stream;

import org.springframework.core.io.support.PropertiesLoaderUtils;

/**
 * For the sync tests: a private copy of the stand-ins' data that a test may change, tables dropped
 * before the context starts (the program creates them again at start).
 */
final class SyncTestSupport {

    private SyncTestSupport() {
    }

    /** A copy of stubs/data in a temporary directory. */
    static Path copyData() throws Exception {
        Path from = Paths.get("stubs/data");
        Path to = Files.createTempDirectory("sync-data");
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path target = to.resolve(from.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(file, target);
                }
            }
        }
        return to;
    }

    /** Changes the rows of a data file, replacing it in one step so a stand-in never reads half of it. */
    static void edit(Path data, String file, Consumer<List<JSONObject>> change) throws Exception {
        Path path = data.resolve(file);
        List<JSONObject> rows = JSON.parseArray(new String(Files.readAllBytes(path), StandardCharsets.UTF_8), JSONObject.class);
        change.accept(rows);
        Path tmp = path.resolveSibling(path.getFileName() + ".tmp");
        Files.write(tmp, JSON.toJSONString(rows).getBytes(StandardCharsets.UTF_8));
        Files.move(tmp, path, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }

    /** The first row whose field has the value. */
    static JSONObject row(List<JSONObject> rows, String field, String value) {
        return rows.stream().filter(r -> value.equals(r.getString(field))).findFirst().get();
    }

    /** Drops tables through the datasource settings (system properties first), before a context starts. */
    static void dropTables(String... tables) throws Exception {
        Properties settings = PropertiesLoaderUtils.loadAllProperties("application.properties");
        settings.putAll(System.getProperties());
        try (Connection connection = DriverManager.getConnection(settings.getProperty("spring.datasource.url"),
                settings.getProperty("spring.datasource.username"), settings.getProperty("spring.datasource.password"));
             Statement statement = connection.createStatement()) {
            statement.execute("DROP TABLE IF EXISTS " + String.join(", ", tables));
        }
    }
}
