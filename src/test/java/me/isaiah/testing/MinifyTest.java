/*
 * Tests run the Minify entry point on files in a JUnit temporary folder and capture System.out, so
 * they can check both the rewritten files and the printed messages. The helpers write UTF-8 files
 * under nested paths, read them back, and swap stdout around a single main call. The cases cover
 * which files get minified or skipped, how the mode word (plain, debug, ci) changes what is
 * printed, the ignore marker, and size formatting.
 */
package me.isaiah.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MinifyTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File write(String path, String text) throws IOException {
		File f = new File(tmp.getRoot(), path);
		// Creating the parent folders lets nested paths such as src/A.java be written.
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return f;
	}

	private static String read(File f) throws IOException {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	// Runs the program on the temp folder with the given mode word and returns what it printed.
	private String run(String mode) throws IOException {
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Autoflush is on so that printed text reaches the buffer before toString reads it.
		System.setOut(new PrintStream(out, true));
		try {
			Minify.main(new String[] { tmp.getRoot().getPath(), mode });
		} finally {
			// Restoring stdout in finally keeps later tests printing to the real console even if
			// main throws.
			System.setOut(old);
		}
		return out.toString();
	}

	@Test
	public void minifiesJavaFilesAndSkipsTheRest() throws IOException {
		File a = write("src/A.java", "import java.util.List;\n\npublic class A {\n\tint a = 1 + 2;\n\tvoid f() {\n"
				+ "\t\tif (a < 3) { a = 4; } else\n\t\t\ta = 5;\n\t} // f \u00e9\n}\n");
		File color = write("ColorHelper.java", "int a = 1;\n");
		File rails = write("org/projectrails/P.java", "int b = 2;\n");
		File text = write("notes.txt", "a = 1\n");
		String out = run("plain");
		// Blank lines and indentation are dropped, and spaces around =, + and < and near braces
		// are removed. Line breaks stay, and so does the trailing comment with its non-ASCII
		// character.
		assertEquals("import java.util.List;public class A{\nint a=1+2;\nvoid f(){\nif(a<3){ a=4;} else\na=5;\n} // f \u00e9\n}", read(a));
		// The skip-listed Java files and the .txt file must keep their exact bytes.
		assertEquals("int a = 1;\n", read(color));
		assertEquals("int b = 2;\n", read(rails));
		assertEquals("a = 1\n", read(text));
		assertTrue(out.contains("Debug mode is disabled."));
		assertTrue(out.contains("Minify complete on A.java saved "));
		assertTrue(out.contains("Skipping file ColorHelper.java"));
		assertTrue(out.contains("Skipping file P.java"));
	}

	@Test
	public void debugReportsUnchangedFilesAndCiHidesProjectRailsSkips() throws IOException {
		write("B.java", "class B{}");
		write("ColorHelper.java", "int a = 1;\n");
		write("org/projectrails/P.java", "int b = 2;\n");
		// In debug mode, a file with nothing to remove still reports 0 B saved.
		assertTrue(run("debug").contains("Minify complete on B.java saved 0 B"));
		String out = run("ci");
		assertTrue(out.contains("CI Server mode turned on!"));
		assertTrue(out.contains("Skipping file ColorHelper.java"));
		// ci mode still prints the ColorHelper skip, but it hides the skip for P.java and the
		// saved-size line.
		assertFalse(out.contains("Skipping file P.java"));
		assertFalse(out.contains("B.java saved"));
	}

	@Test
	public void linesFromTheIgnoreMarkerOnStayUnminified() throws IOException {
		File c = write("C.java", "int a = 1;\n  // Minify ingore\nint b = 2;\n\nint c = 3;\n");
		run("plain");
		// Lines before the marker are minified. The marker line only loses its indentation, and
		// later lines stay as written except that the empty line is dropped.
		assertEquals("int a=1;\n// Minify ingore\nint b = 2;\nint c = 3;\n", read(c));
	}

	@Test
	public void formatSizeUsesBytesThenBinaryUnits() {
		// 1023 stays in bytes. 1536 is 1.5 × 1024, giving 1.5 KB, and 1536 × 1024 gives 1.5 MB.
		assertEquals("1023 B", Minify.formatSize(1023));
		assertEquals("1.5 KB", Minify.formatSize(1536));
		assertEquals("1.5 MB", Minify.formatSize(1536 * 1024));
	}
}
