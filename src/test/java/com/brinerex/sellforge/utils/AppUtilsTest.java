package com.brinerex.sellforge.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void zipThenUnzipKeepsAFolderWhole() throws Exception {
        // A datasource folder as a backup holds it: a database file, a nested folder, an empty folder.
        File source = temp.newFolder("ds_7");
        File db = new File(source, "data/sellforge.db");
        File image = new File(source, "dealers/3/products/images_main/12.jpg");
        db.getParentFile().mkdirs();
        image.getParentFile().mkdirs();
        new File(source, "logs").mkdirs();
        Files.write(db.toPath(), "rows".getBytes(StandardCharsets.UTF_8));
        Files.write(image.toPath(), new byte[] {1, 2, 3});

        // The "out" folder does not exist beforehand, so zipFiles has to create it.
        String zip = temp.getRoot() + "/out/backup.zip";
        // The folder itself is zipped, so every entry starts with "ds_7/".
        AppUtils.zipFiles(new String[] {source.getPath()}, zip);
        File target = temp.newFolder("restore");
        int extracted = AppUtils.unzip(zip, target.getPath());

        // Only files are counted: the database and the image give 2. The empty logs folder is not
        // counted but is still recreated.
        assertEquals(2, extracted);
        assertEquals("rows", new String(Files.readAllBytes(new File(target, "ds_7/data/sellforge.db").toPath()), StandardCharsets.UTF_8));
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(new File(target, "ds_7/dealers/3/products/images_main/12.jpg").toPath()));
        assertTrue(new File(target, "ds_7/logs").isDirectory());
    }
}
