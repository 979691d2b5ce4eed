/*
 * Walks a directory tree from main and passes each .java file to minifyFile, which skips some
 * files and then rewrites the rest in place through rewriteFile and Settings.minify. The static
 * counters oldSizes and newSizes add up byte lengths before and after each rewrite, and main
 * prints their difference with formatSize at the end. The debug and ci flags come from the second
 * argument and only change what is printed. rewriteFile reads the whole file into memory before
 * deleting it, so a failed read leaves the file as it was.
 */
package me.isaiah.testing;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

/*--------------------------------------------------------------------------------------
*
* Native Java Minify, can be run from the command line. Minifies every .java file
* found under the given directory (or the current directory when none is given).
*
--------------------------------------------------------------------------------------*/

public class Minify {
	
	/**
	 * Running byte totals across every rewritten file; skipped files add to neither.
	 */
	private static long oldSizes, newSizes;
	/**
	 * advanced picks the two-pass rewrite in minifyFile.
	 */
	private static boolean debug = false, advanced = false, ci = false;

	public static void main(String[] args) throws IOException {
		System.out.println("Starting javaLiteMinify version 1.0.0 by Jordan Vale");
		// With no arguments the current directory is scanned.
		if(args.length < 1) {
			if(!debug) { System.out.println("Debug mode is disabled."); }
			for(File f : new File(".").listFiles()) { processFile(f); }
		} else {
			if(args.length > 1) {
				debug = args[1].equalsIgnoreCase("debug");
				if(!debug) { System.out.println("Debug mode is disabled."); }
				ci = args[1].equalsIgnoreCase("ci");
				if(ci){
					System.out.println("CI Server mode turned on! This is only for build servers and WILL break ");
					System.out.println("ProjectRails if your planning to edit the source.");
				}
			}
			// A plain file path is rejected here, before any rewriting starts.
			if(!new File(args[0]).isDirectory()) { throw new IOException(args[0]+" is not a directory"); }
			for(File f : new File(args[0]).listFiles()) { processFile(f); }
		}
		System.out.println("[javaLiteMinify] --=--=--=--=--=--=--=--=--=--=--");
		System.out.println("[javaLiteMinify] Total saved file size: "+formatSize(oldSizes - newSizes));
	}

	/**
	 * Recurses into subdirectories and rewrites only names ending in .java.
	 */
	private static void processFile(File f) throws IOException {
		if(f.isDirectory()) {
			for(File d : f.listFiles()) { processFile(d); }
		} else {
			if(f.getName().endsWith(".java")) { minifyFile(f); }
		}
	}
	
	private static void minifyFile(File f) throws IOException {
		//Skip files
		if(f.getName().contains("ColorHelper") || f.getAbsolutePath().contains("org"+File.separator+"projectrails")) {
			// In ci mode a skip is printed only for ColorHelper files, and skips by path stay
			// silent.
			if(!ci || (ci && f.getName().contains("ColorHelper"))) {
				System.out.println("[javaLiteMinify] Skipping file "+f.getName());
			}
			return;
		}
		// The size is read before the rewrite so the saving can be computed afterwards.
		long oldSize = f.length();
		oldSizes += f.length();
		if(advanced) {
			// The first pass applies the rules, and the second only trims lines and drops blank
			// ones.
			rewriteFile(f, true);
			rewriteFile(f, false);
		} else {
			rewriteFile(f, true);
		}
		newSizes += f.length();
		// A zero saving formats as "0 B", so unchanged files are listed only in debug mode.
		if(!formatSize(oldSize - f.length()).equalsIgnoreCase("0 B") || debug) {
			System.out.println("[javaLiteMinify] Minify complete on "+f.getName()+
						   " saved "+formatSize(oldSize - f.length()));
		}
	}
	
	/**
	 * Reads all trimmed, non-blank lines into memory before deleting and recreating the file. When
	 * applyRules is false, Settings.minify is never applied, so the pass only drops indentation and
	 * blank lines.
	 */
	private static void rewriteFile(File f, boolean applyRules) throws IOException {
		if(!f.exists()) { f.createNewFile(); }
		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(f), "utf-8"));
		ArrayList<String> lines = new ArrayList<String>();
		String inputLine;
		try {
			while((inputLine = in.readLine()) != null) {
				if(inputLine.trim().length() > 0) {
					lines.add(inputLine.trim());
				}
			}
		} catch(OutOfMemoryError e) {
			System.err.println("OutOfMemoryError: "+e.getMessage()+", File size two big, please increase memery to the JVM.");
			// Only part of the file was read, so it is left as it is
			in.close();
			return;
		}
		in.close();
		// The file is deleted only once its whole content is in memory.
		f.delete();
		f.createNewFile();
		BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(f), "utf-8"));
		// Once the marker line is seen, ignore is never reset, so it and every later line is
		// written without the rules.
		boolean ignore = false;
		if(!applyRules) {
			ignore = true;
		}
		for(String line : lines) {
			line = line.trim();
			if(line.contains("Minify ingore")){
				ignore = true;
			}
			if(line.trim() != "" && line.trim() != " ") {
				if(!ignore) { line = Settings.minify(line); }
				out.write(line.trim());
				// These lines get no line break and so join the next line; a line holding // keeps
				// its break, or the comment would swallow the following code.
				if((line.contains("import") || line.endsWith("}")) && !line.contains("//")) { 
					// Dont put NL after import statements or ending "}"
				} else { out.newLine(); }
			}
		}
		out.close();
	}

	public static String formatSize(long v) {
		if(v < 1024) return v + " B";
		// z is the unit index, the highest set bit divided by 10. For v=1536 the highest bit is
		// 10, so z=1 and the result is "1.5 KB".
		int z = (63 - Long.numberOfLeadingZeros(v)) / 10;
		return String.format("%.1f %sB", (double)v / (1L << (z*10)), " KMGTPE".charAt(z));
	}
}
