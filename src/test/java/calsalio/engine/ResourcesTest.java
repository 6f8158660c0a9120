/*
 * Checks game resources from four sides, in name order. It selects all thirty country and type
 * combinations and fails if the captured console output contains the word missing. It scans the
 * main sources for getString calls with literal keys and looks each key up in all eight languages.
 * It reads small table and font files whose lines end in a line feed. It reads the string table
 * through a stream that returns one byte per call and compares the result field by field with a
 * normal read. The second test leaves Game.texts set to the language-0 table.
 */
package calsalio.engine;

import static calsalio.engine.GameDriver.*;
import static org.junit.Assert.*;

import calsalio.data.GameState;
import calsalio.data.WorldMap;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The game starts with no missing resource, every track loads, and every text the code asks for exists in each language. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ResourcesTest {
    @Test
    public void a_everyTrackLoadsWithNoMissingResource() {
        // System.out is swapped for a buffer so that the messages printed while tracks load can be
        // searched afterwards. The finally block restores it even when an assertion inside the
        // loop fails.
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(console, true));
        try {
            toMainMenu();
            // 10 countries by 3 types gives 30 tracks, and each one is selected and checked for
            // the type it was asked for.
            for (int country = 0; country < 10; country++) {
                for (int type = 0; type < 3; type++) {
                    GameState.instance.selectTrack(country, type);
                    WorldMap map = GameState.instance.getRenderer();
                    String track = GameState.instance.currentTrackInfo().fileName;
                    assertEquals(track, type, GameState.trackType);
                    assertTrue(track + " has a start", map.getPortalCount() > 0);
                    assertTrue(track + " has a finish", map.getItemCount() > 0);
                    // Compares two booleans: types 0 and 1 need at least one hazard and type 2
                    // must have none, so a type-2 track with gates fails too.
                    assertEquals(track + " has gates unless downhill", type != 2, map.getHazardCount() > 0);
                }
            }
        } finally {
            System.setOut(out);
        }
        String log = new String(console.toByteArray(), StandardCharsets.UTF_8);
        // The whole captured log is the failure message, so a failing run shows which load printed
        // missing.
        assertFalse(log, log.contains("missing"));
    }

    @Test
    public void b_everyTextTheCodeAsksForIsInEveryLanguage() throws Exception {
        TreeSet<String> keys = new TreeSet<String>();
        // Only calls whose second argument is a quoted upper-case key match;
        // getString(languageIndex, "ID_OPTIONS") captures ID_OPTIONS. Keys built at run time are
        // not found, and neither is a first argument that contains a comma or parentheses.
        Pattern literal = Pattern.compile("getString\\([^,()]+,\\s*\"([A-Z0-9_]+)\"\\)");
        for (File f : Files.walk(new File("src/main/java").toPath()).map(p -> p.toFile()).filter(File::isFile).toArray(File[]::new)) {
            Matcher m = literal.matcher(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
            while (m.find()) {
                keys.add(m.group(1));
            }
        }
        // Guards the pattern itself: if it stopped matching, the key set would be empty and the
        // checks below would pass without testing anything.
        assertTrue(keys.size() > 60);
        StringTable english = StringTable.load("/gameTexts.EEE", 0);
        // A language other than 0 passes only if more than half the keys differ from English. With
        // 61 keys, 61 / 2 is 30, so at least 31 must differ.
        for (int language = 0; language < 8; language++) {
            StringTable table = StringTable.load("/gameTexts.EEE", language);
            int translated = 0;
            for (String key : keys) {
                String text = table.getString(language, key);
                // The text NO_STRING_FOUND is taken here as the sign of an absent key.
                assertNotEquals(key + " in language " + language, "NO_STRING_FOUND", text);
                if (!text.equals(english.getString(0, key))) {
                    translated++;
                }
            }
            assertTrue("language " + language + " is its own", language == 0 || translated > keys.size() / 2);
        }
        Game.texts = StringTable.load("/gameTexts.EEE", 0);
    }

    @Test
    public void c_tableAndFontFilesWithLineFeedEndsRead() {
        TextTable table = new TextTable();
        table.load("/lf_table.txt");
        assertEquals(3, table.getRowCount());
        assertEquals("first", table.getCell(1, 0));
        assertEquals("second", table.getCell(2, 0));
        assertEquals("2", table.getCell(2, 1));

        // glyph lines that end with their yoffset field
        BitmapFont font = new BitmapFont();
        assertEquals(1, font.load("/lf_font.fnt"));
        assertEquals(16, font.getLineHeight());
        // Expected 22 follows the message: 10 + 1 for A, plus A's xoffset of 1, plus 9 + 1 for B,
        // which is 11 + 1 + 10.
        assertEquals("A: width 10 + 1, xoffset 1; B: width 9 + 1", 22.0f, font.measureText(font.encodeText("AB")), 0.0f);
    }

    @Test
    public void d_stringTableReadFromAStreamThatHandsOutOneByteAtATime() throws Exception {
        // readTable is private, so it is reached by reflection and called directly on two fresh
        // tables with language 7.
        Method read = StringTable.class.getDeclaredMethod("readTable", DataInputStream.class, int.class);
        read.setAccessible(true);
        StringTable whole = new StringTable(), trickled = new StringTable();
        read.invoke(whole, new DataInputStream(calsalio.io.TableColumn.openResource("/gameTexts.EEE")), 7);
        // Each read returns at most one byte and each skip at most one, so readTable passes only
        // if it keeps reading after short reads and short skips.
        InputStream oneByte = new FilterInputStream(calsalio.io.TableColumn.openResource("/gameTexts.EEE")) {
            public int read(byte[] b, int off, int len) throws IOException {
                return super.read(b, off, Math.min(len, 1));
            }

            public long skip(long n) throws IOException {
                return super.skip(Math.min(n, 1));
            }
        };
        read.invoke(trickled, new DataInputStream(oneByte), 7);
        // Compares four private fields by name: arrays element by element, anything else with
        // equals.
        for (String name : new String[] {"keys", "languageCodes", "values", "hints"}) {
            Object expected = field(whole, StringTable.class, name), actual = field(trickled, StringTable.class, name);
            if (expected instanceof Object[]) {
                assertArrayEquals(name, (Object[]) expected, (Object[]) actual);
            } else {
                assertEquals(name, expected, actual);
            }
        }
    }
}
